/*
 * Feeds an endless horizontal carousel of teachers in a RecyclerView. getItemCount reports a very
 * large count, and onBindViewHolder wraps each position onto contentBeans with a modulo. It fills
 * a horizontal_item2 cell with the teacher's nickname, school name and head image. Tapping a cell
 * opens TeacherActivity and stores the wrapped row's user id through DbAccess.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.UserListBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.TeacherActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;

import java.util.List;

public class HorizontalAdapter2 extends RecyclerView.Adapter<HorizontalAdapter2.ViewHolder> {

    private Context context;
    private List<UserListBean.DataBean.ContentBean> contentBeans;
    private int num;
    /**
     * Teacher last bound, overwritten on each bind; the click handler re-reads the list by
     * position instead.
     */
    private UserListBean.DataBean.ContentBean teacher;
    private TextView school_name;


    /**
     * contentBeans must be non-null, since getItemCount calls isEmpty on it.
     */
    public HorizontalAdapter2(Context context, List<UserListBean.DataBean.ContentBean> contentBeans) {
        this.context = context;
        this.contentBeans = contentBeans;
        this.num = num;
    }

    private OnItemClickLitener mOnItemClickLitener;


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    @NonNull
    public HorizontalAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses horizontal_item2, inflated without attaching it to parent.
        return new HorizontalAdapter2.ViewHolder(LayoutInflater.from(context).inflate(R.layout.horizontal_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalAdapter2.ViewHolder holder, final int position) {
        final int p;
        // An empty list reports no items, so it is never bound.
        if (contentBeans.size() != 0) {
            // Wraps the carousel position: with four teachers, position 10 gives 10 % 4 = 2, the
            // third teacher.
            p = position % contentBeans.size();
            teacher = contentBeans.get(p);
        }
        holder.school_name2.setTextSize(13f);
        // getSchool() must be non-null for each teacher. The first text line gets the nickname and
        // the second the school name, at 13sp in light grey.
        holder.school_name2.setText(teacher.getSchool().getSchoolName());
        holder.school_name.setText(teacher.getNickName());
        holder.school_name2.setTextColor(Color.parseColor("#A0ACB5"));
        // An empty URL shows head_sculpture. Otherwise Glide reloads the image with memory and
        // disk caches off.
        if (StringUtils.isEmpty(teacher.getHeadImageURL())) {
            holder.image_hi.setImageResource(R.mipmap.head_sculpture);
        } else {
            Glide.with(context).load(teacher.getHeadImageURL()).asBitmap().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.image_hi);
        }
        holder.horizontal_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, TeacherActivity.class));
                // Re-derives the teacher from position, since the teacher field holds whichever
                // row was bound last.
                DbAccess.setTeacherId(contentBeans.get(position % contentBeans.size()).getUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports the maximum count so the carousel never ends; an empty list has no items.
        return contentBeans.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Finds the image, both text lines and the clickable container of a horizontal_item2 cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_hi, round_teacher_image;
        private TextView school_name;
        private TextView school_name2, school_teacher_name;
        LinearLayout horizontal_ll;

        public ViewHolder(View view) {
            super(view);
            image_hi = view.findViewById(R.id.image_hi);
            school_name = view.findViewById(R.id.school_name);
            school_name2 = view.findViewById(R.id.school_name2);
            horizontal_ll = view.findViewById(R.id.horizontal_ll);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
