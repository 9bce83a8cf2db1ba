/*
 * Backs a grid of teacher cells from one of two lists, a user list or a list of search results,
 * and the int num picks which one getCount, getItem and getView read: 1 reads the search results
 * and any other value reads the user list. getView fills a recycled cell from the chosen list.
 * Every cell shows a head image. User-list rows add a sex icon and, when num is 0, the full name,
 * while search rows show only the full name. Tapping a cell opens TeacherActivity and stores that
 * row's user id through DbAccess.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.SearchListBean;
import com.example.administrator.selectivecourses.Bean.UserListBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.TeacherActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class GridTeacherAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<UserListBean.DataBean.ContentBean> mArrayList = null;
    private List<SearchListBean.DataBeanXXXXX.UserResultBean.DataBeanX.ContentBeanX> resultBeans = null;
    /**
     * Mode switch, set only in the constructors: 1 reads resultBeans and any other value reads
     * mArrayList. Every row of one adapter takes the same getView branch, so a recycled cell never
     * carries settings made for another mode.
     */
    private int num;

    /**
     * User-list constructor, so num should not be 1. With num 1, getCount reads resultBeans, which
     * this constructor leaves null, and the grid shows no cells.
     */
    public GridTeacherAdapter(Context context, List<UserListBean.DataBean.ContentBean> arrayList, int num) {
        mContext = context;
        mArrayList = arrayList;
        this.num = num;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both List parameters erase to List, so the trailing int b is what keeps the two
     * constructors' signatures distinct. Pass num 1 so the adapter reads these search results.
     */
    public GridTeacherAdapter(Context context, List<SearchListBean.DataBeanXXXXX.UserResultBean.DataBeanX.ContentBeanX> arrayList, int num, int b) {
        mContext = context;
        resultBeans = arrayList;
        this.num = num;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list for the selected mode yields zero cells instead of an exception.
        if (num == 1) {
            return resultBeans != null ? resultBeans.size() : 0;
        } else {
            return mArrayList != null ? mArrayList.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (num == 1) {
            // Returns null when the selected list is null. Otherwise position must lie within the
            // list, because List.get throws for an out-of-range index.
            return resultBeans != null ? resultBeans.get(position) : null;
        } else {
            return mArrayList != null ? mArrayList.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, not the teacher's user id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated cell runs findViewById. The lookups are kept in a ViewHolder
        // stored as the view's tag, and a recycled convertView gets them back from that tag.
        if (convertView == null) {
            // from is a static LayoutInflater method, so the inflater comes from mContext, not
            // from mInflater's value. Passing parent with false applies the parent's layout
            // parameters without attaching the view, which the adapter view does itself.
            convertView = mInflater.from(mContext).inflate(R.layout.grid_teacher_item, parent, false);
            holder = new ViewHolder();
            holder.grid_teacher_ll = convertView.findViewById(R.id.grid_teacher_ll);
            holder.grid_image = convertView.findViewById(R.id.round_teacher_image);
            holder.sex_in = convertView.findViewById(R.id.sex_in);
            holder.school_name2 = convertView.findViewById(R.id.school_name2);
            holder.school_name = convertView.findViewById(R.id.school_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (num != 1) {
            String headImageURL = mArrayList.get(position).getHeadImageURL();
            // An empty head image URL falls back to the bundled head_sculpture image.
            if (StringUtils.isEmpty(headImageURL)) {
                holder.grid_image.setImageResource(R.mipmap.head_sculpture);
            } else {
                // Glide loads the URL as a bitmap with both memory and disk caching turned off, so
                // each bind fetches the image again.
                Glide.with(mContext).load(headImageURL).asBitmap().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.grid_image);
            }
            // num 2 only shrinks the second text line to 13sp and sets neither text. num 0 hides
            // that line and writes the full name in grey into the first. Other values besides 1 do
            // neither.
            if (num == 2) {
                holder.school_name2.setTextSize(13f);
            } else if (num == 0) {
                holder.school_name2.setVisibility(View.GONE);
                holder.school_name.setTextColor(Color.parseColor("#696969"));
                holder.school_name.setText(mArrayList.get(position).getFullName());
            }
            // Only a sex value of exactly 1 gets the man icon; every other value gets the woman
            // icon, set as the view's background.
            if (mArrayList.get(position).getSex() != 1) {
                holder.sex_in.setBackgroundResource(R.mipmap.woman);
            } else {
                holder.sex_in.setBackgroundResource(R.mipmap.man);
            }
            // The listener is replaced on every bind, so a recycled cell opens the teacher at its
            // current position, captured through the final position parameter.
            holder.grid_teacher_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The teacher id is not put on the Intent. It is stored through DbAccess right
                    // after the launch request, and startActivity returns before the new activity
                    // is created.
                    mContext.startActivity(new Intent(mContext, TeacherActivity.class));
                    DbAccess.setTeacherId(mArrayList.get(position).getUserId());
                }
            });
        } else {
            // Search-result rows always hide the second line and show the grey full name; this
            // branch never sets sex_in.
            String headImageURL = resultBeans.get(position).getHeadImageURL();
            if (StringUtils.isEmpty(headImageURL)) {
                holder.grid_image.setImageResource(R.mipmap.head_sculpture);
            } else {
                Glide.with(mContext).load(headImageURL).asBitmap().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.grid_image);
            }
            holder.school_name2.setVisibility(View.GONE);
            holder.school_name.setTextColor(Color.parseColor("#696969"));
            holder.school_name.setText(resultBeans.get(position).getFullName());
            holder.grid_teacher_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, TeacherActivity.class));
                    DbAccess.setTeacherId(resultBeans.get(position).getUserId());
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the cell's views so getView looks them up once per inflated cell.
     */
    class ViewHolder {
        RoundedImageView grid_image;
        TextView school_name, school_name2;
        ImageView sex_in;
        LinearLayout grid_teacher_ll;

    }

}
