/*
 * Supplies an AdapterView with vertical_item cells for video items. Each cell shows a cover, a
 * star rating derived from the score, a price, a play count and an optional new_image marker.
 * getView reuses recycled cells through a ViewHolder kept in the view's tag, then binds the item
 * at that position. Each cell's click listener checks whether the item's school is open before
 * applying the charge and login rules. The num given to the constructor is fixed and applies to
 * every cell.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.RatingBar;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.List;

public class GridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<VideoBean.DataBean.ContentBean> mArrayList = null;
    /**
     * When 1, every cell shows new_image; any other value hides it on every cell.
     */
    private int num;


    public GridAdapter(Context context, List<VideoBean.DataBean.ContentBean> arrayList, int num) {
        this.mContext = context;
        this.mArrayList = arrayList;
        this.num = num;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the view requests no cells.
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null instead of throwing; otherwise the item comes straight from the
        // list by position.
        return mArrayList == null ? null : mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new cell; a recycled convertView already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            convertView = mInflater.from(mContext).inflate(R.layout.vertical_item, parent, false);
            holder = new ViewHolder();
            holder.video_name = convertView.findViewById(R.id.video_name);
            holder.video_play_ll = convertView.findViewById(R.id.video_play_ll);
            holder.playCount_text = convertView.findViewById(R.id.playCount_text);
            holder.new_image = convertView.findViewById(R.id.new_image);
            holder.score_text = convertView.findViewById(R.id.score_text);
            holder.grid_image = convertView.findViewById(R.id.grid_image);
            holder.text_money = convertView.findViewById(R.id.text_money);
            holder.rating_bar = convertView.findViewById(R.id.rating_bar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty cover URL shows no_bg. Both paths set the image so a recycled cell is
        // overwritten.
        if (StringUtils.isEmpty(mArrayList.get(position).getCoverImageURL())) {
            holder.grid_image.setImageResource(R.mipmap.no_bg);
        } else {
            Glide.with(mContext)
                    .load(mArrayList.get(position).getCoverImageURL())
                    .into(holder.grid_image);
        }
        Log.d(GSYVideoBaseManager.TAG, "getView: " + mArrayList.get(position).getScore());
        // The score is halved into stars: a score of 8 gives 4.0 stars, and 7 gives 3.5.
        float stars = (float) (mArrayList.get(position).getScore() / 2.00);
        Log.d(GSYVideoBaseManager.TAG, "getView: " + position + "sssss" + stars);
        // getIsCharge 0 shows the my_t48 string; any other value shows ￥ and the cost with no
        // space.
        if (mArrayList.get(position).getIsCharge() == 0) {
            holder.text_money.setText("" + mContext.getResources().getString(R.string.my_t48));
        } else {
            holder.text_money.setText("￥" + mArrayList.get(position).getCost());
        }
        if (num == 1) {
            holder.new_image.setVisibility(View.VISIBLE);
        } else {
            holder.new_image.setVisibility(View.GONE);
        }
        holder.rating_bar.setStar(stars);
        holder.rating_bar.setClickable(false);
        holder.score_text.setText(mArrayList.get(position).getScore() + "");
        holder.video_name.setText(mArrayList.get(position).getVideoName());
        // The play count is followed by the my_t151 string resource.
        holder.playCount_text.setText(mArrayList.get(position).getPlayCount() + "" + mContext.getResources().getString(R.string.my_t151));
        holder.video_play_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an item from another school whose isOpen is 0 only shows a toast.
                // Otherwise free items play with money "0". Paid items play with the cost when
                // logged in, and open LoginActivity with activity "1" when not.
                if(DbAccess.getMySchoolId() != mArrayList.get(position).getUser().getSchool().getSchoolId() &&mArrayList.get(position).getUser().getSchool().getIsOpen() == 0){
                    Toast.makeText(mContext,"暂不支持对外开放",Toast.LENGTH_SHORT).show();
                }else {
                    if (mArrayList.get(position).getIsCharge() == 0) {
                        mContext.startActivity(new Intent(mContext, PlayActivity.class).putExtra("id", mArrayList.get(position).getVideoId() + "").putExtra("money", "0"));
                    } else {
                        if (DbAccess.getisLogin()) {
                            mContext.startActivity(new Intent(mContext, PlayActivity.class).putExtra("id", mArrayList.get(position).getVideoId() + "").putExtra("money", mArrayList.get(position).getCost() + ""));
                        } else {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra("activity", "1"));
                        }
                    }
                }

            }
        });
        return convertView;
    }

    /**
     * Holds the eight cell views, stored in the cell's tag so a recycled cell skips findViewById.
     */
    class ViewHolder {
        ImageView grid_image, new_image;
        TextView text_money, video_name, playCount_text, score_text;
        LinearLayout video_play_ll;
        RatingBar rating_bar;
    }
    /**
     * Converts dp to pixels by screen density, rounding to nearest with +0.5 before the int cast:
     * 5 dp at density 1.5 gives 8.0, so 8; at density 2.0 it gives 10.5, so 10.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
