package com.example.administrator.selectivecourses.Util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Wraps a design TabLayout whose tabs are added by text. setupWithViewPager only makes a tab tap
 * show its page, so the tabs added with addTab stay (the pager adapters give no titles).
 */
public class EnhanceTabLayout extends FrameLayout {
    private TabLayout mTabLayout;

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        // The TabLayout is this frame's only child and fills it.
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addTab(String title) {
        mTabLayout.addTab(mTabLayout.newTab().setText(title));
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // This links tab to page only: swiping the pager does not change the selected tab, and no
        // tabs are added or removed.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
