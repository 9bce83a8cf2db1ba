// Stands in for SmartRefreshLayout 1.x ClassicsFooter: a text footer showing the pull state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView {
    private static final String[] TEXTS = {"上拉加载更多", "释放立即加载", "正在加载..."};
    /**
     * Defaults to Scale here, while the library's ClassicsFooter defaults to Translate.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Scale;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setState(0);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    /** 0 pulling, 1 ready to release, 2 loading. */
    public void setState(int state) {
        setText(TEXTS[state]);
    }
}
