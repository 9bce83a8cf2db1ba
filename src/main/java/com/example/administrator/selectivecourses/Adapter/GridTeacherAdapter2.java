/*
 * Backs a grid of teacher cells from either a user list or a list of search results. num 1 selects
 * the search results and any other value the user list, for getCount, getItem and getView alike.
 * User-list cells show the head image, a sex icon, the grey full name and the teacher's school
 * name beneath it. Search cells show only the head image and grey full name, with the school line
 * hidden. Tapping a cell opens TeacherActivity and stores the row's user id through DbAccess, and
 * cells reuse their looked-up views through a ViewHolder kept in the view's tag.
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

public class GridTeacherAdapter2 extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<UserListBean.DataBean.ContentBean> mArrayList = null;
    private List<SearchListBean.DataBeanXXXXX.UserResultBean.DataBeanX.ContentBeanX> resultBeans = null;
    /**
     * Set only in the constructors. Every row of one adapter therefore takes the same getView
     * branch, so the school line hidden for search rows never has to be made visible again after
     * recycling.
     */
    private int num;

    /**
     * num should differ from 1. Otherwise getCount reads the resultBeans list this constructor
     * leaves null and reports zero cells.
     */
    public GridTeacherAdapter2(Context context, List<UserListBean.DataBean.ContentBean> arrayList, int num) {
        mContext = context;
        mArrayList = arrayList;
        this.num = num;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both List parameters erase to List, so the extra int b keeps this constructor's erased
     * signature distinct from the other's.
     */
    public GridTeacherAdapter2(Context context, List<SearchListBean.DataBeanXXXXX.UserResultBean.DataBeanX.ContentBeanX> arrayList, int num, int b) {
        mContext = context;
        resultBeans = arrayList;
        this.num = num;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Zero cells when the list chosen by num is null.
        if (num == 1) {
            return resultBeans != null ? resultBeans.size() : 0;
        } else {
            return mArrayList != null ? mArrayList.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (num == 1) {
            return resultBeans != null ? resultBeans.get(position) : null;
        } else {
            return mArrayList != null ? mArrayList.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflates from grid_inclina_item without attaching; the adapter view adds the
            // returned cell itself.
            convertView = mInflater.from(mContext).inflate(R.layout.grid_inclina_item, parent, false);
            holder = new ViewHolder();
            holder.grid_teacher_ll = convertView.findViewById(R.id.grid_teacher_ll);
            holder.grid_image = convertView.findViewById(R.id.round_teacher_image);
            holder.school_name2 = convertView.findViewById(R.id.school_name2);
            holder.school_name = convertView.findViewById(R.id.school_name);
            holder.sex_in = convertView.findViewById(R.id.sex_in);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (num != 1) {
            String headImageURL = mArrayList.get(position).getHeadImageURL();
            // An empty URL falls back to head_sculpture. Otherwise Glide reloads the image with
            // memory and disk caches off.
            if (StringUtils.isEmpty(headImageURL)) {
                holder.grid_image.setImageResource(R.mipmap.head_sculpture);
            } else {
                Glide.with(mContext).load(headImageURL).asBitmap().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.grid_image);
            }
            // Sex 1 sets the man image and every other value the woman image, here as the
            // ImageView's source rather than its background.
            if (mArrayList.get(position).getSex() == 1) {
                holder.sex_in.setImageResource(R.mipmap.man);
            } else {
                holder.sex_in.setImageResource(R.mipmap.woman);
            }
            holder.school_name.setTextColor(Color.parseColor("#696969"));
            holder.school_name.setText(mArrayList.get(position).getFullName());
            // getSchool() must be non-null for every user-list row, or this line throws. Appending
            // an empty string turns the name into a String before setText.
            holder.school_name2.setText(mArrayList.get(position).getSchool().getSchoolName()+"");
            // Re-registered on each bind so the captured final position matches the row now shown
            // in a recycled cell. The id goes through DbAccess, not the Intent.
            holder.grid_teacher_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, TeacherActivity.class));
                    DbAccess.setTeacherId(mArrayList.get(position).getUserId());
                }
            });
        } else {
            String headImageURL = resultBeans.get(position).getHeadImageURL();
            if (StringUtils.isEmpty(headImageURL)) {
                holder.grid_image.setImageResource(R.mipmap.head_sculpture);
            } else {
                Glide.with(mContext).load(headImageURL).asBitmap().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.grid_image);
            }
            // Search rows hide the school line and show only the name.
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
     * Caches the five views found in a newly inflated cell.
     */
    class ViewHolder {
        RoundedImageView grid_image;
        TextView school_name, school_name2;
        LinearLayout grid_teacher_ll;
        private ImageView sex_in;
    }

}
