/*
 * Shows a centered confirm-or-cancel prompt from the up_version_dialog layout. Cancel dismisses
 * the dialog, while confirm only calls end() on the ClickListenerInterface supplied through
 * setClickListenerInterface. That listener must be set before the user taps confirm, because the
 * handler calls it without a null check.
 */
package com.example.administrator.selectivecourses.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.administrator.selectivecourses.R;

import rx.Subscription;

public class UpDialog extends Dialog {
    private Context context;
    private TextView text_exit;
    private TextView text_true;
    private Subscription subscription;

    private int state = 2;
    private int id = 0;

    public UpDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.up_version_dialog, null);


        text_exit = view.findViewById(R.id.text_exit);
        text_true = view.findViewById(R.id.text_true);
        setContentView(view);


        // Sizing is applied after setContentView, once the window has content to measure.
        Window window = getWindow();
        //根据xml布局文件中的控件大小调整Dialog的大小
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        text_true.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing here dismisses the dialog, so it stays open unless end() closes
                        // it.
                        clickListenerInterface.end();
                    }
                }
        );
        text_exit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
    }


    /**
     * Callback invoked by the confirm text; it takes no arguments and returns nothing.
     */
    public interface ClickListenerInterface {
        public void end();
    }

    private ClickListenerInterface clickListenerInterface;

    /**
     * Replaces any earlier listener, so the last one set before confirm is tapped is the one
     * called.
     */
    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

}
