/*
 * List dialog for picking a school. It shows the given schools through SchoolAdapter. Tapping a
 * row writes that school's name into the caller's EditText, stores the school's id through
 * DbAccess and closes the dialog.
 */
package com.example.administrator.selectivecourses.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.administrator.selectivecourses.Adapter.SchoolAdapter;
import com.example.administrator.selectivecourses.Bean.SchoolBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;

import java.util.List;

/*
 * 选择器弹窗
 * */
public class SchoolDialog extends Dialog {
    private Context context;
    private ListView listView;
    private SchoolAdapter adapter;
    private List<SchoolBean.DataBean.ContentBean> schools;
    private EditText schoolEdit;

    /**
     * schoolEdit receives the chosen school name. The list is shared with the adapter, so both index
     * the same positions.
     */
    public SchoolDialog(Context context, List<SchoolBean.DataBean.ContentBean> schools, int theme, EditText schoolEdit) {
        super(context, theme);
        this.context = context;
        this.schools = schools;
        this.schoolEdit = schoolEdit;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.school_dialog, null);
        listView = view.findViewById(R.id.list_school_dialog);
        adapter = new SchoolAdapter(context, schools);
        listView.setAdapter(adapter);
        setContentView(view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Name and id are read from the same entry, so the text placed in the EditText and
                // the stored id belong to the tapped row.
                schoolEdit.setText(schools.get(position).getSchoolName());
                // Only the id is persisted; the name is kept only in the caller's EditText.
                DbAccess.setschoolId(schools.get(position).getSchoolId());
                dismiss();
            }
        });
    }


}
