// Stands in for weavey NormalSelectDialog 1.x NormalAlertDialog: title, content and two buttons, its width and
// least height fractions of the screen, wrapping its content; a button tap closes it and calls the listener.
package com.wevey.selector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NormalAlertDialog {
    private final Dialog dialog;
    private final Builder builder;

    private NormalAlertDialog(final Builder b) {
        builder = b;
        Context context = b.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumHeight((int) (context.getResources().getDisplayMetrics().heightPixels * b.height));
        TextView title = text(root, b.titleText, b.titleTextColor, 18, new LinearLayout.LayoutParams(-1, -2));
        title.setVisibility(b.titleVisible ? View.VISIBLE : View.GONE);
        text(root, b.contentText, b.contentTextColor, 15, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        text(buttons, b.leftButtonText, b.leftButtonTextColor, 16, new LinearLayout.LayoutParams(0, -2, 1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (b.listener != null) b.listener.clickLeftButton(v);
            }
        });
        text(buttons, b.rightButtonText, b.rightButtonTextColor, 16, new LinearLayout.LayoutParams(0, -2, 1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (b.listener != null) b.listener.clickRightButton(v);
            }
        });
        dialog.setContentView(root);
    }

    private static TextView text(LinearLayout parent, String text, int color, int sp, LinearLayout.LayoutParams params) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        parent.addView(view, params);
        return view;
    }

    public void show() {
        dialog.show();
        DisplayMetrics dm = builder.context.getResources().getDisplayMetrics();
        dialog.getWindow().setLayout((int) (dm.widthPixels * builder.width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final Context context;
        private float width, height;
        private boolean titleVisible, canceledOnTouchOutside = true;
        private String titleText, contentText, leftButtonText, rightButtonText;
        private int titleTextColor = Color.BLACK, contentTextColor = Color.BLACK,
                leftButtonTextColor = Color.BLACK, rightButtonTextColor = Color.BLACK;
        private DialogOnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setTitleVisible(boolean visible) {
            titleVisible = visible;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            titleTextColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setContentText(String text) {
            contentText = text;
            return this;
        }

        public Builder setContentTextColor(int colorRes) {
            contentTextColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setLeftButtonText(String text) {
            leftButtonText = text;
            return this;
        }

        public Builder setLeftButtonTextColor(int colorRes) {
            leftButtonTextColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setRightButtonText(String text) {
            rightButtonText = text;
            return this;
        }

        public Builder setRightButtonTextColor(int colorRes) {
            rightButtonTextColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOnclickListener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public NormalAlertDialog build() {
            return new NormalAlertDialog(this);
        }
    }
}
