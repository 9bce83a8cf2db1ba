/*
 * Builds its view in onCreate, pins the window to the bottom edge at full screen width, and wires
 * two rows: one sends a plain-text share intent through a chooser and then closes the dialog, the
 * other only closes it.
 */
package com.example.administrator.selectivecourses.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.net.ApiImp;

/**
 * Bottom sheet that shares the app's download link through the system share sheet.
 */
public class ShareItemDialog extends Dialog {
    /**
     * Kept from the constructor because inflation, the string lookup and startActivity in the
     * click handler all go through it.
     */
    private Context context;
    private LinearLayout share_ll;
    private TextView text_exit;

    public ShareItemDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's layout params are dropped and the window
        // attributes set below decide the size.
        View view = LayoutInflater.from(context).inflate(R.layout.share_item_dialog, null);
        share_ll = view.findViewById(R.id.share_ll);
        text_exit = view.findViewById(R.id.text_exit);
        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT width makes the sheet span the screen, and WRAP_CONTENT height lets it take
        // only what its rows need.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The text is the app name, a colon and a space, then HOST with the fixed apk path
                // appended, for example "<name>: <HOST>/vod/system/app/app.apk".
                intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + ": " + ApiImp.HOST + "/vod/system/app/app.apk");
                // createChooser shows the app picker on every share rather than reusing a default
                // app.
                context.startActivity(Intent.createChooser(intent, "分享到"));
                dismiss();
            }
        });
        text_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
