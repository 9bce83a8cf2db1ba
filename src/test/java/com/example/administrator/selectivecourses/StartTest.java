package com.example.administrator.selectivecourses;

import android.content.Intent;
import android.net.Uri;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.example.administrator.selectivecourses.Fragment.FreeFragment;
import com.example.administrator.selectivecourses.Fragment.HomeFragment;
import com.example.administrator.selectivecourses.Fragment.MyFragment;
import com.example.administrator.selectivecourses.UI.FirstActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends JobTest {

    @Test
    public void splashOpensTheMainScreenWithItsThreeTabs() throws Exception {
        FirstActivity first = start(FirstActivity.class, new Intent());
        assertNull(startedBy(first));
        advance(3);
        Intent next = startedBy(first);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains(main.getString(R.string.home_text)));
        assertTrue(shown, shown.contains(main.getString(R.string.free_text)));
        assertTrue(shown, shown.contains(main.getString(R.string.my_text)));
    }

    @Test
    public void deepLinkLogsTheUserIn() throws Exception {
        final FirstActivity first = start(FirstActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selectivecourses://open?userId=4")));
        advance(3);
        waitFor(() -> first.isFinishing());
        assertTrue(DbAccess.getisLogin());
        assertEquals(4, DbAccess.getUserId());
    }

    @Test
    public void deepLinkWithLtkOpensTheMainScreenLoggedOut() throws Exception {
        logIn(4, "4", 1);
        FirstActivity first = start(FirstActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selectivecourses://open?userId=ltk")));
        advance(3);
        assertEquals(MainActivity.class.getName(), startedBy(first).getComponent().getClassName());
        assertFalse(DbAccess.getisLogin());
    }

    @Test
    public void choosingATabShowsItsPage() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        Class<?>[] pages = {HomeFragment.class, FreeFragment.class, MyFragment.class};
        for (int i : new int[]{2, 1, 0}) {
            tabs.getTabAt(i).select();
            advance(1);
            assertEquals(i, pager.getCurrentItem());
            Fragment page = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (pages[i].isInstance(f)) page = f;
            assertTrue(pages[i].getSimpleName(), page.getUserVisibleHint());
            assertEquals(pager.getScrollX(), page.getView().getLeft());
        }
    }
}
