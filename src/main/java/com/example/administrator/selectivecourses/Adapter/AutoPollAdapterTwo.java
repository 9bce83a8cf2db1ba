/*
 * Feeds a looping RecyclerView of live sessions: each row shows a cover image, name, scheduled
 * date and time, host name, an access-type label and a status label. With more than two sessions
 * the adapter reports Integer.MAX_VALUE rows and maps every position back into the list with
 * position % size, so scrolling has no end. Each bind compares the current minute with the session
 * start to choose a not-started or in-progress state. Together with the open type, that state
 * decides what a tap on the row does: show a toast, open LiveActivity with the live id, or for
 * type 3 show a PwdDialog to users who do not own the session. The fields live and startState are
 * rewritten on every bind and hold the values of the most recently bound row.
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
import com.example.administrator.selectivecourses.Bean.SearchListBean;
import com.example.administrator.selectivecourses.Dialog.PwdDialog;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.LiveActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.NewCornerTransform;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AutoPollAdapterTwo extends RecyclerView.Adapter<AutoPollAdapterTwo.ViewHolder> {

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Set on each bind to the item at that position. The render code below reads it, and so do the
     * type 1 and type 2 click listeners, at the moment of the tap.
     */
    SearchListBean.DataBeanXXXXX.LiveResultBean.DataBeanXXX.ContentBeanXXX live;
    private Context context;
    private List<SearchListBean.DataBeanXXXXX.LiveResultBean.DataBeanXXX.ContentBeanXXX> mArrayList;
    /**
     * Status of the last bound row: 1 while the start is still ahead, 2 once it has been reached,
     * and 0 until a date parse first succeeds.
     */
    private int startState;

    public AutoPollAdapterTwo(Context context, List<SearchListBean.DataBeanXXXXX.LiveResultBean.DataBeanXXX.ContentBeanXXX> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;
    }

    @NonNull
    @Override
    public AutoPollAdapterTwo.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_poll, parent, false);
        return new AutoPollAdapterTwo.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AutoPollAdapterTwo.ViewHolder holder, int position) {
        // On an empty list this branch is skipped and live keeps whatever it held
        // before. On the first bind it is still null, so the reads further down would throw.
        if (mArrayList.size() != 0) {
            // The modulo maps the virtual positions from getItemCount onto real items. For
            // example, with 4 sessions, position 10 reads index 2.
            live = mArrayList.get(position % mArrayList.size());
        }
        NewCornerTransform bitmapTransform = new NewCornerTransform(context,
                CommonUtil.dip2px(context, 5));
        bitmapTransform.setExceptCorner(false, false, false, false);
        // Concatenating with an empty string turns a null URL into the text "null", so the
        // emptiness check below never receives null.
        String coverUrl = "" + live.getCoverImageURL();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formatting the current time and parsing it back drops the seconds, so the comparison
        // works per minute. With a start of 10:00, a time of 09:59 gives state 1, while 10:00:45
        // becomes 10:00, is not less than the start, and gives state 2.
        String text = sdf.format(new Date());
        Date now = null;
        Date startDate = null;
        try {
            now = sdf.parse(text);
            // The date and start time must together read "yyyy-MM-dd HH:mm". Anything else throws
            // ParseException and startState is left unchanged.
            startDate = sdf.parse(live.getLiveDate() + " " + live.getStartTime());
            if (now.getTime() < startDate.getTime()) {
                //未开始
                startState = 1;

            } else {
                //进行中
                startState = 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A final copy of this bind's status for the type 2 listener. That listener runs later,
        // when startState may already hold another row's value.
        final int liveState = startState;
        // An empty URL falls back to the bundled live icon. Otherwise Glide loads the cover as a
        // bitmap with memory and disk caching turned off, so every bind fetches it again, and
        // applies the corner transform.
        if (StringUtils.isEmpty(coverUrl)) {
            holder.class_image.setImageResource(R.mipmap.interact_live);
        } else
            Glide.with(context).load(coverUrl).asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(bitmapTransform)

                    .into(holder.class_image);

        // Open types other than 1, 2 and 3 set neither label nor listener, so a recycled holder
        // keeps what an earlier row set. The same happens in types 1 and 3 while startState is
        // still 0.
        if (live.getOpenType() == 1) {

            if (startState == 1) {
                holder.text_type2.setText("  未开始  ");
                holder.free_item_ll1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "直播未开始", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (startState == 2) {
                holder.text_type2.setText("  进行中  ");
                holder.free_item_ll1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (DbAccess.getUserId() != live.getUser().getUserId()) {
                            // Starts LiveActivity with the live id, converted to a string, in the
                            // extra named "id". The item is looked up by the bind-time position
                            // when the tap happens.
                            context.startActivity(new Intent(context, LiveActivity.class).putExtra("id", "" + mArrayList.get(position % mArrayList.size()).getLiveId()));
                        } else {
                            context.startActivity(new Intent(context, LiveActivity.class).putExtra("id", "" + mArrayList.get(position % mArrayList.size()).getLiveId()));
                        }

                    }
                });
            }

            holder.text_type.setText(" "+ context.getString(R.string.openType1)+" ");
        } else if (live.getOpenType() == 2) {

            holder.text_type.setText(" "+ context.getString(R.string.openType2)+" ");
            // The status label for type 2 is only written on the first tap. Until then it is
            // empty, also on a recycled holder that showed another item's label.
            holder.text_type2.setText("");
            // The first tap decides what happens. If the session has not started, the tap shows
            // the label and swaps in a toast-only listener, so later taps only show the toast. If
            // it is in progress, every tap sets the label and opens LiveActivity.
            holder.free_item_ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (liveState == 1) {
                        holder.text_type2.setText("  未开始  ");
                        holder.free_item_ll1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(context, "直播未开始", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (liveState == 2) {
                        holder.text_type2.setText("  进行中  ");
                        if (DbAccess.getUserId() != live.getUser().getUserId()) {
                            context.startActivity(new Intent(context, LiveActivity.class).putExtra("id", "" + mArrayList.get(position % mArrayList.size()).getLiveId()));
                        } else {
                            context.startActivity(new Intent(context, LiveActivity.class).putExtra("id", "" + mArrayList.get(position % mArrayList.size()).getLiveId()));
                        }

                    }
                }
            });

        } else if (live.getOpenType() == 3) {
            holder.text_type.setText(" "+ context.getString(R.string.openType3)+" ");
            // Same time split as type 1, but in the in-progress case the tap checks who owns the
            // session.
            if (startState == 1) {
                holder.text_type2.setText("  未开始  ");
                holder.free_item_ll1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "直播未开始", Toast.LENGTH_SHORT).show();

                    }
                });
            } else if (startState == 2) {
                holder.text_type2.setText("  进行中  ");
                holder.free_item_ll1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This branch reads the item by position at click time, not
                        // live. It therefore checks the owner of this row's own item.
                        if (DbAccess.getUserId() != mArrayList.get(position % mArrayList.size()).getUser().getUserId()) {
                            // Users who do not own the session get a PwdDialog built with the live
                            // id. The owner skips it and opens LiveActivity directly.
                            new PwdDialog(context, R.style.testDialog, mArrayList.get(position % mArrayList.size()).getLiveId()).show();
                        } else {
                            context.startActivity(new Intent(context, LiveActivity.class).putExtra("id", "" + mArrayList.get(position % mArrayList.size()).getLiveId()));

                        }

                    }
                });

            }
        }

        // These three fields are written for every open type, so they always show the current item
        // even when the type branches leave the labels unchanged.
        holder.video_name.setText((live.getLiveName()));
        holder.video_score.setText("直播时间:" + live.getLiveDate() + " " + live.getStartTime());
        holder.video_money.setText("主讲教师:" + live.getUser().getFullName());

    }

    @Override
    public int getItemCount() {
        // More than two items switch to an effectively endless count, and the modulo in the bind
        // maps it back; for example, 3 items repeat as 0,1,2,0,1,2. Two or fewer items are shown
        // once, without looping.
        if (mArrayList.size() > 2) {
            return Integer.MAX_VALUE;
        }
        return mArrayList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binds only set their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView class_image;
        private LinearLayout free_item_ll1;
        TextView video_name, video_score, video_money, text_type, text_type2;

        public ViewHolder(View itemView) {
            super(itemView);
            class_image = itemView.findViewById(R.id.class_image1);
            free_item_ll1 = itemView.findViewById(R.id.free_item_ll1);
            video_name = itemView.findViewById(R.id.video_name1);
            video_score = itemView.findViewById(R.id.video_score1);
            video_money = itemView.findViewById(R.id.video_money1);
            text_type = itemView.findViewById(R.id.text_type);
            text_type2 = itemView.findViewById(R.id.text_type2);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }



    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns epoch milliseconds as a
     * decimal string; with a UTC zone, "1970-01-01 00:00:01" gives "1000". Input in any other
     * shape throws ParseException.
     */
    public static String dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return String.valueOf(ts);
    }


}
