/*
 * Feeds an AdapterView with search_school_item cells for the schools in a search result, each cell
 * showing a logo and a school name. getView reuses recycled cells through the ViewHolder kept in
 * the view tag and binds the school at that position. A tap starts SchoolActivity with the
 * school's name and round logo URL as extras. The school id goes to DbAccess instead of into the
 * intent.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.selectivecourses.Bean.SearchListBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.SchoolActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;

import java.util.List;

public class GridSchoolAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    /**
     * Kept as given; a null list is treated as empty by getCount and getItem.
     */
    private List<SearchListBean.DataBeanXXXXX.SchoolResultBean.DataBeanXX.ContentBeanXX> mArrayList = null;


    public GridSchoolAdapter(Context context, List<SearchListBean.DataBeanXXXXX.SchoolResultBean.DataBeanXX.ContentBeanXX> arrayList) {
        this.mContext = context;
        this.mArrayList = arrayList;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list returns null; otherwise the school at that position.
        return mArrayList == null ? null : mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new cell is inflated and has its views looked up; a recycled one reuses the
        // ViewHolder from its tag.
        if (convertView == null) {
            convertView = mInflater.from(mContext).inflate(R.layout.search_school_item, parent, false);
            holder = new ViewHolder();
            holder.grid_image = convertView.findViewById(R.id.school_image);
            holder.horizontal_ll = convertView.findViewById(R.id.horizontal_ll);
            holder.school_name = convertView.findViewById(R.id.school_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String logoImageURL = mArrayList.get(position).getLogoImageURL();
        // An empty logo URL shows img_no_logo. Setting the image on both paths keeps a recycled
        // cell from showing another school's logo.
        if (StringUtils.isEmpty(logoImageURL)) {
            holder.grid_image.setImageResource(R.mipmap.img_no_logo);
        }else {
            Glide.with(mContext)
                    .load(logoImageURL)
                    .into(holder.grid_image);
        }
        holder.horizontal_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid shows getLogoImageURL, but the extra carries getCircularLogoImageURL
                // joined with "", so a null URL arrives as the text "null".
                mContext.startActivity(new Intent(mContext, SchoolActivity.class)
                        .putExtra("name",mArrayList.get(position).getSchoolName())
                        .putExtra("imageUrl",mArrayList.get(position).getCircularLogoImageURL()+""));
                // The school id is stored through DbAccess.setschoolId, not put in the intent.
                DbAccess.setschoolId(mArrayList.get(position).getSchoolId());
            }
        });
        holder.school_name.setText(mArrayList.get(position).getSchoolName());
        return convertView;
    }

    /**
     * Holds the three cell views, stored in the cell's tag for reuse.
     */
    class ViewHolder {
        ImageView grid_image;
        TextView school_name;
        LinearLayout horizontal_ll;
    }
}
