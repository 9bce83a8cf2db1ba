// Stands in for SmartRefreshLayout 1.x SpinnerStyle: Scale = the footer is stretched to fill the pulled gap.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * Only Scale exists here, while the library also has Translate, FixedBehind and other styles.
     */
    Scale
}
