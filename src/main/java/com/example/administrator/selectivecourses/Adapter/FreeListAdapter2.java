/*
 * Fills free_item rows of a RecyclerView from a list of video content items, and starts playback
 * or login when a row is tapped. Views and price text are bound as in FreeListAdapter's type 1
 * path. Each tap first checks the school of the item's owner: an item from a school other than the
 * user's, whose isOpen is 0, only shows a toast. The list passed to the constructor is kept as the
 * field itself and read by position during binding, counting and each click.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.FreeVideoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.NewCornerTransform;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

public class FreeListAdapter2 extends RecyclerView.Adapter<FreeListAdapter2.ViewHolder>{
    private Context mContext;
    private LayoutInflater mInflater = null;
    /**
     * Read again inside each click listener, so its contents when a row is tapped decide which
     * activity opens.
     */
    private List<FreeVideoBean.DataBeanX.DataBean.ContentBean> mArrayList = null;
    private int id;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }


    public FreeListAdapter2(Context mContext, List<FreeVideoBean.DataBeanX.DataBean.ContentBean> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        this.id = id;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }





    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids do not stay with an item when the list order
        // changes.
        return position;
    }


    @NonNull
    @Override
    public FreeListAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.free_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FreeListAdapter2.ViewHolder holder,final int position) {
            // A fresh transform is built per bind, with a radius of CommonUtil.dip2px(mContext, 5)
            // and no excepted corners.
            NewCornerTransform transformation = new NewCornerTransform(mContext, CommonUtil.dip2px(mContext, 5));
            transformation.setExceptCorner(false, false, false, false);
            // An empty cover URL shows no_bg instead of loading. Setting the image on both paths
            // keeps a recycled row from showing an older cover.
            if (StringUtils.isEmpty(mArrayList.get(position).getCoverImageURL())) {
                holder.class_image.setImageResource(R.mipmap.no_bg);
            } else {
                Glide.with(mContext)
                        .load(mArrayList.get(position).getCoverImageURL())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(transformation)
                        .into(holder.class_image);
            }
            holder.video_score.setText(mArrayList.get(position).getScore() + "分");
            holder.video_name.setText(mArrayList.get(position).getVideoName() + "");
            holder.video_watchNum.setText(mArrayList.get(position).getPlayCount() + "");
            // getIsCharge 0 shows the my_t48 string; any other value shows ￥ and the cost.
            if (mArrayList.get(position).getIsCharge() == 0) {
                holder.video_money.setText(mContext.getString(R.string.my_t48) + "");
            } else {
                holder.video_money.setText("￥ " + mArrayList.get(position).getCost());
            }
            holder.free_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // School gate, traced: with the user's school id 7 and an item school id of 9
                    // whose isOpen is 0, only the toast shows. With isOpen 1, or an item school id
                    // of 7, the charge and login rules below run. Each tap reads the item's user
                    // and school objects.
                    if(DbAccess.getMySchoolId() != mArrayList.get(position).getUser().getSchool().getSchoolId() &&mArrayList.get(position).getUser().getSchool().getIsOpen() == 0){
                        Toast.makeText(mContext,"暂不支持对外开放",Toast.LENGTH_SHORT).show();
                    }else {
                        // A free item opens PlayActivity with money "0". A paid item needs
                        // DbAccess.getisLogin() to pass the cost as text; without a login,
                        // LoginActivity opens with activity "1".
                        if (mArrayList.get(position).getIsCharge() == 0) {
                            mContext.startActivity(new Intent(mContext, PlayActivity.class)
                                    .putExtra("id", mArrayList.get(position).getVideoId() + "").putExtra("money", "0"));
                        } else {
                            if (DbAccess.getisLogin()) {
                                mContext.startActivity(new Intent(mContext, PlayActivity.class)
                                        .putExtra("id", mArrayList.get(position).getVideoId() + "").putExtra("money", mArrayList.get(position).getCost() + ""));
                            } else {
                                mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra("activity", "1"));
                            }
                        }
                    }
                }
            });

        }



    @Override
    public int getItemCount() {
        // The list must be non-null here; the count is its size whenever RecyclerView asks.
        return mArrayList.size();
    }

    /**
     * Looks up the six row views once per inflated row for reuse across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView class_image;
        private LinearLayout free_item_ll;
        TextView video_name, video_watchNum, video_score, video_money;
        public ViewHolder(View itemView) {
            super(itemView);
            class_image = itemView.findViewById(R.id.class_image);
            free_item_ll = itemView.findViewById(R.id.free_item_ll);
            video_name= itemView.findViewById(R.id.video_name);
            video_score= itemView.findViewById(R.id.video_score);
            video_watchNum= itemView.findViewById(R.id.video_watchNum);
            video_money= itemView.findViewById(R.id.video_money);

        }
    }

}
