/*
 * Shows a list of comments in which each row carries author, date, text, reply count, support
 * count and avatar, plus a nested RecyclerView for its replies. Tapping the reply area toggles the
 * nested list and fetches its replies through ApiImp.getReply. Replies arrive on the main thread,
 * where a fresh CommentItemAdapter is installed on that row's list. Tapping support sends the
 * count plus one to the server and shows it at once. The reply and change taps post EventBus
 * events tagged "15" and "16" with the author's name, and the reply tap also stores the comment id
 * via DbAccess.setNumId. The constructor's num value is sent as the reply request's type and also
 * affects when the reply button is shown.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.administrator.selectivecourses.Bean.CommentBean;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.ReplyBean;
import com.example.administrator.selectivecourses.Bean.SuppotrBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    Context context;
    /**
     * Read by position on every bind and inside every tap listener. Listeners capture the
     * bind-time position and look the item up when tapped.
     */
    List<CommentBean.DataBean> strings;
    /**
     * Overwritten by each bind and by each successful reply load, so it only ever refers to the
     * latest list.
     */
    List<ReplyBean.DataBean.ContentBean> replyBeans;
    private boolean isOpen = false;
    private CommentItemAdapter adapter;
    /**
     * Holds only the most recent request; each reply or support call replaces it.
     */
    private Subscription subscription;
    private int num;
    private List<ReplyBean.DataBean.ContentBean> beans;

    public CommentAdapter(Context context, List<CommentBean.DataBean> strings,int num) {
        this.context = context;
        this.strings = strings;
        this.num=num;
    }

    @NonNull
    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentAdapter.ViewHolder holder, int position) {

        holder.comment_name.setText("" + strings.get(position).getUser().getFullName());

        holder.comment_time.setText("" + strings.get(position).getCommentDate());
        holder.comment_data.setText(strings.get(position).getContent() + "");
        holder.comment_count.setText("" + strings.get(position).getReplyCount());
        holder.comment_good.setText(strings.get(position).getSupportCount() + "");

        // Each bind gives the nested list its own vertical layout manager.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.reply_list.setLayoutManager(manager);

        if (StringUtils.isEmpty(strings.get(position).getUser().getHeadImageURL())) {
            holder.comment_image.setImageResource(R.mipmap.head_sculpture);
        } else {
            Glide.with(context).load(strings.get(position).getUser().getHeadImageURL()).into(holder.comment_image);
        }

        // Each bind replaces the shared replyBeans and adapter fields. They end up pointing at
        // the most recently bound row only.
        replyBeans = new ArrayList<>();

        // An empty reply adapter is set first, so a recycled row never shows the replies of the
        // comment it held before. Replies appear only after a tap loads them.
        adapter = new CommentItemAdapter(context, replyBeans);
        holder.reply_list.setAdapter(adapter);

        holder.reply_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap toggles visibility and requests the replies again in both directions,
                // including when it hides the list.
                setGone(holder.reply_list);
                replyList(strings.get(position).getCommentId(), holder.reply_list);

            }
        });
        // The nested list is laid out without its own scrolling, so the outer list scrolls the
        // replies with the comment.
        holder.reply_list.setHasFixedSize(true);
        holder.reply_list.setNestedScrollingEnabled(false);

        holder.supportCount_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the stored count plus one as the absolute new value and shows the same
                // number, so a stored 4 is sent and shown as 5. The heart icon then switches to
                // the selected image.
                supportCount(strings.get(position).getCommentId(), strings.get(position).getSupportCount() + 1);
                int newCount = strings.get(position).getSupportCount() + 1;
                holder.comment_good.setText("" + newCount);
                holder.support_image.setBackgroundResource(R.mipmap.icon_give_the_thumbs_up_selected);
            }
        });

        holder.add_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an event tagged "15" with the comment author's name to the default
                // EventBus, then records this comment's id through DbAccess.setNumId.
                EventBus.getDefault().post(new EventBusBean("15", strings.get(position).getUser().getFullName()));
                DbAccess.setNumId("" + strings.get(position).getCommentId());
            }
        });

        holder.change_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusBean("16", strings.get(position).getUser().getFullName()));
            }
        });


        // Every branch sets the visibility, so recycled rows are always reset. The button is
        // hidden on the user's own comments, and also when num is 1 and DbAccess.getStudent()
        // returns "4"; in all other cases it is shown.
        if (strings.get(position).getUser().getUserId() == DbAccess.getUserId()) {
            holder.add_reply.setVisibility(View.GONE);
        } else {
            if(num==1){
                if(DbAccess.getStudent().equals("4")){
                    holder.add_reply.setVisibility(View.GONE);
                }else {
                    holder.add_reply.setVisibility(View.VISIBLE);
                }
            }else {
                holder.add_reply.setVisibility(View.VISIBLE);
            }

        }


    }


    @Override
    public int getItemCount() {
        return strings.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView comment_image;
        TextView comment_name, comment_time, comment_data, comment_count, add_reply;
        LinearLayout reply_ll, supportCount_ll, change_ll;
        TextView comment_good;
        ImageView support_image;
        private RecyclerView reply_list;

        public ViewHolder(View itemView) {
            super(itemView);
            reply_ll = itemView.findViewById(R.id.reply_ll);
            supportCount_ll = itemView.findViewById(R.id.supportCount_ll);
            change_ll = itemView.findViewById(R.id.change_ll);
            comment_image = itemView.findViewById(R.id.comment_image);
            comment_name = itemView.findViewById(R.id.comment_name);
            comment_time = itemView.findViewById(R.id.comment_time);
            comment_data = itemView.findViewById(R.id.comment_data);
            comment_count = itemView.findViewById(R.id.comment_count);
            add_reply = itemView.findViewById(R.id.add_reply);
            comment_good = itemView.findViewById(R.id.comment_good);
            reply_list = itemView.findViewById(R.id.reply_list);
            support_image = itemView.findViewById(R.id.support_image);
        }
    }


    /**
     * Fetches the replies of one comment and installs them on the given nested list. The list is
     * passed in because the shared adapter field may meanwhile belong to another row.
     */
    private void replyList(int commentId, RecyclerView replyRecycler) {
        HashMap<String, Object> map = new HashMap<>();
        // num is sent as the request type, and pageSize 999 asks for the replies in a single page.
        map.put("type", num);
        map.put("commentId", commentId);
        map.put("pageSize", 999);

        // The network call runs on the io scheduler and results are delivered on the main thread,
        // which lets onNext touch views.
        subscription= ApiImp.get().getReply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReplyBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("", "onError: " + e);
                    }

                    @Override
                    public void onNext(ReplyBean bean) {

                        // State 200 builds a new list and a new adapter on the target list. Any
                        // other state shows the server message as a toast, and network errors are
                        // only logged.
                        if (bean.getState()==200) {
                            replyBeans = new ArrayList<>();
                            replyBeans.addAll(bean.getData().getContent());
                            adapter = new CommentItemAdapter(context, replyBeans);
                            replyRecycler.setAdapter(adapter);
                        }else {
                            Toast.makeText(context, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }

    private void setGone(RecyclerView view) {
        // Anything not VISIBLE, including INVISIBLE, becomes VISIBLE, and VISIBLE becomes GONE.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * newCount is the absolute new count, not an increment. Failures are reported only by a toast or a
     * log line, and the on-screen count is not rolled back.
     */
    private void supportCount(int commentId, int newCount) {
        HashMap map = new HashMap<>();
        // The comment id travels as a string argument, and the body carries only the supportCount
        // key.
        map.put("supportCount", newCount);
        subscription = ApiImp.get().supportCount("" + commentId, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuppotrBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("", "onError: " + e);
                    }

                    @Override
                    public void onNext(SuppotrBean bean) {
                        // Only a state other than 200 reaches the user, as a toast with the server
                        // message.
                        if(bean.getState()!=200){
                            Toast.makeText(context, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
