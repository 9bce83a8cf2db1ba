/*
 * Shows a list of subjects in the first ListView of the free_class_dialog layout, using
 * FreeDialogAdapter over a copy of the list passed in. Tapping a row toasts that subject's name,
 * which is looked up by position in the caller's original list.
 */
package com.example.administrator.selectivecourses.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.FreeDialogAdapter;
import com.example.administrator.selectivecourses.Bean.FreeListBean;
import com.example.administrator.selectivecourses.R;

import java.util.ArrayList;
import java.util.List;

public class ClassDialog extends Dialog {
    private ListView class_re1, class_re2, class_re3;
    private Context context;
    private FreeDialogAdapter adapter;
    private List<FreeListBean.DataBeanX.DataBean.SubjectListBean> subjects;

    /**
     * subjects must not be null, because ArrayList.addAll throws a NullPointerException when given
     * null.
     */
    public ClassDialog( Context context, List<FreeListBean.DataBeanX.DataBean.SubjectListBean> subjects, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.subjects = subjects;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(context).inflate(R.layout.free_class_dialog, null);
        class_re1 = inflate.findViewById(R.id.class_re1);
        class_re2 = inflate.findViewById(R.id.class_re2);
        class_re3 = inflate.findViewById(R.id.class_re3);
        // The adapter gets its own copy of the list, but the click handler reads the original
        // subjects list. A row position therefore matches the right subject only while the caller
        // leaves that list unchanged.
        List<FreeListBean.DataBeanX.DataBean.SubjectListBean> objects = new ArrayList<>();
        objects.addAll(subjects);
        adapter=new FreeDialogAdapter(context, objects);
        class_re1.setAdapter(adapter);
        setContentView(inflate);
        class_re1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(context, "你点击了"+subjects.get(i).getSubjectName(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
