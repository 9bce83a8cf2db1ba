/*
 * Feeds the main screen's swipe pager with three pages, creating a new fragment for each position
 * the pager asks for and reporting a fixed count of three.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.administrator.selectivecourses.Fragment.FreeFragment;
import com.example.administrator.selectivecourses.Fragment.HomeFragment;
import com.example.administrator.selectivecourses.Fragment.MyFragment;

//首页滑动列表
public class MainFragmentAdapter extends FragmentPagerAdapter {
    public MainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Same order as MainActivity's TAB_TITLES: home, free, my.
        Fragment fragment = null;
        // Positions outside 0 to 2 match no case and return null; because getCount returns 3, the
        // pager never requests them, so a new page needs a case here and a higher count below
        // together.
        switch (position) {
            case 0:
                fragment = new HomeFragment();//首页
                break;
            case 1:
                fragment = new FreeFragment();//免费
                break;
            case 2:
                fragment = new MyFragment();//我的
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
