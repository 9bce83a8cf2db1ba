/*
 * Checks the teacher page, which reads the teacher id from DbAccess rather than its intent, and
 * its follow button against the server. openTeacher waits until both the name and the video list
 * have loaded. followIcon reads follow state from the drawable resource the image was created
 * from. The followed-teachers list is driven through an ActivityController so the tests can check
 * it reloads after returning.
 */
package com.example.administrator.selectivecourses;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.MyInclinationListActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.UI.TeacherActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeacherTest extends JobTest {

    /** Opens the teacher page as the teacher grids do: the id goes through DbAccess. */
    private static TeacherActivity openTeacher(int teacherId) throws Exception {
        // Set before start, since the activity gets an empty intent and takes the id from
        // DbAccess.
        DbAccess.setTeacherId(teacherId);
        final TeacherActivity teacher = start(TeacherActivity.class, new Intent());
        // The name and at least one video row must both be present; either alone would leave the
        // other assertions racing the load.
        waitFor(() -> texts(teacher.findViewById(R.id.teacher_name)).length() > 0
                && ((RecyclerView) teacher.findViewById(R.id.my_listView)).getChildCount() > 0);
        return teacher;
    }

    private static int followIcon(TeacherActivity teacher) {
        // getCreatedFromResId is compared with R.mipmap.btn_follow or btn_unfollow.
        return shadowOf(((ImageView) teacher.findViewById(R.id.teacher_follow_image)).getDrawable()).getCreatedFromResId();
    }

    private static String text(TeacherActivity teacher, int id) {
        return ((TextView) teacher.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherPageShowsInfoAndVideosAndTheFollowShowsInTheFollowedList() throws Exception {
        logIn(5, "4", 2);
        final TeacherActivity teacher = openTeacher(1);
        assertEquals("王建国", text(teacher, R.id.teacher_name));
        assertEquals("第一实验中学", text(teacher, R.id.teacher_school));
        assertEquals("1", text(teacher, R.id.teacher_fans));
        String videos = texts(teacher.findViewById(R.id.my_listView));
        assertTrue(videos, videos.contains("小学数学·加减法") && videos.contains("小学语文·拼音入门"));
        // A video that is off sale on the server must not be listed.
        assertFalse("off sale", videos.contains("二年级古诗精讲"));
        // User 5 does not follow teacher 1, so the icon offers following.
        assertEquals(R.mipmap.btn_follow, followIcon(teacher));

        RecyclerView rows = (RecyclerView) teacher.findViewById(R.id.my_listView);
        rows.getChildAt(0).findViewById(R.id.free_item_ll).performClick();
        assertEquals(PlayActivity.class.getName(), startedBy(teacher).getComponent().getClassName());

        teacher.findViewById(R.id.teacher_follow_image).performClick();
        // The icon switches to btn_unfollow only once the server has accepted the follow.
        waitFor(() -> followIcon(teacher) == R.mipmap.btn_unfollow);

        ActivityController<MyInclinationListActivity> list =
                Robolectric.buildActivity(MyInclinationListActivity.class, new Intent()).setup();
        final View grid = list.get().findViewById(R.id.my_gridView);
        waitFor(() -> texts(grid).contains("王建国"));

        // The list is stopped before unfollowing, so only a reload on resume can show the change.
        list.pause().stop();
        teacher.findViewById(R.id.teacher_follow_image).performClick();
        waitFor(() -> followIcon(teacher) == R.mipmap.btn_follow);
        list.restart().start().resume();
        // An empty followed list shows no_message_image and hides the grid.
        waitFor(() -> list.get().findViewById(R.id.no_message_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void followStateComesFromTheServerAndALoggedOutUserIsSentToLogIn() throws Exception {
        TeacherActivity teacher = openTeacher(1);
        // Logged out, the icon offers following, and a click opens LoginActivity with the extra
        // "activity" set to "1".
        assertEquals(R.mipmap.btn_follow, followIcon(teacher));
        teacher.findViewById(R.id.teacher_follow_image).performClick();
        Intent login = startedBy(teacher);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("activity"));

        logIn(4, "4", 1);
        final TeacherActivity followed = openTeacher(1);
        // User 4 already follows teacher 1, so the icon becomes btn_unfollow once the server
        // answers.
        waitFor(() -> followIcon(followed) == R.mipmap.btn_unfollow);
        followed.findViewById(R.id.teacher_follow_image).performClick();
        waitFor(() -> followIcon(followed) == R.mipmap.btn_follow);
        final TeacherActivity again = openTeacher(1);
        // A fresh page shows fan count 0, so the unfollow was stored on the server.
        waitFor(() -> text(again, R.id.teacher_fans).equals("0"));
        assertEquals(R.mipmap.btn_follow, followIcon(again));
    }

    @Test
    public void theVideoListIsShownOnceAlsoAfterTheScreenComesBack() throws Exception {
        DbAccess.setTeacherId(2);
        ActivityController<TeacherActivity> teacher = Robolectric.buildActivity(TeacherActivity.class, new Intent()).setup();
        final RecyclerView rows = (RecyclerView) teacher.get().findViewById(R.id.my_listView);
        // Waiting for two rows and then advancing once more means a second load that added rows
        // would be caught by the exact count.
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        advance(1);
        assertEquals(2, rows.getAdapter().getItemCount());
        // A full stop and restart must not add the same videos again.
        teacher.pause().stop().restart().start().resume();
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        advance(1);
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
