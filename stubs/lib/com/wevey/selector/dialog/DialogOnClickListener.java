// Stands in for weavey NormalSelectDialog 1.x DialogOnClickListener.
package com.wevey.selector.dialog;

import android.view.View;

public interface DialogOnClickListener {
    void clickLeftButton(View view);

    void clickRightButton(View view);
}
