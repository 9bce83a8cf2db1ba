/*
 * Drives the free-course tab of MainActivity against the course server: the three-level category
 * popup, the search and play screens, access to a closed school's course, and pull-to-refresh and
 * load-more on smart_free. open() selects the second tab, keeps the FreeFragment's view in the
 * free field, and waits for the three seeded courses; shows() and the tests read that field, so
 * every test calls open() first. drag() synthesises a vertical finger gesture, and makeFree()
 * changes a video through the app's own ApiImp so that a later reload has something new to show.
 * Results are read from visible texts, toasts and Robolectric's record of started activities.
 */
package com.example.administrator.selectivecourses;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.administrator.selectivecourses.Fragment.FreeFragment;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.UI.SearchActivity;
import com.example.administrator.selectivecourses.net.ApiImp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FreeTest extends JobTest {
    /**
     * The unfiltered list must show all three; each filter is checked by which of them remain.
     */
    private static final String MATH = "小学数学·加减法", ENGLISH = "初一英语·语法基础", CHINESE = "一年级语文·识字";
    private MainActivity main;
    private View free;

    private void open() throws Exception {
        main = start(MainActivity.class, new Intent());
        // Starting MainActivity records the camera permission request, which is consumed here so
        // later startedBy calls only see intents caused by taps.
        startedBy(main); // the camera permission request
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FreeFragment) free = f.getView();
        waitFor(() -> shows(MATH, ENGLISH, CHINESE));
    }

    /**
     * Containment on the joined texts: true only if every name occurs, and true for no names at
     * all.
     */
    private boolean shows(String... names) {
        String shown = texts(free);
        for (String n : names) if (!shown.contains(n)) return false;
        return true;
    }

    /** A finger drag over the refresh layout: dy > 0 pulls down, dy < 0 pulls up. */
    static void drag(View v, int dy) {
        // Every event shares the down time t, and each is stamped 20 ms after the previous one.
        long t = SystemClock.uptimeMillis();
        // For dy = 400 the y values are 300, 400, 500, 700, 700; for dy = -400 they are 300, 200,
        // 100, -100, -100, with x fixed at 100.
        int[] ys = {300, 300 + dy / 4, 300 + dy / 2, 300 + dy, 300 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
    }

    /** A teacher changes a video's price elsewhere (isCharge 0 = free). */
    private static void makeFree(int videoId) {
        // The call is blocked on its first result and must report state 200, so a failed server
        // update stops the test here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("isCharge", 0);
        assertEquals(200, ApiImp.get().updateVideo(map).toBlocking().first().getState());
    }

    @Test
    public void categoryPopupChoosesTheListAndAnItemOpensPlay() throws Exception {
        open();
        free.findViewById(R.id.search_ll).performClick();
        assertEquals(SearchActivity.class.getName(), startedBy(main).getComponent().getClassName());
        free.findViewById(R.id.classification_ll).performClick();
        // The popup is not held by any field here, so it is taken from Robolectric's record of the
        // latest popup window.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        final ListView levels = (ListView) popup.getContentView().findViewById(R.id.class_re1);
        final ListView subjects = (ListView) popup.getContentView().findViewById(R.id.class_re2);
        final ListView grades = (ListView) popup.getContentView().findViewById(R.id.class_re3);
        assertEquals(2, levels.getAdapter().getCount());
        shadowOf(levels).clickFirstItemContainingText("小学");
        // The subject list has no adapter until a level is picked, so that adapter is awaited
        // together with the filtered results.
        waitFor(() -> subjects.getAdapter() != null && shows(MATH, CHINESE) && !shows(ENGLISH));
        shadowOf(subjects).clickFirstItemContainingText("语文");
        waitFor(() -> grades.getAdapter() != null && shows(CHINESE) && !shows(MATH));
        // A grade with no matching course must show the no_message_image empty view.
        shadowOf(grades).clickFirstItemContainingText("二年级");
        waitFor(() -> free.findViewById(R.id.no_message_image).getVisibility() == View.VISIBLE);
        shadowOf(grades).clickFirstItemContainingText("一年级");
        waitFor(() -> shows(CHINESE));
        popup.dismiss();
        click(free, CHINESE);
        Intent play = startedBy(main);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The course id reaches PlayActivity as a string extra.
        assertEquals("7", play.getStringExtra("id"));
    }

    @Test
    public void pullToRefreshAndLoadMoreReloadTheList() throws Exception {
        open();
        View smart = free.findViewById(R.id.smart_free);
        // Making video 2 free before the pull-down means the refresh must bring a course the first
        // load did not show.
        makeFree(2);
        drag(smart, 400);
        waitFor(() -> shows("小学语文·拼音入门"));
        // Two seconds of looper time let the refresh finish before the load-more gesture.
        advance(2); // the refresh ends
        makeFree(6);
        RecyclerView list = (RecyclerView) free.findViewById(R.id.free_list);
        // The list is scrolled to its last item and idled briefly, so the upward drag starts at
        // the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        drag(smart, -400);
        // The load-more is judged by the adapter holding exactly 5 items.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void aSchoolClosedToOutsidersKeepsItsFreeCoursesToItsOwnUsers() throws Exception {
        open();
        click(free, ENGLISH);
        // Logged out, the course is refused with a toast and nothing is started.
        assertEquals("暂不支持对外开放", ShadowToast.getTextOfLatestToast());
        assertNull(startedBy(main));
        logIn(5, "4", 2);
        click(free, ENGLISH);
        // Logged in at school 2, the same tap opens play with id "5".
        assertEquals("5", startedBy(main).getStringExtra("id"));
        logIn(4, "4", 1);
        click(free, ENGLISH);
        // Logged in as a user of school 1, nothing is started again.
        assertNull(startedBy(main));
    }

    @Test
    public void aPickedCategoryStaysThroughRefreshAndLoadMore() throws Exception {
        open();
        free.findViewById(R.id.classification_ll).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) popup.getContentView().findViewById(R.id.class_re1)).clickFirstItemContainingText("小学");
        waitFor(() -> shows(MATH, CHINESE) && !shows(ENGLISH));
        popup.dismiss();
        View smart = free.findViewById(R.id.smart_free);
        final RecyclerView list = (RecyclerView) free.findViewById(R.id.free_list);
        // One pull-down and then one pull-up, each of which must keep the chosen level.
        for (int dy : new int[]{400, -400}) {
            // The old adapter is kept so the wait can require a new adapter object, proving the
            // gesture rebuilt the list.
            final RecyclerView.Adapter<?> before = list.getAdapter();
            drag(smart, dy);
            waitFor(() -> list.getAdapter() != before);
            assertTrue(shows(MATH, CHINESE));
            assertFalse(shows(ENGLISH));
            advance(2);
        }
    }

    @Test
    public void aRefreshWithoutAnAnswerEndsAndSaysSo() throws Exception {
        open();
        ViewGroup smart = (ViewGroup) free.findViewById(R.id.smart_free);
        // The gesture must run inside offline, which points ApiImp at a closed port only for the
        // duration of the runnable and then rebuilds it with the real host.
        offline(() -> drag(smart, 400));
        // String.valueOf turns a missing toast into "null" so the wait keeps polling instead of
        // failing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        advance(2);
        // After two more seconds the layout's first child must be back at translation 0, meaning
        // the failed refresh still ended.
        assertEquals(0f, smart.getChildAt(0).getTranslationY(), 0f);
    }
}
