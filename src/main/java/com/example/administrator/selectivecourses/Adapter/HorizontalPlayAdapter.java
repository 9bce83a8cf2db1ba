/*
 * Binds a list of video items to horizontally scrolling play_data_item cards, showing each video's
 * cover, name, score, play count and price label. Each card's root layout is clickable and opens
 * PlayActivity with the video id. The tap is refused with a toast only when the video's school
 * differs from the user's school and that school's getIsOpen is 0. The adapter reads the caller's
 * list directly on every count and bind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.NewCornerTransform;
import com.example.administrator.selectivecourses.Util.StringUtils;

import java.util.List;

/**
 * RecyclerView 横向布局
 */
public class HorizontalPlayAdapter extends RecyclerView.Adapter<HorizontalPlayAdapter.ViewHolder> {
    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * Held by reference, with no copy made here, so changes the caller makes to this list show up
     * only after the adapter is notified.
     */
    private List<VideoBean.DataBean.ContentBean> strings;

    public HorizontalPlayAdapter(Context context, List<VideoBean.DataBean.ContentBean> strings) {
        this.context = context;
        this.strings = strings;
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

    }
    private TextView school_name;
    /**
     * Caches the six views of one card so each rebind skips the findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView grid_image;
        TextView class_name_play;
        TextView video_score;
        TextView video_countNum;
        RelativeLayout play_item_re;
        TextView ming_cost;

        public ViewHolder(View itemView) {
            super(itemView);
            grid_image = itemView.findViewById(R.id.data_iamge);
            class_name_play = itemView.findViewById(R.id.class_name_play);
            video_score = itemView.findViewById(R.id.video_score);
            video_countNum = itemView.findViewById(R.id.video_countNum);
            play_item_re= itemView.findViewById(R.id.play_item_re);
            ming_cost = itemView.findViewById(R.id.ming_cost);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params be resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.play_data_item,  parent,  false));

    }

    @Override
    public void onBindViewHolder(@NonNull  ViewHolder holder, final  int position) {

        // A fresh transformation is built on every bind, given 5 dp converted to pixels by dip2px
        // below.
        NewCornerTransform transformation = new NewCornerTransform(context, dip2px(context, 5));
        transformation.setExceptCorner(false, false, false, false);
        // A getIsCharge of 0 shows a fixed string resource; any other value prints getCost as
        // text.
        if (strings.get(position).getIsCharge() == 0) {
            holder.ming_cost.setText("" + context.getString(R.string.my_t152));
        } else {
            holder.ming_cost.setText("" + strings.get(position).getCost());
        }
        final String imageUrl = strings.get(position).getCoverImageURL();
        // An empty URL falls back to the no_bg placeholder; otherwise both memory and disk caching
        // are off, so every rebind fetches the cover again.
        if (StringUtils.isEmpty(imageUrl)) {
            holder.grid_image.setImageResource(R.mipmap.no_bg);
        } else {
            Glide.with(context).load(imageUrl).asBitmap()
                    .skipMemoryCache(true)//不使用内存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用磁盘
                    .transform(transformation).into(holder.grid_image);
        }

        holder.class_name_play.setText(strings.get(position).getVideoName());
        // The score gets a fixed suffix, and the play count is turned into text by concatenation
        // so setText does not take it as a resource id.
        holder.video_score.setText(strings.get(position).getScore() + "分");
        holder.video_countNum.setText(strings.get(position).getPlayCount() + "");
        holder.play_item_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item at the position captured when this row was bound. A video from
                // the user's own school always opens, whatever getIsOpen is.
                if(DbAccess.getMySchoolId() != strings.get(position).getUser().getSchool().getSchoolId()){
                    if(strings.get(position).getUser().getSchool().getIsOpen()==0){
                        Toast.makeText(context,"暂不支持对外开放",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The id is sent as a String extra under the key "id", not as a number.
                context.startActivity(new Intent(context, PlayActivity.class)
                        .putExtra("id", "" + strings.get(position).getVideoId()));
            }
        });

    }


    @Override
    public int getItemCount() {
        return strings.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 2.0 gives 10.5,
     * cast to 10; at density 1.5 it gives 8.0, cast to 8.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
