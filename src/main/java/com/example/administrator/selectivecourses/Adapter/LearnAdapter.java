/*
 * Shows the user's play records as learning_item rows, each built from a record and its nested
 * video object. A row shows the video's cover, name, uploader's full name and duration, the last
 * play time, and a progress percentage worked out from the record's getTimeSchedule against the
 * video's getVideoDuration. Tapping the cover starts PlayActivity with the nested video's id as a
 * String extra. The list passed to the constructor is read directly by getItemCount and every
 * bind.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.PlayRecordListBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.Util.NewCornerTransform;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.Util.TimeUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

public class LearnAdapter extends RecyclerView.Adapter<LearnAdapter.ViewHolder> {
    private Context context;
    /**
     * Each entry wraps a video via getVideo; most bound fields come from that nested object, not
     * from the record itself.
     */
    private List<PlayRecordListBean.DataBean.ContentBean> strings;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Stores a callback for later use; nothing in onBindViewHolder calls it.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public LearnAdapter(Context context, List<PlayRecordListBean.DataBean.ContentBean> strings) {
        this.context = context;
        this.strings = strings;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.learning_item, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // CommonUtil.dip2px comes from the GSYVideoPlayer utilities and converts 5 dp to pixels
        // for the corner transformation.
        NewCornerTransform transformation = new NewCornerTransform(context, CommonUtil.dip2px(context, 5));
        transformation.setExceptCorner(false, false, false, false);
        // An empty cover URL shows the no_bg placeholder; otherwise the image is loaded with
        // memory and disk caching both off, so it is fetched again on each rebind.
        String imageUrl = strings.get(position).getVideo().getCoverImageURL();
        if (StringUtils.isEmpty(imageUrl)) {
            holder.learn_image.setImageResource(R.mipmap.no_bg);
        } else {
            Glide.with(context).load(imageUrl).asBitmap()
                    .skipMemoryCache(true)//不使用内存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用磁盘
                    .transform(transformation).into(holder.learn_image);
        }

        // Both values are cast to float before dividing, so integer division does not floor the
        // ratio to 0. Example: schedule 90 against duration 360 gives 0.25 × 100 = 25, printed
        // "25". %.0f rounds, so 99.6 shows "100". A zero duration gives a non-finite float, which
        // String.format prints as text instead of throwing. Both values must be in the same unit.
        String percent = String.format("%.0f", (float) (strings.get(position).getTimeSchedule()) / (float) (strings.get(position).getVideo().getVideoDuration()) * 100);
        holder.learn_pro.setText("已学习" + percent + "%");
        // Only the cover image is clickable; the listener uses the position captured when this row
        // was bound.
        holder.learn_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PlayActivity.class).putExtra("id", "" + strings.get(position).getVideo().getVideoId()));
            }
        });
        holder.admin_name.setText(strings.get(position).getVideo().getVideoName());
        holder.coll_upUser.setText("" + context.getString(R.string.my_t154) + ":" + strings.get(position).getVideo().getUser().getFullName());
        // The play time is turned into a String before the empty check, so the check applies to
        // its text form. When that text is empty, a fallback string resource follows the label
        // instead.
        if (StringUtils.isEmpty("" + strings.get(position).getPlayTime())) {
            holder.coll_lookHistory.setText("" + context.getString(R.string.my_t153) + ":" + context.getString(R.string.my_t139));
        } else {
            holder.coll_lookHistory.setText("" + context.getString(R.string.my_t153) + ":" + strings.get(position).getPlayTime());
        }
        // The same duration used above as the divisor is shown here, formatted by
        // TimeUtils.getTime.
        holder.video_time.setText("" + TimeUtils.getTime(strings.get(position).getVideo().getVideoDuration()));
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    /**
     * Looks up the eight views of one row once, at creation, so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView learn_image;
        private TextView learn_again;
        private TextView video_name;
        private TextView learn_pro;
        private TextView video_time;
        private TextView coll_lookHistory;
        private TextView coll_upUser;
        private TextView admin_name;

        public ViewHolder(View view) {
            super(view);
            learn_image = view.findViewById(R.id.learn_image);
            learn_again = view.findViewById(R.id.learn_again);
            video_name = view.findViewById(R.id.video_name);
            learn_pro = view.findViewById(R.id.learn_pro);
            video_time = view.findViewById(R.id.video_time);
            coll_lookHistory = view.findViewById(R.id.coll_lookHistory);
            coll_upUser = view.findViewById(R.id.coll_upUser);
            admin_name = view.findViewById(R.id.admin_name);
        }
    }
}
