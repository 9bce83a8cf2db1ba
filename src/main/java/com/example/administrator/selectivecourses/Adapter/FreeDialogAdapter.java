/*
 * Supplies subject names from a list to an AdapterView, one text row per subject. Views are
 * recycled: a new layout is inflated only when none is passed in, and its holder is kept in the
 * view tag for reuse.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.selectivecourses.Bean.FreeListBean;
import com.example.administrator.selectivecourses.R;

import java.util.List;

public class FreeDialogAdapter extends BaseAdapter {

    Context context;
    List<FreeListBean.DataBeanX.DataBean.SubjectListBean> dataBeans;
    private LayoutInflater mInflater = null;

    public FreeDialogAdapter(Context context, List<FreeListBean.DataBeanX.DataBean.SubjectListBean> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        return dataBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return dataBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the order of the list rather than anything
        // stable in the data.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a missing view is inflated and wired up. A reused view returns its holder from the
        // tag, so findViewById runs once per inflated layout.
        if (view == null) {
            view = mInflater.from(context).inflate(R.layout.free_dialog_item,viewGroup, false);
            holder = new ViewHolder();
            holder.class_name = view.findViewById(R.id.class_name);
                view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
            holder.class_name.setText(dataBeans.get(i).getSubjectName());
        return view;
    }

    class ViewHolder {
        TextView class_name;
    }

}
