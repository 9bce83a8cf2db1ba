/*
 * Tests the home tab of MainActivity against the course server: the banner, the school, teacher
 * and student rows, the course grids, the self-scrolling live list, the scan button, leaving
 * early, and the version check. open() starts the activity, keeps the HomeFragment view in home,
 * drops the permission intent, and waits for seeded content; next() then checks which activity the
 * last tap started. Some tests first call reseed, which rewrites the server's seed data with regex
 * replacements before the screen loads. Rows are found by their exact text because the
 * self-scrolling rows keep rebinding and shifting.
 */
package com.example.administrator.selectivecourses;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.example.administrator.selectivecourses.Dialog.PwdDialog;
import com.example.administrator.selectivecourses.Fragment.HomeFragment;
import com.example.administrator.selectivecourses.UI.LiveActivity;
import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.UI.SchoolActivity;
import com.example.administrator.selectivecourses.UI.SearchActivity;
import com.example.administrator.selectivecourses.UI.TeacherActivity;
import com.example.administrator.selectivecourses.UI.ZxingActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class HomeTest extends JobTest {
    private MainActivity main;
    private View home;

    private void open() throws Exception {
        main = start(MainActivity.class, new Intent());
        // The fragment view is taken right after setup so that home is set before the wait reads
        // it.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) home = f.getView();
        startedBy(main); // the camera permission request
        // the students and live rows scroll by themselves, so only their having rows is awaited
        waitFor(() -> texts(home).contains("张明远") && texts(home).contains("初二数学·全等三角形")
                && texts(home.findViewById(R.id.recycle_view_home3)).length() > 0
                && texts(home.findViewById(R.id.auto_recycle)).length() > 0);
    }

    /**
     * Takes the next recorded start and fails unless it targets the given class; the intent is
     * returned so its extras can be checked.
     */
    private Intent next(Class<?> type) {
        Intent i = startedBy(main);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void bannerTapAndSchoolsRowOpenTheSchoolPage() throws Exception {
        open();
        Banner banner = (Banner) home.findViewById(R.id.banner);
        // The banner must have exactly two children, and tapping the first starts nothing.
        assertEquals(2, banner.getChildCount());
        banner.getChildAt(0).performClick();
        assertNull(startedBy(main));
        // The schools row scrolls by itself, so tapRow is used; the tap also stores school id 2 in
        // DbAccess.
        tapRow((RecyclerView) home.findViewById(R.id.recycle_view_home), "育才学校");
        assertEquals("育才学校", next(SchoolActivity.class).getStringExtra("name"));
        assertEquals(2, DbAccess.getSchoolId());
        home.findViewById(R.id.search_ll).performClick();
        next(SearchActivity.class);
    }

    @Test
    public void courseGridsRefuseClosedSchoolsAndAskLoggedOutUsersToLogInForPaidOnes() throws Exception {
        open();
        // A course of a school closed to outsiders is refused with a toast while logged out.
        click(home.findViewById(R.id.grid_view2), "初一数学·一元一次方程");
        assertEquals("暂不支持对外开放", ShadowToast.getTextOfLatestToast());
        assertNull(startedBy(main));
        click(home.findViewById(R.id.grid_view), "初二数学·全等三角形");
        // A paid course tapped while logged out opens LoginActivity with the extra activity = "1".
        assertEquals("1", next(LoginActivity.class).getStringExtra("activity"));
        // This course opens play directly even while logged out.
        click(home.findViewById(R.id.grid_view3), "小学数学·加减法");
        Intent play = next(PlayActivity.class);
        assertEquals("1", play.getStringExtra("id"));
        logIn(5, "4", 2);
        // After logging in at school 2, the course refused earlier opens with id "4".
        click(home.findViewById(R.id.grid_view2), "初一数学·一元一次方程");
        assertEquals("4", next(PlayActivity.class).getStringExtra("id"));
    }

    @Test
    public void teachersAndStudentsRowsOpenTheTeacherPage() throws Exception {
        open();
        // The teachers row is tapped with plain click, and the tap stores teacher id 3 in
        // DbAccess.
        click(home.findViewById(R.id.recycle_view_home2), "张明远");
        next(TeacherActivity.class);
        assertEquals(3, DbAccess.getTeacherId());
        tapRow((RecyclerView) home.findViewById(R.id.recycle_view_home3), "小红");
        // The intent from the student tap is used to start the real TeacherActivity, whose page
        // must then show the student's full name.
        final TeacherActivity page = start(TeacherActivity.class, next(TeacherActivity.class));
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("刘小红"));
    }

    @Test
    public void noStudentsLeaveTheStudentsRowEmpty() throws Exception {
        // Each match of roleId 4, a one-digit schoolId, then state 1 is given state 0, with the
        // captured schoolId put back through $1.
        reseed("\"roleId\":4,(\"schoolId\":\\d),\"state\":1", "\"roleId\":4,$1,\"state\":0");
        // open() is not used because its wait needs the students row to have text.
        main = start(MainActivity.class, new Intent());
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) home = f.getView();
        final RecyclerView students = (RecyclerView) home.findViewById(R.id.recycle_view_home3);
        waitFor(() -> texts(home).contains("张明远") && students.getAdapter() != null);
        // One second of looper time lets the student list bind before its children are counted.
        advance(1);
        assertEquals(0, students.getChildCount());
    }

    @Test
    public void liveRowsOpenToTheSchoolShowTheirOwnStateOnTap() throws Exception {
        // 数学公开课 (started) is also open to the school only
        reseed("\"数学公开课\",\"userId\":1,\"openType\":1", "\"数学公开课\",\"userId\":1,\"openType\":2");
        open();
        RecyclerView lives = (RecyclerView) home.findViewById(R.id.auto_recycle);
        tapRow(lives, "数学公开课");
        assertEquals("1", next(LiveActivity.class).getStringExtra("id"));
        // On these rows, the first tap of this live only fills in its padded state text and starts
        // nothing.
        click(lives, "英语口语课"); // on the same rows
        assertTrue(texts(lives).contains("英语口语课|  未开始  |"));
        assertNull(startedBy(main));
    }

    @Test
    public void liveListOpensLiveAsksThePasswordOrSaysNotStarted() throws Exception {
        open();
        RecyclerView lives = (RecyclerView) home.findViewById(R.id.auto_recycle);
        // Before any tap, a row showing this live must have an empty state text, even after the
        // rows are rebound while scrolling.
        noStateBeforeATap(lives, "英语口语课"); // open to the school, also on a row that showed another live
        tapRow(lives, "数学公开课");
        assertEquals("1", next(LiveActivity.class).getStringExtra("id"));
        tapRow(lives, "古诗鉴赏");
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        // The toasts are cleared so the next check cannot pass on the earlier "not started" toast.
        ShadowToast.reset();
        // Here the first tap must only show the state, and the second must give the toast.
        tapRow(lives, "英语口语课"); // open to the school: the first tap only shows its state
        assertTrue(texts(lives).contains("英语口语课|  未开始  |"));
        tapRow(lives, "英语口语课");
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        assertNull(startedBy(main));
        // The encrypted live must show a PwdDialog instead of starting anything.
        tapRow(lives, "几何专题(加密)");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PwdDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(startedBy(main));
    }

    /** Scrolls a self-scrolling row (a fresh bind each time) until the item shows, then taps it. */
    private static void tapRow(RecyclerView list, String name) {
        // Lists longer than 8 items are scanned from position 4, others from 0, with at most four
        // positions tried: 10 items give 4 to 7, 3 items give 0 to 2.
        int count = list.getAdapter().getItemCount(), from = count > 8 ? 4 : 0;
        for (int k = from; k < Math.min(from + 4, count); k++) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(k, 0);
            // A short idle after each scroll lets the rows bind before they are searched.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int c = 0; c < list.getChildCount(); c++)
                if (find(list.getChildAt(c), name) != null) {
                    click(list.getChildAt(c), name);
                    return;
                }
        }
        // The test fails with the name when no tried position showed it.
        fail(name);
    }

    @Test
    public void scanButtonNeedsALogin() throws Exception {
        open();
        // While logged out the scan button leads to LoginActivity; after logIn the same tap opens
        // ZxingActivity.
        home.findViewById(R.id.my_er).performClick();
        next(LoginActivity.class);
        logIn(4, "4", 1);
        home.findViewById(R.id.my_er).performClick();
        next(ZxingActivity.class);
    }

    @Test
    public void leavingHomeBeforeItsAnswersCrashesNothingAndFillsNothing() throws Exception {
        final View[] left = new View[1];
        // The server's lock is held while the activity is set up and destroyed, so its answers
        // arrive only after the screen is gone and are then run.
        leaveBeforeAnswers(() -> {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
            for (Fragment f : c.get().getSupportFragmentManager().getFragments())
                if (f instanceof HomeFragment) left[0] = f.getView();
            c.pause().stop().destroy();
        });
        // The late answers must leave the grid and the schools list without any adapter.
        assertNull(((GridView) left[0].findViewById(R.id.grid_view)).getAdapter());
        assertNull(((RecyclerView) left[0].findViewById(R.id.recycle_view_home)).getAdapter());
    }

    @Test
    public void aServerWithoutAVersionEntryRecordsNoUpdate() throws Exception {
        // Renaming the key removes the app_version entry from the server's data.
        reseed("\"keying\":\"app_version\"", "\"keying\":\"app_notes\"");
        open();
        // The stored flag must become "1" when no version entry is found.
        waitFor(() -> "1".equals(DbAccess.getIsUp()));
    }
}
