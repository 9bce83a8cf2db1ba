/*
 * Robolectric tests for collecting videos from PlayActivity, listing and removing them in
 * MyCollectionActivity, and checking the server's /inclination records of type 2 after each step.
 * open() starts PlayActivity for a video id and waits for its title. label() reads the collect
 * button, whose text switches between my_t18 and my_t104.
 */
package com.example.administrator.selectivecourses;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.UI.MyCollectionActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CollectTest extends JobTest {

    /** DbAccess keeps the preferences of the first test's application: clear those too. */
    @Test
    public void collectedVideoShowsInMyCollectionsAndIsRemovedThere() throws Exception {
        // User 5 collects video 1, and the server must then hold an inclination record for that
        // object.
        logIn(5, "4", 2);
        final PlayActivity play = open();
        play.findViewById(R.id.Collection_ll).performClick();
        waitFor(() -> label(play).equals(play.getString(R.string.my_t104)));
        assertTrue(get("/inclination?userId=5&inclinationType=2&objectId=1").contains("\"inclinationId\""));

        MainActivity main = start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitFor(() -> true);
        main.findViewById(R.id.my_co).performClick();
        Intent next = startedBy(main);
        assertEquals(MyCollectionActivity.class.getName(), next.getComponent().getClassName());
        final MyCollectionActivity mine = start(MyCollectionActivity.class, next);
        waitFor(() -> texts(mine.findViewById(R.id.admin_recycle)).contains("小学数学·加减法"));

        ((RecyclerView) mine.findViewById(R.id.admin_recycle)).getChildAt(0).findViewById(R.id.no_coll).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.text_true).performClick();
        waitFor(() -> mine.findViewById(R.id.image_noData).getVisibility() == View.VISIBLE);
        assertFalse(confirm.isShowing());
        // With no collections left, the refresh layout hides and image_noData shows.
        assertEquals(View.GONE, mine.findViewById(R.id.smart_coll).getVisibility());
        assertFalse(get("/inclination?userId=5&inclinationType=2").contains("\"inclinationId\""));
    }

    @Test
    public void collectingNeedsLoginIsRefusedOnOwnVideoTogglesOffAndMarksOffSaleVideos() throws Exception {
        PlayActivity play = open();
        play.findViewById(R.id.Collection_ll).performClick();
        // Without a session, collecting starts LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), startedBy(play).getComponent().getClassName());

        logIn(1, "3", 1);
        play = open();
        play.findViewById(R.id.Collection_ll).performClick();
        // User 1 is refused with my_t107 on video 1, which AdminTest lists as one of that
        // teacher's own videos.
        assertEquals(play.getString(R.string.my_t107), ShadowToast.getTextOfLatestToast());

        logIn(5, "4", 2);
        final PlayActivity again = open();
        again.findViewById(R.id.Collection_ll).performClick();
        waitFor(() -> label(again).equals(again.getString(R.string.my_t104)));
        // A second tap uncollects, setting the label back to my_t18 and removing the server
        // record.
        again.findViewById(R.id.Collection_ll).performClick();
        waitFor(() -> label(again).equals(again.getString(R.string.my_t18)));
        assertFalse(get("/inclination?userId=5&inclinationType=2").contains("\"inclinationId\""));

        // a collected video taken off sale is marked as no longer valid
        final PlayActivity offSale = open("3", "二年级古诗精讲|王老师|");
        offSale.findViewById(R.id.Collection_ll).performClick();
        waitFor(() -> label(offSale).equals(offSale.getString(R.string.my_t104)));
        final MyCollectionActivity mine = start(MyCollectionActivity.class, new Intent());
        // Video 3 is off sale, so its row in the list carries the "已失效" mark before its duration
        // and name.
        waitFor(() -> texts(mine.findViewById(R.id.admin_recycle)).contains("已失效|20:00|二年级古诗精讲|"));
    }

    private static PlayActivity open() throws Exception {
        // Video 1 with its expected title and teacher text.
        return open("1", "小学数学·加减法|王老师|");
    }

    private static PlayActivity open(String id, String shown) throws Exception {
        final PlayActivity a = start(PlayActivity.class, new Intent().putExtra("id", id));
        // Waits until the pager's text contains the expected, "|"-joined strings, so the video
        // data has loaded before the test clicks.
        waitFor(() -> texts(a.findViewById(R.id.view_play_pager)).contains(shown));
        return a;
    }

    private static String label(PlayActivity a) {
        return ((TextView) a.findViewById(R.id.Collection_text)).getText().toString();
    }
}
