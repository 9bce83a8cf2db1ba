/*
 * Supplies the three order tabs to a ViewPager: position 0 pending payment (OrderFragment), 1
 * completed (OrderFragment2), 2 refunds (OrderFragment3). Each getItem call builds a new fragment,
 * and FragmentPagerAdapter calls it only when the manager has no fragment for that position yet.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.administrator.selectivecourses.Fragment.OrderFragment;
import com.example.administrator.selectivecourses.Fragment.OrderFragment2;
import com.example.administrator.selectivecourses.Fragment.OrderFragment3;

//订单滑动列表
public class OrderFragmentAdapter extends FragmentPagerAdapter {
    public OrderFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A position outside 0–2 returns null; getCount keeps the pager from asking for one.
        switch (position) {
            case 0:
                fragment = new OrderFragment();//带付款
                break;
            case 1:
                fragment = new OrderFragment2();//已完成
                break;
            case 2:
                fragment = new OrderFragment3();//退款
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
