/*
 * Shows live sessions as item_auto_poll rows in a RecyclerView that can scroll without end: with
 * more than two entries getItemCount reports Integer.MAX_VALUE, and each bind wraps its position
 * onto the list by modulo. onBindViewHolder compares the current minute with the entry's date and
 * start time to choose a not-started or in-progress state. It then sets the type and status labels
 * and the row's click behaviour by openType, opening LiveActivity or, for openType 3 and a viewer
 * who is not the owner, a PwdDialog. The fields live and startState are shared by all rows and
 * overwritten on every bind, so code that reads them at click time sees the latest bind rather
 * than its own row.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.content.Intent;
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
import com.example.administrator.selectivecourses.Bean.LiveListBean;
import com.example.administrator.selectivecourses.Dialog.PwdDialog;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.LiveActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.NewCornerTransform;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.ViewHolder> {

    private Context context;
    /**
     * Only read, never changed here; its size alone decides whether getItemCount wraps.
     */
    private List<LiveListBean.DataBean.ContentBean> mArrayList;

    public AutoPollAdapter(Context context, List<LiveListBean.DataBean.ContentBean> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;
    }

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Holds the entry of the most recent bind, not of any one row; listeners that read it when
     * clicked get that entry.
     */
    LiveListBean.DataBean.ContentBean live;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_poll, parent, false);
        return new ViewHolder(view);
    }
    /**
     * Starts at 0, which is neither state, so if the first bind fails to parse its dates no status
     * label or listener is set for openType 1 or 3.
     */
    private int startState;
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mArrayList.size() != 0) {
            // position can exceed the list size because getItemCount may report Integer.MAX_VALUE,
            // so the modulo wraps it, e.g. position 7 of 3 items reads item 1. With an empty list
            // live keeps its previous value.
            live = mArrayList.get(position % mArrayList.size());
        }
        // The 5 dp radius is converted to pixels for the screen density, and all four corner flags
        // are passed as false.
        NewCornerTransform transformation = new NewCornerTransform(context, CommonUtil.dip2px(context, 5));
        transformation.setExceptCorner(false, false, false, false);

        // The row container; each branch below replaces its click listener, and when no branch
        // matches, such as an openType of 4, a recycled row keeps its earlier listener and labels.
        View linearLayout = holder.free_item_ll1;

        final String pic_url = "" + live.getCoverImageURL();
        // Formatting now and parsing it back drops the seconds, so both sides compare at minute
        // precision: at 09:30:45 with a 09:30 start, now is not earlier, and the state becomes 2.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm" );
        String nowText = sdf.format(new Date());
        Date startDate = null;
        Date now = null;
        try {
            now = sdf.parse(nowText);
            // Parsing liveDate plus startTime needs "yyyy-MM-dd HH:mm", e.g. "2020-01-05 09:30"; a
            // parse failure leaves startState at the value from an earlier bind.
            startDate = sdf.parse(""+live.getLiveDate()+" "+live.getStartTime());
            // 1: live not started yet, 2: live in progress
            if (now.getTime() < startDate.getTime()) {
                startState = 1;
            } else {
                startState = 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Copied at bind time so the openType 2 listener keeps this row's state even after later
        // binds change startState.
        final int liveState = startState;
        if(StringUtils.isEmpty(pic_url)){
            holder.class_image.setImageResource(R.mipmap.interact_live);
        }else{
            // The cover path is appended to ApiImp.HOST, and both Glide caches are skipped so each
            // bind fetches it again.
            Glide.with(context)
                    .load(ApiImp.HOST+pic_url)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(transformation)
                    .into( holder.class_image);
        }

        // openType 1 sets the status label and listener by state before it sets its type label.
        if (live.getOpenType()==1){
            if (startState==1){
                holder.text_type2.setText("  未开始  ");
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "直播未开始", Toast.LENGTH_SHORT).show();
                    }
                });
            }else if (startState==2){
                holder.text_type2.setText("  进行中  ");
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Either branch starts LiveActivity with the wrapped entry's live id as a
                        // string extra under id.
                        if (DbAccess.getUserId() != (live.getUser().getUserId())) {
                            context.startActivity(new Intent(context, LiveActivity.class).putExtra("id", "" + mArrayList.get(position % mArrayList.size()).getLiveId()));
                        } else {
                            context.startActivity(new Intent(context, LiveActivity.class).putExtra("id", "" + mArrayList.get(position % mArrayList.size()).getLiveId()));
                        }
                    }
                });

            }
            holder.text_type.setText(" "+context.getString(R.string.openType1)+" ");
        }else if (live.getOpenType()==2){
            holder.text_type.setText(" "+context.getString(R.string.openType2)+" ");
            // For openType 2 the status label is only set on click (cleared here, as a recycled row
            // may show another live's), and the first click before start swaps in a toast
            // listener instead of showing one.
            holder.text_type2.setText("");
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (liveState==1){
                        holder.text_type2.setText("  未开始  ");
                        // This replacement lasts until the row is bound again, which restores the
                        // deciding listener.
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(context, "直播未开始", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else if (liveState==2){
                        holder.text_type2.setText("  进行中  ");
                        // Here live is the shared field as it stands at click time.
                        if (DbAccess.getUserId() != (live.getUser().getUserId())) {
                            context.startActivity(new Intent(context, LiveActivity.class).putExtra("id", "" + mArrayList.get(position % mArrayList.size()).getLiveId()));
                        } else {
                            context.startActivity(new Intent(context, LiveActivity.class).putExtra("id", "" + mArrayList.get(position % mArrayList.size()).getLiveId()));
                        }
                    }

                }
            });
        }else if (live.getOpenType()==3){
            // openType 3 sets its type label first, then the status and listener by state like
            // openType 1.
            holder.text_type.setText(" "+context.getString(R.string.openType3)+" ");
            if (startState==1){
                holder.text_type2.setText("  未开始  ");
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Toast.makeText(context, "直播未开始", Toast.LENGTH_SHORT).show();
                    }
                });
            }else if (startState==2){
                holder.text_type2.setText("  进行中  ");
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The owner check reads the item at the wrapped position, not the shared
                        // live field, which may by then hold a later bound item.
                        if (DbAccess.getUserId() != (mArrayList.get(position % mArrayList.size()).getUser().getUserId() )) {
                            // Viewers who are not the entry's owner get a PwdDialog carrying the
                            // live id; the owner goes straight to LiveActivity.
                            new PwdDialog(context, R.style.testDialog,
                                    mArrayList.get(position % mArrayList.size()).getLiveId()).show();
                        } else {
                            context.startActivity(new Intent(context, LiveActivity.class).putExtra("id", "" + mArrayList.get(position % mArrayList.size()).getLiveId()));
                        }
                    }
                });
            }

        }
        holder.video_name.setText(live.getLiveName());
        // Date and start time are shown as stored, joined by a space, the same pair that was
        // parsed above.
        holder.video_score.setText("直播时间:" + live.getLiveDate()+" "+live.getStartTime());
        holder.video_money.setText("主讲教师:"+live.getUser().getFullName());
     }

    @Override
    public int getItemCount() {
        // more than two items: report an effectively endless list so the auto-poll can keep scrolling
        if (mArrayList.size() > 2) {
            return Integer.MAX_VALUE;
        }
        // With two or fewer entries the real size is used, so positions equal list indexes and
        // nothing wraps.
        return mArrayList.size();

    }

    /*开始时间转换为时间戳*/
    public static String dateToStamp(String s) throws ParseException {
        // Needs the pattern with seconds, unlike the minute format used in binding, and parses in
        // the default time zone; the result is the epoch milliseconds as a decimal string, and
        // input that does not match throws ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return String.valueOf(ts);
    }

    /**
     * Caches the row's views once per holder, looked up by their ids in item_auto_poll.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout free_item_ll1;
        ImageView class_image;

        TextView video_name, video_score, video_money,text_type,text_type2;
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


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
