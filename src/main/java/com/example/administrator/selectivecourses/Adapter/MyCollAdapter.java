/*
 * Binds the user's collected videos to coll_adapter_item rows, each showing a status badge, a
 * price or free label, the name, cover, uploader's name and duration. The badge is decided in two
 * passes: the first from getIsSale, the second letting getState override it. Tapping the cover
 * starts PlayActivity with the video id unless getState is 0, in which case a toast is shown
 * instead. The no_coll view opens a NoDailgo dialog built for that video's id. The list passed to
 * the constructor is read directly on every count and bind.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.Dialog.EditChDialog;
import com.example.administrator.selectivecourses.Dialog.NoDailgo;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.Util.NewCornerTransform;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.Util.TimeUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

public class MyCollAdapter extends RecyclerView.Adapter<MyCollAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference; getItemCount and each bind and click read the caller's list directly.
     */
    private List<VideoBean.DataBean.ContentBean> strings;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Declared but never assigned or read in this class.
     */
    EditChDialog editChDialog;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public MyCollAdapter(Context context, List<VideoBean.DataBean.ContentBean> strings) {
        this.context = context;
        this.strings = strings;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.coll_adapter_item, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        NewCornerTransform transformation = new NewCornerTransform(context, CommonUtil.dip2px(context, 5));
        // Configured with all four corner flags set to true.
        transformation.setExceptCorner(true, true, true, true);
        // First pass: getIsSale 0 shows the badge with string my_t47 on a dark background; any
        // other value hides it, though its text and blue background are still set.
        if (strings.get(position).getIsSale() == 0) {
            holder.admin_isSale.setText("" + context.getString(R.string.my_t47));
            holder.admin_isSale.setVisibility(View.VISIBLE);
            holder.admin_isSale.setBackgroundColor(Color.parseColor("#333333"));
        } else {
            holder.admin_isSale.setVisibility(View.GONE);
            holder.admin_isSale.setText(context.getString(R.string.my_t46));
            holder.admin_isSale.setBackgroundColor(Color.parseColor("#0081FF"));
        }
        // Second pass: getState 0 forces the dark, visible my_t47 badge whatever getIsSale is.
        // Otherwise the else-if only repeats the hidden state for a nonzero getIsSale, so an
        // isSale of 0 keeps the visible badge from the first pass. Traced: isSale 1 and state 0
        // shows the badge; isSale 0 and state 1 shows it; isSale 1 and state 1 hides it.
        if (strings.get(position).getState() == 0) {
            holder.admin_isSale.setText("" + context.getString(R.string.my_t47));
            holder.admin_isSale.setVisibility(View.VISIBLE);
            holder.admin_isSale.setBackgroundColor(Color.parseColor("#333333"));
        } else if (strings.get(position).getIsSale() != 0) {
            holder.admin_isSale.setVisibility(View.GONE);
            holder.admin_isSale.setText(context.getString(R.string.my_t46));
            holder.admin_isSale.setBackgroundColor(Color.parseColor("#0081FF"));
        }
        // getIsCharge 0 shows the my_t48 string; otherwise the cost is prefixed with the yuan
        // sign, so a cost of 20 shows "￥20".
        if (strings.get(position).getIsCharge() == 0) {
            holder.admin_money.setText("" + context.getString(R.string.my_t48));
        } else {
            holder.admin_money.setText("￥" + strings.get(position).getCost());
        }
        holder.admin_name.setText("" + strings.get(position).getVideoName());
        // An empty URL shows the no_bg placeholder; otherwise the cover loads with memory and disk
        // caching both disabled, so each rebind fetches it again.
        if (StringUtils.isEmpty(strings.get(position).getCoverImageURL())) {
            holder.admin_image.setImageResource(R.mipmap.no_bg);
        } else {
            String imageUrl = strings.get(position).getCoverImageURL();
            Glide.with(context).load(imageUrl).asBitmap()
                    .skipMemoryCache(true)//不使用内存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用磁盘
                    .transform(transformation).into(holder.admin_image);
        }
        holder.coll_upUser.setText(context.getString(R.string.my_t154) + ":  " + strings.get(position).getUser().getFullName());
        // The duration is turned into a String before the empty check, and the same duration fills
        // video_time on the next line.
        if (StringUtils.isEmpty("" + strings.get(position).getVideoDuration())) {
            holder.coll_lookHistory.setText(context.getString(R.string.my_t155) + ":  " + context.getString(R.string.my_t139));
        } else {
            holder.coll_lookHistory.setText(context.getString(R.string.my_t155) + ":  " + TimeUtils.getTime(strings.get(position).getVideoDuration()));
        }
        holder.video_time.setText("" + TimeUtils.getTime(strings.get(position).getVideoDuration()));
        // Uses the position captured when this row was bound, so the item is re-read from the list
        // at click time.
        holder.admin_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getState 0 stops playback before any Intent is built: the user sees a toast and
                // PlayActivity is not started.
                if (strings.get(position).getState() == 0) {
                    Toast.makeText(context, "" + context.getString(R.string.my_t147), Toast.LENGTH_SHORT).show();
                    return;
                }
                context.startActivity(new Intent(context, PlayActivity.class)
                        .putExtra("id", "" + strings.get(position).getVideoId()));
            }
        });
        holder.no_coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new dialog with the testDialog style and this item's video
                // id; nothing here removes the item from the list.
                new NoDailgo(context,R.style.testDialog,strings.get(position).getVideoId()).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    /**
     * pay_order_ll, order_item_ll and bianji have no findViewById call below and stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView admin_money;
        private TextView admin_name;
        private TextView no_coll;
        private LinearLayout pay_order_ll;
        private LinearLayout admin_ll;
        private ImageView admin_image;
        private TextView admin_isSale;
        private TextView video_time;
        private TextView coll_lookHistory;
        private TextView coll_upUser;
        private LinearLayout order_item_ll;
        private TextView bianji;

        public ViewHolder(View view) {
            super(view);
            admin_money = view.findViewById(R.id.admin_money);
            admin_name = view.findViewById(R.id.admin_name);
            no_coll = view.findViewById(R.id.no_coll);
            admin_ll = view.findViewById(R.id.admin_ll);
            admin_image = view.findViewById(R.id.admin_image);
            admin_isSale = view.findViewById(R.id.admin_isSale);
            video_time = view.findViewById(R.id.video_time);
            coll_lookHistory = view.findViewById(R.id.coll_lookHistory);
            coll_upUser = view.findViewById(R.id.coll_upUser);
        }
    }
}
