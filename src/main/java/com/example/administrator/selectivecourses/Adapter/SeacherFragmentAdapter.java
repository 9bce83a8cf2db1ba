/*
 * Provides five search tabs to a ViewPager, in order AllSearchFragment, ClassSearchFragment,
 * TeacherSearchFragment, SchoolSearchFragment and LiveFragment. Each getItem call creates a fresh
 * fragment. FragmentPagerAdapter keeps created fragments in the FragmentManager and reuses them,
 * so getItem normally runs once per position.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.administrator.selectivecourses.Fragment.AllSearchFragment;
import com.example.administrator.selectivecourses.Fragment.ClassSearchFragment;
import com.example.administrator.selectivecourses.Fragment.LiveFragment;
import com.example.administrator.selectivecourses.Fragment.SchoolSearchFragment;
import com.example.administrator.selectivecourses.Fragment.TeacherSearchFragment;

public class SeacherFragmentAdapter extends FragmentPagerAdapter {
    public SeacherFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A position beyond 4 returns null; getCount keeps the pager from requesting one.
        switch (position){
            case 0:
                fragment=new AllSearchFragment();
                break;
            case 1:
                fragment=new ClassSearchFragment();
                break;
            case 2:
                fragment=new TeacherSearchFragment();
                break;
            case 3:
                fragment=new SchoolSearchFragment();
                break;
            case 4:
                fragment=new LiveFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem; adding a tab means changing both.
        return 5;
    }
}
