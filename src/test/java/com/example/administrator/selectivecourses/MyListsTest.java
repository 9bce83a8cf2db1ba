/*
 * Robolectric tests of a student's own lists reached from the profile tab: collections, followed
 * teachers and learning history. openFromProfile logs in, opens the "my" tab, taps an entry,
 * checks which activity the resulting intent names, then starts that activity with it. row lays a
 * list out again on each poll until the server's answer has put the wanted text at the wanted
 * position. The tests check row text, that taps open PlayActivity or TeacherActivity with the
 * right id, empty states, the refresh spinner after a failed request, and marks on collected
 * videos that can no longer be played. collect adds collections through the API before the screen
 * is opened, so they appear in its first load.
 */
package com.example.administrator.selectivecourses;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.selectivecourses.UI.LearningActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.UI.MyCollectionActivity;
import com.example.administrator.selectivecourses.UI.MyInclinationListActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.UI.TeacherActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyListsTest extends JobTest {

    /** Logged in as the given student, the "my" tab's entry opens the screen it starts. */
    private static <T extends Activity> T openFromProfile(int userId, String fullName, int entry, Class<T> type) throws Exception {
        // Student 4 logs in with third argument 1 and any other student with 2, matching the pairs
        // used across these tests.
        logIn(userId, "4", userId == 4 ? 1 : 2);
        MainActivity main = ProfileTest.openMyTab(fullName);
        main.findViewById(entry).performClick();
        Intent intent = startedBy(main);
        // Checking the class here makes a wrong entry fail at this point rather than inside start.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Lays the list out and returns its row (waiting for the server's answer to fill it). */
    private static View row(final ViewGroup list, final int position, final String text) throws Exception {
        // Rows exist only after measure and layout, and the data comes only with the answer, so
        // both steps are redone on each poll: 1080 wide exactly and at most 1920 high.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            // The row counts only when it sits at that position and shows the text, so an earlier
            // layout with too few rows or other text does not pass.
            return list.getChildCount() > position && texts(list.getChildAt(position)).contains(text);
        });
        return list.getChildAt(position);
    }

    private static void assertOpensPlay(Activity from, String videoId) {
        Intent play = startedBy(from);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(videoId, play.getStringExtra("id"));
    }

    private static void collect(int userId, int videoId) {
        HashMap<String, Object> map = new HashMap<>();
        // Type 2 is the same inclinationType that PlayTest queries for video collections.
        map.put("inclinationType", 2);
        map.put("objectId", videoId);
        map.put("user", userId);
        // toBlocking().first() waits for the single answer, so the collection exists before any
        // screen loads; state 200 must come back.
        assertEquals(200, ApiImp.get().Collection(map).toBlocking().first().getState());
    }

    @Test
    public void myCollectionsListOpenAndEmptyAfterUncollect() throws Exception {
        final MyCollectionActivity coll = openFromProfile(4, "陈小明", R.id.my_co, MyCollectionActivity.class);
        View item = row((ViewGroup) coll.findViewById(R.id.admin_recycle), 0, "小学数学·加减法");
        item.findViewById(R.id.admin_image).performClick();
        assertOpensPlay(coll, "1");

        item.findViewById(R.id.no_coll).performClick();
        // Uncollecting asks for confirmation in a dialog, and its confirm button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_true).performClick();
        // With the only collection removed, the empty image shows and the refresh layout is
        // hidden.
        waitFor(() -> coll.findViewById(R.id.image_noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, coll.findViewById(R.id.smart_coll).getVisibility());
    }

    @Test
    public void aFailedRefreshOfTheCollectionsEndsItsSpinnerAndSaysSo() throws Exception {
        final MyCollectionActivity coll = openFromProfile(4, "陈小明", R.id.my_co, MyCollectionActivity.class);
        final View list = coll.findViewById(R.id.admin_recycle);
        row((ViewGroup) list, 0, "小学数学·加减法");
        // Toasts from the first load are cleared, so the poll below only sees one from the failed
        // refresh.
        ShadowToast.reset();
        // The 400-pixel pull is made while offline, so the refresh request fails.
        offline(() -> FreeTest.drag(coll.findViewById(R.id.smart_coll), 400));
        // A positive translation shows the list pushed down under the refresh header.
        assertTrue(list.getTranslationY() > 0);   // refreshing
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Two more seconds give the header time to close after the failure; a translation back at
        // 0 shows the refresh ended.
        advance(2);
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void followedTeachersListOpensTheTeacher() throws Exception {
        MyInclinationListActivity followed = openFromProfile(4, "陈小明", R.id.my_gz, MyInclinationListActivity.class);
        View cell = row((ViewGroup) followed.findViewById(R.id.my_gridView), 0, "王建国");
        assertTrue(texts(cell).contains("第一实验中学"));
        cell.findViewById(R.id.grid_teacher_ll).performClick();
        assertEquals(TeacherActivity.class.getName(), startedBy(followed).getComponent().getClassName());
        assertEquals(1, DbAccess.getTeacherId());
    }

    @Test
    public void learningListsWatchedVideosAndOpensThePlayer() throws Exception {
        LearningActivity learning = openFromProfile(4, "陈小明", R.id.my_learning1, LearningActivity.class);
        assertTrue(texts(learning.findViewById(R.id.text_name)).contains("我的学习"));
        View item = row((ViewGroup) learning.findViewById(R.id.learn_recycle), 0, "小学数学·加减法");
        // The message argument prints the row's text if the check fails.
        assertTrue(texts(item), texts(item).contains("已学习20%"));       // 120 s of 600 s
        item.findViewById(R.id.learn_image).performClick();
        assertOpensPlay(learning, "1");
    }

    @Test
    public void emptyListsShowTheirEmptyState() throws Exception {
        // Student 5 has no follows, collections or learning records, so each screen shows its
        // empty image.
        final MyInclinationListActivity followed = openFromProfile(5, "刘小红", R.id.my_gz, MyInclinationListActivity.class);
        waitFor(() -> followed.findViewById(R.id.no_message_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, followed.findViewById(R.id.my_gridView).getVisibility());
        // These screens start directly, with an empty intent, while student 5 is still logged in.
        final MyCollectionActivity coll = start(MyCollectionActivity.class, new Intent());
        waitFor(() -> coll.findViewById(R.id.image_noData).getVisibility() == View.VISIBLE);
        final LearningActivity learning = start(LearningActivity.class, new Intent());
        waitFor(() -> learning.findViewById(R.id.image_noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, learning.findViewById(R.id.smart_learn).getVisibility());
    }

    @Test
    public void collectedVideosOffSaleOrInReviewAreMarked() throws Exception {
        collect(4, 3);   // off sale
        collect(4, 8);   // in review
        MyCollectionActivity coll = openFromProfile(4, "陈小明", R.id.my_co, MyCollectionActivity.class);
        ViewGroup list = (ViewGroup) coll.findViewById(R.id.admin_recycle);
        // my_t47 is the mark the screen puts on collected videos that are off sale or in review.
        String invalid = coll.getString(R.string.my_t47);
        View review = row(list, 0, "阅读");              // newest collection first
        View offSale = row(list, 1, "古诗");
        View onSale = row(list, 2, "加减法");
        assertTrue(texts(review).contains(invalid));
        assertTrue(texts(offSale).contains(invalid));
        assertTrue(!texts(onSale).contains(invalid));
        ShadowToast.reset();
        // Tapping an in-review video shows the my_t147 toast instead of opening the player.
        review.findViewById(R.id.admin_image).performClick();
        assertEquals(coll.getString(R.string.my_t147), ShadowToast.getTextOfLatestToast());
        // startedBy is called until it returns null, so every intent started from the screen is
        // checked, and none may name PlayActivity.
        for (Intent i = startedBy(coll); i != null; i = startedBy(coll))
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(PlayActivity.class.getName()));
    }
}
