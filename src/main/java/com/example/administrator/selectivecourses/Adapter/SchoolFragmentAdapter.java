/*
 * Provides the school screen's two tabs to a ViewPager: position 0 courses (ClassFragment) and
 * position 1 teachers (TeacherFragment), each created new when getItem is called.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.administrator.selectivecourses.Fragment.ClassFragment;
import com.example.administrator.selectivecourses.Fragment.TeacherFragment;

//学校滑动列表
public class SchoolFragmentAdapter extends FragmentPagerAdapter {
    public SchoolFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions other than 0 and 1 return null; getCount limits the pager to these two.
        switch (position) {
            case 0:
                fragment = new ClassFragment();//课程
                break;
            case 1:
                fragment = new TeacherFragment();//老师
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem.
        return 2;
    }
}
