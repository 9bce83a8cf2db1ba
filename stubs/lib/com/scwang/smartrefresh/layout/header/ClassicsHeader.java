// Stands in for SmartRefreshLayout 1.x ClassicsHeader: a text header showing the pull state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    private static final String[] TEXTS = {"下拉可以刷新", "释放立即刷新", "正在刷新..."};

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setState(0);
    }

    /** 0 pulling, 1 ready to release, 2 refreshing. */
    public void setState(int state) {
        setText(TEXTS[state]);
    }
}
