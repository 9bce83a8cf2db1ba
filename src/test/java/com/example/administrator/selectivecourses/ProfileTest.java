/*
 * Robolectric tests of MainActivity's profile tab (tab index 2) for a teacher and a student
 * account. Each test logs in, waits for the server-loaded full name to appear, then checks the
 * counters, which role-specific rows are visible, and which activity each row starts. openMyTab is
 * also used by SafetyTest to reach settings from a loaded profile.
 */
package com.example.administrator.selectivecourses;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.selectivecourses.UI.AdminActivity;
import com.example.administrator.selectivecourses.UI.LearningActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProfileTest extends JobTest {

    /** MainActivity on its "my" tab; returns once the profile from the server is shown. */
    static MainActivity openMyTab(final String fullName) throws Exception {
        // The profile fields are filled asynchronously, so the wait on the name below lets callers
        // read every profile view right away.
        final MainActivity main = start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        final TextView name = (TextView) main.findViewById(R.id.full_name);
        waitFor(() -> fullName.equals(name.getText().toString()));
        return main;
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns the raw visibility constant (View.VISIBLE, View.GONE or View.INVISIBLE) so tests can
     * compare it directly.
     */
    private static int shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void teacherSeesProfileCountsAdminAndMyClass() throws Exception {
        // Logs in as user 1, whom this test treats as the teacher.
        logIn(1, "3", 1);
        // Opens the tab inline rather than through openMyTab so the head picture's placeholder can
        // be captured before the server answer replaces it.
        final MainActivity main = start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        final ImageView head = (ImageView) main.findViewById(R.id.my_image);
        // Captured now so the wait below can detect the loaded picture as a different Drawable
        // instance.
        final Drawable placeholder = head.getDrawable();
        waitFor(() -> "王建国".equals(text(main, R.id.full_name)));
        assertEquals("第一实验中学", text(main, R.id.my_school));
        assertEquals("3", text(main, R.id.class_num));      // own videos
        assertEquals("0", text(main, R.id.my_attention));
        assertEquals("1", text(main, R.id.my_fan));         // followed by student 4
        waitFor(() -> head.getDrawable() != placeholder);   // head picture loaded from the server
        // The teacher gets both the admin row and the my_learning row. The student-only
        // my_learning1 row stays hidden, as the student test checks in reverse.
        assertEquals(View.VISIBLE, shown(main, R.id.admin_ll));
        assertEquals(View.VISIBLE, shown(main, R.id.my_learning));
        assertEquals(View.GONE, shown(main, R.id.my_learning1));

        main.findViewById(R.id.admin_ll).performClick();
        // Each click is followed by startedBy so the intent checked is the one this click
        // produced.
        assertEquals(AdminActivity.class.getName(), startedBy(main).getComponent().getClassName());
        main.findViewById(R.id.my_learning).performClick();
        assertEquals(LearningActivity.class.getName(), startedBy(main).getComponent().getClassName());
    }

    @Test
    public void studentSeesMyLearningAndNoAdminEntry() throws Exception {
        // Logs in as user 4, the student account.
        logIn(4, "4", 1);
        MainActivity main = openMyTab("陈小明");
        assertEquals("1", text(main, R.id.class_num));      // videos watched
        assertEquals("1", text(main, R.id.my_attention));
        assertEquals("0", text(main, R.id.my_fan));
        assertEquals(View.GONE, shown(main, R.id.admin_ll));
        assertEquals(View.GONE, shown(main, R.id.my_learning));
        assertEquals(View.VISIBLE, shown(main, R.id.my_learning1));
        main.findViewById(R.id.my_learning1).performClick();
        Intent learning = startedBy(main);
        assertEquals(LearningActivity.class.getName(), learning.getComponent().getClassName());
        // The student's learning row also passes a "name" extra with the page title. The teacher
        // test does not check this extra.
        assertEquals("我的学习", learning.getStringExtra("name"));
    }
}
