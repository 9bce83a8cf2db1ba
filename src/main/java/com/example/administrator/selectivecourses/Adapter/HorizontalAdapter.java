/*
 * Feeds a RecyclerView in one of three modes chosen by num: 0 is an endless school carousel, 1 a
 * list of teachers and 2 a finite school list. onCreateViewHolder inflates horizontal_item for the
 * school modes and elite_teacher_item for teachers, and onBindViewHolder fills the shared
 * ViewHolder's views for that mode. School rows wrap the position onto the list with a modulo and
 * show the school name and a logo. On tap they open SchoolActivity with the name and image URLs as
 * extras and store the school id through DbAccess. Teacher rows open TeacherActivity and store the
 * user id the same way.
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
import com.example.administrator.selectivecourses.Bean.SchoolBean;
import com.example.administrator.selectivecourses.Bean.UserListBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.SchoolActivity;
import com.example.administrator.selectivecourses.UI.TeacherActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;

import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {

    private Context context;
    private List<SchoolBean.DataBean.ContentBean> strings;
    private List<UserListBean.DataBean.ContentBean> contentBeans;
    /**
     * Mode set in the constructors: 0 and 2 read strings, and 1 reads contentBeans. The other list
     * stays null, so the mode must match the constructor used.
     */
    private int num;
    /**
     * Last school bound. Each school-mode bind overwrites it, so click handlers re-read the list
     * by position instead of using this field.
     */
    private SchoolBean.DataBean.ContentBean school;
    private TextView school_name;


    /**
     * School constructor, for num 0 or 2.
     */
    public HorizontalAdapter(Context context, List<SchoolBean.DataBean.ContentBean> strings, int num) {
        this.context = context;
        this.strings = strings;
        this.num = num;
    }

    /**
     * Teacher constructor, for num 1. Both constructors take a List, so the trailing int i keeps
     * this one's erased signature distinct from the school constructor's.
     */
    public HorizontalAdapter(Context context, List<UserListBean.DataBean.ContentBean> contentBeans, int num, int i) {
        this.context = context;
        this.contentBeans = contentBeans;
        this.num = num;
    }

    private HorizontalAdapter.OnItemClickLitener mOnItemClickLitener;


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @NonNull
    @Override
    public HorizontalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HorizontalAdapter.ViewHolder myViewHolder = null;
        // Both school modes share horizontal_item, and teachers use elite_teacher_item.
        if (num == 0) {
            myViewHolder = new HorizontalAdapter.ViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.horizontal_item, parent, false));
        } else if (num == 1) {
            myViewHolder = new HorizontalAdapter.ViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.elite_teacher_item, parent, false));
        } else if (num == 2) {
            myViewHolder = new HorizontalAdapter.ViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.horizontal_item, parent, false));
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalAdapter.ViewHolder holder, final int position) {
        final int p;
        // Mode 2 shows the circular logo. Its getItemCount is strings.size(), so a bound position
        // is always below the size and the modulo leaves it unchanged.
        if (num == 2) {
            // An empty list reports no items in either school mode, so it is never bound.
            if (strings.size() != 0) {
                p = position % strings.size();
                school = strings.get(p);
            }
            // School rows hide the first text line and show the name in the second, at 13sp in
            // dark grey.
            holder.school_name.setVisibility(View.GONE);
            holder.school_name2.setTextSize(13f);
            holder.school_name2.setTextColor(Color.parseColor("#333333"));
            holder.school_name2.setText(school.getSchoolName());
            // An empty logo URL shows img_no_logo. Otherwise Glide loads it as a bitmap with
            // memory and disk caches off, so it is fetched again on each bind.
            if (StringUtils.isEmpty(school.getCircularLogoImageURL())) {
                holder.image_hi.setImageResource(R.mipmap.img_no_logo);
            } else {
                Glide.with(context).load(school.getCircularLogoImageURL()).asBitmap().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.image_hi);
            }
            // The click recomputes the school from position rather than reading the shared school
            // field, which later binds overwrite. The extras carry the name, circular logo URL and
            // cover image URL, and the id goes through DbAccess.
            holder.horizontal_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, SchoolActivity.class)
                            .putExtra("name", strings.get(position % strings.size()).getSchoolName())
                            .putExtra("imageUrl", strings.get(position % strings.size()).getCircularLogoImageURL())
                            .putExtra("bgImage", strings.get(position % strings.size()).getCoverImageURL()));
                    DbAccess.setschoolId(strings.get(position % strings.size()).getSchoolId());
                }
            });
        } else if (num == 0) {
            if (strings.size() != 0) {
                // Maps the very large carousel position onto the list: with three schools,
                // position 7 gives 7 % 3 = 1, the second school.
                p = position % strings.size();
                school = strings.get(p);
            }
            holder.school_name.setVisibility(View.GONE);
            holder.school_name2.setTextSize(13f);
            holder.school_name2.setTextColor(Color.parseColor("#333333"));
            holder.school_name2.setText(school.getSchoolName());
            // Mode 0 displays the plain logo URL, yet its click still passes the circular logo URL
            // as imageUrl, the same extra that mode 2 sends.
            if (StringUtils.isEmpty(school.getLogoImageURL())) {
                holder.image_hi.setImageResource(R.mipmap.img_no_logo);
            } else {
                Glide.with(context).load(school.getLogoImageURL()).asBitmap().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.image_hi);
            }
            holder.horizontal_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, SchoolActivity.class)
                            .putExtra("name", strings.get(position % strings.size()).getSchoolName())
                            .putExtra("imageUrl", strings.get(position % strings.size()).getCircularLogoImageURL())
                            .putExtra("bgImage", strings.get(position % strings.size()).getCoverImageURL()));
                    DbAccess.setschoolId(strings.get(position % strings.size()).getSchoolId());
                }
            });
        } else if (num == 1) {
            // Teacher rows use position directly, with no wrap, because their count is
            // contentBeans.size(). They fill the teacher name, round head image and school name
            // views.
            holder.school_teacher_name.setText(contentBeans.get(position).getFullName());
            if (StringUtils.isEmpty(contentBeans.get(position).getHeadImageURL())) {
                holder.round_teacher_image.setImageResource(R.mipmap.head_sculpture);
            } else {
                Glide.with(context).load(contentBeans.get(position).getHeadImageURL()).asBitmap().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.round_teacher_image);
            }
            holder.horizontal_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, TeacherActivity.class));
                    DbAccess.setTeacherId(contentBeans.get(position).getUserId());
                }
            });
            // getSchool() must be non-null for every teacher, or binding throws.
            holder.school_name.setText(contentBeans.get(position).getSchool().getSchoolName());
        }
        if (mOnItemClickLitener != null) {

        }
    }

    @Override
    public int getItemCount() {
        // Mode 0 reports Integer.MAX_VALUE items (none for an empty list) so the carousel scrolls
        // without an end; the modulo in onBindViewHolder maps each position back onto the list.
        // Modes 1 and 2 require their list to be non-null.
        if (num == 0) {
            return strings.isEmpty() ? 0 : Integer.MAX_VALUE;
        } else if (num == 2) {
            return strings.size();
        } else {
            return contentBeans.size();
        }
    }

    /**
     * Looks up all six ids whatever the layout. findViewById returns null for an id the inflated
     * layout lacks, so each mode must touch only the views its own layout has.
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
            school_teacher_name = view.findViewById(R.id.school_teacher_name);
            round_teacher_image = view.findViewById(R.id.round_teacher_image);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; in mode 0, positions run up to Integer.MAX_VALUE - 1.
        return position;
    }


}
