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
        // Nothing starts at once; only advancing three seconds lets the splash open the main
        // screen.
        assertNull(startedBy(first));
        advance(3);
        Intent next = startedBy(first);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        String shown = texts(main.getWindow().getDecorView());
        // The collected screen text is the failure message, so a missing tab label shows what was
        // actually on screen.
        assertTrue(shown, shown.contains(main.getString(R.string.home_text)));
        assertTrue(shown, shown.contains(main.getString(R.string.free_text)));
        assertTrue(shown, shown.contains(main.getString(R.string.my_text)));
    }

    private static Intent link(String userId) {
        // The userId goes into the query unescaped.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("selectivecourses://open?userId=" + userId));
    }

    @Test
    public void deepLinkLogsNoOneInAndRefreshesOnlyTheUserAlreadyLoggedIn() throws Exception {
        final FirstActivity loggedOut = start(FirstActivity.class, link("4"));
        advance(3);
        // The splash finishes only after it has acted on the link, so the test waits for that.
        waitFor(() -> loggedOut.isFinishing());
        assertEquals(MainActivity.class.getName(), startedBy(loggedOut).getComponent().getClassName());
        // A link alone does not log in anyone when no one is logged in.
        assertFalse(DbAccess.getisLogin());

        // User 5 of school 2 is logged in; a link for user 4 must leave that login untouched.
        logIn(5, "4", 2);
        final FirstActivity other = start(FirstActivity.class, link("4"));
        advance(3);
        waitFor(() -> other.isFinishing());
        assertEquals(MainActivity.class.getName(), startedBy(other).getComponent().getClassName());
        assertTrue(DbAccess.getisLogin());
        assertEquals(5, DbAccess.getUserId());
        assertEquals(2, DbAccess.getMySchoolId());

        final FirstActivity own = start(FirstActivity.class, link("5"));
        advance(3);
        waitFor(() -> own.isFinishing());
        assertEquals(MainActivity.class.getName(), startedBy(own).getComponent().getClassName());
        assertTrue(DbAccess.getisLogin());
        assertEquals(5, DbAccess.getUserId());
        // A link for the logged-in user's own id refreshes the stored user name from the server.
        assertEquals("xiaohong", DbAccess.getUserName());
    }

    @Test
    public void deepLinkWhoseUserInfoFailsStillOpensTheMainScreen() throws Exception {
        logIn(99, "4", 1);   // a user the server no longer knows: it refuses the info
        final FirstActivity refused = start(FirstActivity.class, link("99"));
        advance(3);
        waitFor(() -> refused.isFinishing());
        assertEquals(MainActivity.class.getName(), startedBy(refused).getComponent().getClassName());

        logIn(4, "4", 1);
        final FirstActivity failed = start(FirstActivity.class, link("4"));
        // The three seconds pass inside offline, so the info call fails; user 4's login must
        // survive it.
        offline(() -> advance(3));
        waitFor(() -> failed.isFinishing());
        assertEquals(MainActivity.class.getName(), startedBy(failed).getComponent().getClassName());
        assertTrue(DbAccess.getisLogin());
        assertEquals(4, DbAccess.getUserId());
    }

    @Test
    public void deepLinkWithLtkOpensTheMainScreenLoggedOut() throws Exception {
        // userId "ltk" logs out even a logged-in user.
        logIn(4, "4", 1);
        FirstActivity first = start(FirstActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selectivecourses://open?userId=ltk")));
        advance(3);
        assertEquals(MainActivity.class.getName(), startedBy(first).getComponent().getClassName());
        assertFalse(DbAccess.getisLogin());
    }

    @Test
    public void anInterruptedPermissionRequestLeavesTheMainScreenRunning() {
        MainActivity main = start(MainActivity.class, new Intent());
        // Empty arrays model a request interrupted before any answer; neither request code may
        // finish the activity.
        main.onRequestPermissionsResult(MainActivity.RESULT_CODE_STARTCAMERA, new String[0], new int[0]);
        main.onRequestPermissionsResult(MainActivity.RESULT_CODE_STARTAUDIO, new String[0], new int[0]);
        assertFalse(main.isFinishing());
    }

    @Test
    public void choosingATabShowsItsPage() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        Class<?>[] pages = {HomeFragment.class, FreeFragment.class, MyFragment.class};
        // The order 2, 1, 0 makes every select move the pager, including the move back to the
        // first page 0.
        for (int i : new int[]{2, 1, 0}) {
            tabs.getTabAt(i).select();
            advance(1);
            assertEquals(i, pager.getCurrentItem());
            Fragment page = null;
            // If several fragments match, the last one wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (pages[i].isInstance(f)) page = f;
            assertTrue(pages[i].getSimpleName(), page.getUserVisibleHint());
            // The shown page's left edge equals the pager's scroll: with no margin, page 2 sits at
            // twice the width when scrollX is twice the width.
            assertEquals(pager.getScrollX(), page.getView().getLeft());
        }
    }
}
