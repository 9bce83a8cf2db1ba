/*
 * Shows a list of strings as radio buttons with one checked at a time, keeping the selected index
 * in DbAccess rather than only in the adapter. Each bind reads DbAccess.getisOne(), where the
 * value 10 maps to position 0. A click writes the new position back, with 0 stored as 10, posts an
 * EventBusBean "753" carrying 8, and rebinds every row so the old button unchecks. It then calls
 * the optional listener with the clicked text and position.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RadioRecycleAdapter extends RecyclerView.Adapter<RadioRecycleAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mDatas;
    /**
     * Recomputed from DbAccess on every bind, so the stored value, not the last field value,
     * decides which row is checked.
     */
    private int mSelectedItem;

    public interface OnItemClickListener {
        void onItemClick(String str, int position);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public RadioRecycleAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_radio, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.radioButton.setText(mDatas.get(position));
        //根据数据源的位置设置默认的RadioButton是否被选中
        if (DbAccess.getisOne() == 10) {
            // A stored 10 checks row 0; any other value is used directly, so a stored 3 checks row
            // 3.
            mSelectedItem = 0;
        } else {
            mSelectedItem = DbAccess.getisOne();
        }
        holder.radioButton.setChecked(position == mSelectedItem);

        holder.radioButton.setTag(position);

        holder.radioButton.setOnClickListener(view -> {
            //更新点击的位置mSelectedItem为当前点击的位置
            holder.radioButton.setChecked(true);
            // The position is read from the holder at click time, not from the tag or the captured
            // parameter, which go stale when addData inserts a row above without a rebind.
            mSelectedItem = holder.getAdapterPosition();
            // Position 0 is saved as 10 and other positions as themselves, e.g. a click on row 2
            // stores 2.
            if (mSelectedItem == 0) {
                DbAccess.isOne(10);
            } else {
                DbAccess.isOne(mSelectedItem);
            }
            EventBus.getDefault().post(new EventBusBean("753", 8));
            //通知更新
            notifyDataSetChanged();
            // The listener is optional; without one a click only updates the selection, posts the
            // event and refreshes.
            if (mListener != null) {
                mListener.onItemClick(mDatas.get(holder.getLayoutPosition()), holder.getLayoutPosition());
            }

        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    //向给定位置添加数据
    public void addData(String str, int position) {
        mDatas.add(position, str);
        //添加动画
        notifyItemInserted(position);
    }

    //移除给定位置的数据
    public void removeData(int position) {
        // The int overload of List.remove removes by index, not by value.
        mDatas.remove(position);
        notifyDataSetChanged();
        //移除动画
        notifyItemRemoved(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radio_b1);
        }
    }
}
