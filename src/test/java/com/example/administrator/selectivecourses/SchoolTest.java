/*
 * Tests the school page reached from Home's good-schools row. openFromHome taps the school and
 * starts the SchoolActivity intent it produced, then destroys Home. The header test compares edge
 * counts of the server's cover and the shown bitmap to prove the cover is blurred. Other tests
 * check that the course and teacher pages list only this school's items and filter on the search
 * box. Edits and exits made before the server answers must not leave duplicate or late rows.
 */
package com.example.administrator.selectivecourses;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.administrator.selectivecourses.Fragment.ClassFragment;
import com.example.administrator.selectivecourses.Fragment.TeacherFragment;
import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.UI.SchoolActivity;
import com.example.administrator.selectivecourses.UI.TeacherActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolTest extends JobTest {

    /** Home's good-schools row: taps the named school and opens the screen it starts. */
    private SchoolActivity openFromHome(String name) throws Exception {
        // Built through a controller so Home can be destroyed once the tap has been made.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = home.get();
        final RecyclerView row = (RecyclerView) main.findViewById(R.id.recycle_view_home);
        waitFor(() -> texts(row).contains(name));
        // Clicks every visible row item whose text contains the name, not just the first match.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (texts(row.getChildAt(i)).contains(name)) row.getChildAt(i).findViewById(R.id.horizontal_ll).performClick();
        }
        // Home may start other screens too, so started intents are skipped until the
        // SchoolActivity one.
        Intent next = startedBy(main);
        while (next != null && !next.getComponent().getClassName().equals(SchoolActivity.class.getName())) next = startedBy(main);
        home.pause().stop().destroy(); // Home's self-scrolling rows would keep every later idle() busy
        assertEquals(SchoolActivity.class.getName(), next.getComponent().getClassName());
        return start(SchoolActivity.class, next);
    }

    /** Neighbouring pixels that differ sharply in red (the cover's printed name). */
    private static int edges(Bitmap b) {
        // Counts horizontally adjacent pixel pairs whose red channel (bits 16–23) differs by more
        // than 64. For example, red values 200 and 100 (a difference of 100) count, while 200 and
        // 150 (a difference of 50) do not.
        int w = b.getWidth(), n = 0;
        int[] px = new int[w * b.getHeight()];
        b.getPixels(px, 0, w, 0, 0, w, b.getHeight());
        for (int i = 1; i < px.length; i++) {
            // i % w != 0 skips the first pixel of each row, so it is not compared with the last
            // pixel of the row above.
            if (i % w != 0 && Math.abs((px[i] >> 16 & 0xff) - (px[i - 1] >> 16 & 0xff)) > 64) n++;
        }
        return n;
    }

    private static View page(SchoolActivity school, Class<?> type) {
        return fragment(school, type).getView();
    }

    /**
     * Returns the first attached fragment of the type, or fails the test if none is attached.
     */
    private static Fragment fragment(SchoolActivity school, Class<?> type) {
        for (Fragment f : school.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void schoolPageShowsItsBlurredHeaderCoursesAndTeachers() throws Exception {
        logIn(4, "4", 1);
        final SchoolActivity school = openFromHome("第一实验中学");
        // Tapping the row stores school id 1 in DbAccess, which the pages use for their queries.
        assertEquals(1, DbAccess.getSchoolId());
        assertTrue(texts(school.findViewById(R.id.school_name)).contains("第一实验中学"));

        final ImageView header = (ImageView) school.findViewById(R.id.school_bgImage);
        waitFor(() -> header.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) header.getDrawable()).getBitmap();
        // The original cover is fetched from the test server to compare with what is shown.
        InputStream in = new URL("http://127.0.0.1:" + server.port() + "/upload/school1_cover.png").openStream();
        Bitmap cover = BitmapFactory.decodeStream(in);
        in.close();
        // The same width shows the header is the full cover, not a scaled copy.
        assertEquals(cover.getWidth(), shown.getWidth());
        assertTrue(edges(cover) > 0);
        // The cover's printed name gives sharp red edges. A blurred copy has none above the
        // threshold.
        assertEquals("the cover is shown blurred", 0, edges(shown));

        final View courses = page(school, ClassFragment.class);
        final View teachers = page(school, TeacherFragment.class);
        // Both pages fill asynchronously, so the test waits for a known item on each.
        waitFor(() -> texts(courses).contains("小学语文·拼音入门") && texts(teachers).contains("王建国"));
        String list = texts(courses);
        assertTrue(list, list.contains("小学数学·加减法"));
        // The courses list leaves out an off-sale course and another school's course. The teacher
        // grid leaves out another school's teacher.
        assertFalse("off sale", list.contains("二年级古诗精讲"));
        assertFalse("other school", list.contains("初一数学"));
        assertFalse("other school", texts(teachers).contains("李秀英"));

        RecyclerView rows = (RecyclerView) courses.findViewById(R.id.free_list);
        rows.getChildAt(0).findViewById(R.id.free_item_ll).performClick();
        Intent play = startedBy(school);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The first course row opens playback with its course id as a string extra.
        assertEquals("2", play.getStringExtra("id"));

        teachers.findViewById(R.id.grid_teacher_ll).performClick();
        assertEquals(TeacherActivity.class.getName(), startedBy(school).getComponent().getClassName());
        // Tapping a teacher stores that teacher's id (1) before opening the teacher screen.
        assertEquals(1, DbAccess.getTeacherId());
    }

    @Test
    public void searchInsideTheSchoolFiltersBothTabsAndAPaidCourseAsksToLogIn() throws Exception {
        // No login here, so tapping the paid course must ask for one.
        final SchoolActivity school = openFromHome("第一实验中学");
        final View courses = page(school, ClassFragment.class);
        final View teachers = page(school, TeacherFragment.class);
        waitFor(() -> texts(courses).contains("小学数学·加减法") && texts(teachers).contains("王建国"));

        ((EditText) school.findViewById(R.id.search_school)).setText("拼音");
        // After filtering, the course list drops the non-matching course and the teacher page
        // shows its empty picture.
        waitFor(() -> !texts(courses).contains("小学数学·加减法")
                && teachers.findViewById(R.id.no_message_image).getVisibility() == View.VISIBLE);
        assertTrue(texts(courses).contains("小学语文·拼音入门"));
        assertEquals(View.GONE, teachers.findViewById(R.id.my_gridView).getVisibility());

        RecyclerView rows = (RecyclerView) courses.findViewById(R.id.free_list);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.free_item_ll).performClick();
        Intent login = startedBy(school);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen receives "1" as its "activity" extra.
        assertEquals("1", login.getStringExtra("activity"));

        ((EditText) school.findViewById(R.id.search_school)).setText("");
        waitFor(() -> texts(courses).contains("小学数学·加减法") && texts(teachers).contains("王建国"));
        assertEquals(View.GONE, teachers.findViewById(R.id.no_message_image).getVisibility());
    }

    @Test
    public void quickEditsInTheSchoolSearchShowEachMatchOnce() throws Exception {
        final SchoolActivity school = openFromHome("第一实验中学");
        final RecyclerView rows = (RecyclerView) page(school, ClassFragment.class).findViewById(R.id.free_list);
        final View teachers = page(school, TeacherFragment.class);
        // Starts from the unfiltered list of two courses.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && texts(teachers).contains("王建国"));
        final android.widget.GridView grid = (android.widget.GridView) teachers.findViewById(R.id.my_gridView);
        final EditText search = (EditText) school.findViewById(R.id.search_school);
        // Both answers arrive after both edits, so a stale first answer must not add a second copy
        // of the same match.
        leaveBeforeAnswers(() -> {   // both answers come after both edits
            search.setText("王");
            search.setText("王建");
        });
        assertEquals(1, grid.getAdapter().getCount());
        leaveBeforeAnswers(() -> {
            search.setText("数");
            search.setText("数学");
        });
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void pagesWhoseViewsAreMadeAgainStillFilter() throws Exception {
        final SchoolActivity school = openFromHome("第一实验中学");
        for (Class<?> type : new Class<?>[]{ClassFragment.class, TeacherFragment.class}) {
            Fragment f = fragment(school, type); // as the pager does with a page it drops and shows again
            // Detaching and attaching rebuilds the fragment's view. Views are fetched again
            // afterwards, so filtering is checked on the new views.
            school.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            school.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        }
        final View courses = page(school, ClassFragment.class), teachers = page(school, TeacherFragment.class);
        ((EditText) school.findViewById(R.id.search_school)).setText("拼音");
        waitFor(() -> texts(courses).contains("小学语文·拼音入门") && !texts(courses).contains("小学数学·加减法")
                && teachers.findViewById(R.id.no_message_image).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSchoolLeftBeforeItsAnswersIsNotFilled() throws Exception {
        // Set directly because this screen is not opened from Home.
        DbAccess.setschoolId(1);
        // Carries the page views out of the lambda.
        final View[] left = new View[2];
        leaveBeforeAnswers(() -> {
            ActivityController<SchoolActivity> c = Robolectric.buildActivity(SchoolActivity.class,
                    new Intent().putExtra("name", "第一实验中学")).setup();
            left[0] = page(c.get(), ClassFragment.class);
            left[1] = page(c.get(), TeacherFragment.class);
            // Destroyed inside the lambda, so both answers arrive only after the screen is gone.
            c.pause().stop().destroy();
        });
        // Both adapters must still be empty.
        assertEquals(0, ((RecyclerView) left[0].findViewById(R.id.free_list)).getAdapter().getItemCount());
        assertEquals(0, ((android.widget.GridView) left[1].findViewById(R.id.my_gridView)).getAdapter().getCount());
    }
}
