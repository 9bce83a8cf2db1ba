/*
 * Binds the rows of a comment's nested reply list: reply text, author name followed by ": ", reply
 * date and avatar. It reads the list it received at construction. CommentAdapter installs a new
 * instance for every load and never updates an existing one. Tapping a row's change area calls
 * DbAccess.isComment with 2.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.selectivecourses.Bean.ReplyBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CommentItemAdapter extends RecyclerView.Adapter<CommentItemAdapter.ViewHolder> {
    private Context context;
    private List<ReplyBean.DataBean.ContentBean> beans;

    public CommentItemAdapter(Context context, List<ReplyBean.DataBean.ContentBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public CommentItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.comment_item_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentItemAdapter.ViewHolder holder, int position) {
        // Prefixing an empty string turns null content or date into the text "null" rather than
        // failing setText.
        holder.comment_data.setText("" + beans.get(position).getContent());
        holder.comment_name.setText(beans.get(position).getUser().getFullName()+": ");
        holder.comment_time.setText("" + beans.get(position).getReplyDate());
        // An empty avatar URL shows the bundled default head image; otherwise Glide loads the URL
        // into the rounded view.
        if (StringUtils.isEmpty(beans.get(position).getUser().getHeadImageURL())) {
            holder.imageView.setImageResource(R.mipmap.head_sculpture);
        } else {

            Glide.with(context).load(beans.get(position).getUser().getHeadImageURL()).into(holder.imageView);
        }


        holder.change_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap calls DbAccess.isComment with the constant 2, whatever the reply's
                // position.
                DbAccess.isComment(2);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list exactly; an empty list gives no rows.
        return beans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView comment_name, comment_data, comment_time;
        RoundedImageView imageView;

        LinearLayout change_ll;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.comment_image);
            change_ll = itemView.findViewById(R.id.change_ll);
            comment_name = itemView.findViewById(R.id.comment_name);
            comment_data = itemView.findViewById(R.id.comment_data);
            comment_time = itemView.findViewById(R.id.comment_time);

        }
    }

}
