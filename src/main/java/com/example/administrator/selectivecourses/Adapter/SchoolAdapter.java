/*
 * Fills an AdapterView with school names from SchoolBean content entries, one dialog_item_school
 * row each. getView reuses convertView when given and keeps its TextView in a ViewHolder stored as
 * the view's tag, so findViewById runs only once per inflated row.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.selectivecourses.Bean.SchoolBean;
import com.example.administrator.selectivecourses.R;

import java.util.List;

//学校适配器
public class SchoolAdapter extends BaseAdapter {
    private Context context;
    private List<SchoolBean.DataBean.ContentBean> contents;
    private LayoutInflater mInflater = null;


    public SchoolAdapter(Context context, List<SchoolBean.DataBean.ContentBean> contents) {
        this.context = context;
        this.contents = contents;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return (contents == null) ? 0 : contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // LayoutInflater.from is static, so this call obtains an inflater from context and the
            // field's value plays no part in it.
            convertView = mInflater.from(context).inflate(R.layout.dialog_item_school, parent, false);
            holder = new ViewHolder();
            holder.school_item = convertView.findViewById(R.id.school_name);
            convertView.setTag(holder);
        } else {
            // A reused row already carries the holder set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.school_item.setText(contents.get(position).getSchoolName());

        return convertView;
    }

    class ViewHolder {
        private TextView school_item;


    }
}
