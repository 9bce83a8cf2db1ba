/*
 * Robolectric tests of PlayActivity: the details and lists it shows, resuming from a saved play
 * record, the record written on leaving, the sixty-second preview rule for paid videos,
 * collecting, comments and sharing. open builds the activity through an ActivityController, so
 * tests drive pause, stop, restart and destroy themselves; it waits for the page text and then
 * settles. play taps the player's start control and advances the clock. Assertions read the
 * player's time text, such as "02:15|", and query the test server through get to see what leaving
 * the screen wrote. settle keeps polling for 1.5 s of real time so that late answers land before
 * the next check.
 */
package com.example.administrator.selectivecourses;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.UI.OrderActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PlayTest extends JobTest {

    /** DbAccess keeps the preferences of the first test's application: clear those too. */
    @Test
    public void playShowsDetailsResumesAtTheSavedPointAndLeavingSavesItOnce() throws Exception {
        logIn(4, "4", 1);
        ActivityController<PlayActivity> c = open("1");
        final PlayActivity a = c.get();
        // The pager's texts are joined with "|" after each one, giving one string that checks
        // every field and both of the teacher's videos in order.
        waitFor(() -> texts(a.findViewById(R.id.view_play_pager)).contains(
                "小学数学·加减法|王老师|第一实验中学|已关注|已收藏|名师其他视频|小学数学·加减法|8.0分|120|免费|小学语文·拼音入门|9.0分|80|9.9|优质课程|"));
        // each list holds its answer once: the teacher's 2 videos, the 6 on sale
        int[] rows = {R.id.horizontal_recycle, 2, R.id.horizontal_recycle2, 6, R.id.horizontal_recycle3, 6};
        // The array holds pairs of list id and expected count, so it is stepped by 2.
        for (int i = 0; i < rows.length; i += 2)
            assertEquals(rows[i + 1], ((RecyclerView) a.findViewById(rows[i])).getAdapter().getItemCount());
        // Playback starts at the saved point of 120 s; 15 s later the player shows 135 s, which is
        // 02:15.
        play(a, 15);
        assertEquals("02:15|", texts(a.findViewById(R.id.detail_player)));
        a.findViewById(R.id.back_image).performClick();
        assertTrue(a.isFinishing());
        // The record is written as the screen goes away, so destroy completes the leave.
        c.pause().stop().destroy();
        // The saved timeSchedule is 135, where playback stopped.
        waitFor(() -> get("/playRecord?userId=4&videoId=1").contains("\"timeSchedule\":135"));
        settle();
        // playCount 121 is one more than the 120 shown on the page, so the view was counted
        // exactly once.
        assertTrue(get("/video/1").contains("\"playCount\":121"));

        PlayActivity again = open("1").get();
        play(again, 1);
        // The reopened video resumes at the saved 135 s and shows 136 s, 02:16, after one second.
        assertEquals("02:16|", texts(again.findViewById(R.id.detail_player)));
    }

    @Test
    public void backFromAnotherVideoShowsAndCollectsItsOwnVideo() throws Exception {
        logIn(4, "4", 1);
        ActivityController<PlayActivity> first = open("1");
        click(first.get().findViewById(R.id.horizontal_recycle), "小学语文·拼音入门");
        // The first screen is only paused and stopped, so it can be restarted after the second one
        // closes.
        first.pause().stop();
        ActivityController<PlayActivity> second = Robolectric.buildActivity(PlayActivity.class, startedBy(first.get())).setup();
        waitFor(() -> texts(second.get().findViewById(R.id.view_play_pager)).startsWith("小学语文·拼音入门|"));
        second.pause().stop().destroy();
        // When the first screen comes back it must show video 1 again, not video 2, which the
        // second screen loaded.
        first.restart().resume();
        settle();
        assertTrue(texts(first.get().findViewById(R.id.view_play_pager)).startsWith("小学数学·加减法|"));
        first.get().findViewById(R.id.Collection_ll).performClick(); // collected before: uncollects video 1
        waitFor(() -> !get("/inclination?userId=4&inclinationType=2&objectId=1").contains("\"inclinationId\""));
        // Video 2 has no collection, so the tap acted on video 1.
        assertTrue(get("/inclination?userId=4&inclinationType=2&objectId=2").contains("\"totalElements\":0"));
    }

    @Test
    public void shortOrUnboughtViewingSavesNoRecord() throws Exception {
        logIn(4, "4", 1);
        // Video 5 is watched for only 8 s and the unbought video 4 for 30 s. Neither saves a
        // record, so the total stays at 1.
        ActivityController<PlayActivity> c = open("5");
        play(c.get(), 8);
        c.get().findViewById(R.id.icon_back2).performClick();
        c.pause().stop().destroy();
        c = open("4");
        play(c.get(), 30);
        c.get().findViewById(R.id.back_image).performClick();
        c.pause().stop().destroy();
        settle();
        assertTrue(get("/playRecord?userId=4").contains("\"totalElements\":1,"));
    }

    @Test
    public void paidPreviewStopsAtSixtySecondsAndBuyingListsAnUnpaidOrder() throws Exception {
        logIn(4, "4", 1);
        PlayActivity a = open("4").get();
        Dialog before = ShadowDialog.getLatestDialog();
        play(a, 58); // from the resume point 1 s (no record yet) to 59 s
        // No new dialog has appeared at 59 s.
        assertSame(before, ShadowDialog.getLatestDialog());
        // One more second reaches 60 s, and the buy dialog appears.
        advance(1);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertTrue(texts(buy.getWindow().getDecorView()).contains(a.getString(R.string.my_t62)));
        advance(5);
        // Five seconds later the player is still reset at 00:00.
        assertEquals("00:00|", texts(a.findViewById(R.id.detail_player)));
        // The my_t64 button creates an order, finishes the screen and opens OrderActivity.
        click(buy.getWindow().getDecorView(), a.getString(R.string.my_t64));
        waitFor(() -> a.isFinishing());
        Intent next = startedBy(a);
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        OrderActivity orders = start(OrderActivity.class, next);
        waitFor(() -> texts(orders.findViewById(R.id.order_recycle)).contains("初一数学·一元一次方程"));
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.order_recycle);
        // The new unpaid order for video 4 is listed above seed order 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(list.getChildAt(0)).contains("初一数学·一元一次方程"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.pay_order_ll).getVisibility());
    }

    @Test
    public void previewRuleSendsLoggedOutUsersToLogInAndLetsEntitledUsersPlayOn() throws Exception {
        ActivityController<PlayActivity> c = open("2");
        PlayActivity a = c.get();
        // Logged out, the paid video 2 stops at 60 s and starts LoginActivity with "activity" set
        // to "1".
        play(a, 60);
        Intent login = startedBy(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("activity"));
        // back logged in as the video's owner: the stopped player gets its video again and plays on
        c.pause().stop();
        logIn(1, "3", 1);
        c.restart().resume();
        settle();
        // Playback resumes from 1 s, so 70 s later it shows 71 s, 01:11.
        play(a, 70);
        assertEquals("01:11|", texts(a.findViewById(R.id.detail_player)));
        DbAccess.isLogin(false);
        a = open("1").get();
        // The free video 1 plays past 60 s while logged out and starts nothing.
        play(a, 70);
        assertEquals("01:11|", texts(a.findViewById(R.id.detail_player)));
        assertNull(startedBy(a));

        // the owner, a free school's own member, an order paid on the server; and a refusal to compare
        server.markOrderPaid(1);
        // Each case is {user, third logIn argument, video}. Users below 4 log in with "3" and the
        // rest with "4". Only user 4 with video 6 must stop at 00:00.
        int[][] cases = {{1, 1, 2}, {6, 3, 6}, {4, 1, 2}, {4, 1, 6}};
        for (int[] k : cases) {
            logIn(k[0], k[0] < 4 ? "3" : "4", k[1]);
            a = open("" + k[2]).get();
            play(a, 70);
            boolean stopped = texts(a.findViewById(R.id.detail_player)).equals("00:00|");
            assertEquals("user " + k[0] + " video " + k[2], k[0] == 4 && k[2] == 6, stopped);
            assertNull(startedBy(a));
        }
        // The refusal's dialog is still the latest one, and its my_t63 button finishes the screen.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.my_t63));
        assertTrue(a.isFinishing());
    }

    @Test
    public void comingBackFromTheBackgroundGoesOnFromThePlaceReached() throws Exception {
        logIn(4, "4", 1);
        ActivityController<PlayActivity> c = open("1");
        play(c.get(), 15);
        c.pause().stop();
        c.restart().resume();
        settle();
        // The screen goes on from the 135 s it had reached, not from the saved 120 s, so two
        // seconds later it shows 137 s, 02:17.
        advance(2);
        assertEquals("02:17|", texts(c.get().findViewById(R.id.detail_player)));
    }

    @Test
    public void aScreenLeftBeforeTheCommentsAnswerShowsNothing() throws Exception {
        logIn(4, "4", 1);
        final ActivityController<PlayActivity> c = open("1");
        final EditText comment = (EditText) c.get().findViewById(R.id.comment_edit);
        comment.setText("讲得清楚");
        ShadowToast.reset();
        // The comment is sent and the screen destroyed before the answer, so no toast appears and
        // the text stays in the field.
        leaveBeforeAnswers(() -> {
            c.get().findViewById(R.id.comment_send).performClick();
            c.pause().stop().destroy();
        });
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("讲得清楚", comment.getText().toString());
    }

    @Test
    public void shareButtonsOpenTheSystemShareSheet() throws Exception {
        // Sharing is checked first while logged out.
        PlayActivity a = open("1").get();
        a.findViewById(R.id.share_image).performClick();
        assertShares(a);

        logIn(4, "4", 1);
        MainActivity main = start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitFor(() -> true);
        // The profile tab has its own share entry, which opens the same sheet.
        main.findViewById(R.id.my_share).performClick();
        assertShares(main);
    }

    private static void assertShares(android.app.Activity a) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Tapping the option closes the sheet and starts a chooser that wraps an ACTION_SEND
        // intent.
        sheet.findViewById(R.id.share_ll).performClick();
        assertFalse(sheet.isShowing());
        Intent chooser = startedBy(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with the app's download path.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/vod/system/app/app.apk"));
    }

    /** Opens the video and waits until the player is set up with its resume point. */
    private static ActivityController<PlayActivity> open(String id) throws Exception {
        // setup takes the activity through create, start and resume.
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("id", id)).setup();
        // Once the pager shows any joined text, settle gives the resume point time to reach the
        // player.
        waitFor(() -> texts(c.get().findViewById(R.id.view_play_pager)).contains("|"));
        settle();
        return c;
    }

    /** Taps the player's start button and lets it play for some seconds. */
    private static void play(PlayActivity a, int seconds) {
        ((ViewGroup) a.findViewById(R.id.detail_player)).getChildAt(3).performClick();
        // The start control is taken by index as the player's fourth child.
        advance(seconds);
    }

    private static void settle() throws Exception {
        // The deadline is measured in real time (1500 ms), not on the test clock.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) waitFor(() -> true);
    }

    @Test
    public void leavingBeforeTheDetailAnswersShowsNothingLate() throws Exception {
        logIn(4, "4", 1);
        final View[] page = new View[1];
        // The fragment's view is kept before destroy. After leaving, the late answer must leave
        // the name empty and the list with no items.
        leaveBeforeAnswers(() -> {
            ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("id", "1")).setup();
            for (android.support.v4.app.Fragment f : c.get().getSupportFragmentManager().getFragments())
                if (f instanceof com.example.administrator.selectivecourses.Fragment.PlayDataFragment) page[0] = f.getView();
            c.pause().stop().destroy();
        });
        assertEquals("", ((android.widget.TextView) page[0].findViewById(R.id.play_video_name)).getText().toString());
        assertEquals(0, ((RecyclerView) page[0].findViewById(R.id.horizontal_recycle2)).getAdapter().getItemCount());
    }
}
