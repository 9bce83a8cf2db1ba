/*
 * Shows the er_dialog layout with the theme given to the constructor and does nothing more. It
 * sets no listeners, window size or data, so the dialog closes only through default Dialog
 * behaviour such as the back key.
 */
package com.example.administrator.selectivecourses.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.example.administrator.selectivecourses.Adapter.SchoolAdapter;
import com.example.administrator.selectivecourses.R;

public class ErDialog extends Dialog {
    private Context context;
    private SchoolAdapter adapter;

    public ErDialog( Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View er_dialog = LayoutInflater.from(context).inflate(R.layout.er_dialog, null);
        setContentView(er_dialog);
    }
}
