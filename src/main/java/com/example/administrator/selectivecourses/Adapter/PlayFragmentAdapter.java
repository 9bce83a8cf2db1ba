/*
 * Supplies the play screen's three tabs to a ViewPager: position 0 data (PlayDataFragment), 1
 * first-level comments (CommentFragment), 2 second-level comments (CommentTwoFragment). Each
 * getItem call creates a new fragment, and FragmentPagerAdapter asks only for positions it has not
 * yet added.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.administrator.selectivecourses.Fragment.CommentFragment;
import com.example.administrator.selectivecourses.Fragment.CommentTwoFragment;
import com.example.administrator.selectivecourses.Fragment.PlayDataFragment;

//播放页面适配器
public class PlayFragmentAdapter extends FragmentPagerAdapter {
    public PlayFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A position beyond 2 yields null, which getCount prevents the pager from requesting.
        switch (position) {
            case 0:
                fragment = new PlayDataFragment();//数据
                break;
            case 1:
                fragment = new CommentFragment();//评论一级
                break;
            case 2:
                fragment = new CommentTwoFragment();//评论二级
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem.
        return 3;
    }
}
