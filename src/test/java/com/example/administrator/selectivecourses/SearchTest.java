/*
 * Tests SearchActivity: result counts per tab, the screens opened from rows, live rows, search
 * history, the no-data picture, and answers that arrive after a tab or screen is gone. search
 * types a word and taps the search button. tab selects a page and polls the fragment manager until
 * the page's view exists and shows the expected text. Tests assign the search field before calling
 * any helper, and the helpers read it.
 */
package com.example.administrator.selectivecourses;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.administrator.selectivecourses.Fragment.AllSearchFragment;
import com.example.administrator.selectivecourses.Fragment.ClassSearchFragment;
import com.example.administrator.selectivecourses.Fragment.LiveFragment;
import com.example.administrator.selectivecourses.Fragment.SchoolSearchFragment;
import com.example.administrator.selectivecourses.Fragment.TeacherSearchFragment;
import com.example.administrator.selectivecourses.UI.LiveActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.UI.SchoolActivity;
import com.example.administrator.selectivecourses.UI.SearchActivity;
import com.example.administrator.selectivecourses.UI.TeacherActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.EnhanceTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;

public class SearchTest extends JobTest {
    /**
     * Each test assigns this before using search, tab, opened or page.
     */
    private SearchActivity search;

    private void search(String word) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(word);
        search.findViewById(R.id.search_text).performClick();
    }

    /** Selects the tab and returns the view of its page once it shows the text. */
    private View tab(int index, Class<? extends Fragment> type, final String text) throws Exception {
        ((EnhanceTabLayout) search.findViewById(R.id.en_tablayout)).getTabLayout().getTabAt(index).select();
        // A one-element array lets the lambda hand the found view back.
        final View[] page = new View[1];
        waitFor(() -> {
            for (Fragment f : search.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) page[0] = f.getView();
            return page[0] != null && texts(page[0]).contains(text);
        });
        return page[0];
    }

    private String opened(View page, String text) {
        // Clicks the row showing the text and returns the class name of the screen it started.
        click(page, text);
        return startedBy(search).getComponent().getClassName();
    }

    @Test
    public void aWordShowsItsCoursesTeachersSchoolsAndLivesEachOpeningItsScreen() throws Exception {
        search = start(SearchActivity.class, new Intent());
        search("数学");
        // The all tab shows a count heading per kind, with three course matches for this word.
        View all = tab(0, AllSearchFragment.class, "课程(3)");
        assertTrue(texts(all).contains("直播(1)|"));
        assertEquals(PlayActivity.class.getName(), opened(all, "初一数学·一元一次方程"));
        View courses = tab(1, ClassSearchFragment.class, "课程(3)");
        assertEquals(PlayActivity.class.getName(), opened(courses, "小学数学·加减法"));
        View lives = tab(4, LiveFragment.class, "直播(1)");
        click(lives, "数学公开课");
        // The live row starts its screen with the live's id "1" as a string extra.
        assertEquals("1", startedBy(search).getStringExtra("id"));
        search("明");
        View teachers = tab(2, TeacherSearchFragment.class, "老师(1)");
        assertEquals(TeacherActivity.class.getName(), opened(teachers, "张明远"));
        // Opening a teacher or school from the results stores its id (3) in DbAccess.
        assertEquals(3, DbAccess.getTeacherId());
        View schools = tab(3, SchoolSearchFragment.class, "明德书院");
        assertEquals(SchoolActivity.class.getName(), opened(schools, "明德书院"));
        assertEquals(3, DbAccess.getSchoolId());
        all = tab(0, AllSearchFragment.class, "老师(1)");
        assertTrue(texts(all).contains("学校(1)"));
        // A kind with no matches gets no heading at all.
        assertFalse(texts(all).contains("课程("));
    }

    @Test
    public void liveRowsOpenToTheSchoolShowTheirOwnStateOnTap() throws Exception {
        // 数学公开课 (started) is also open to the school only, and all four lives match 课
        reseed("\"数学公开课\",\"userId\":1,\"openType\":1", "\"数学公开课\",\"userId\":1,\"openType\":2",
                "古诗鉴赏", "古诗鉴赏课", "几何专题\\(加密\\)", "几何专题课");
        search = start(SearchActivity.class, new Intent());
        search("课");
        View lives = tab(4, LiveFragment.class, "直播(4)");
        noStateBeforeATap((RecyclerView) lives.findViewById(R.id.search_recycleView), "英语口语课", "数学公开课");
        click(lives, "数学公开课");
        assertEquals("1", startedBy(search).getStringExtra("id"));
        click(lives, "英语口语课");
        // Tapping a live that has not started opens nothing, and instead shows its state text in
        // the row.
        assertNull(startedBy(search));
        assertTrue(texts(lives).contains("英语口语课|  未开始  |"));
    }

    @Test
    public void historyIsKeptAndCanBeClearedAndAnEmptyWordIsRefused() throws Exception {
        search = start(SearchActivity.class, new Intent());
        search("");
        // An empty word is refused with the my_t72 toast, and the result area stays hidden.
        assertEquals(search.getString(R.string.my_t72), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.result_ll).getVisibility());
        search("数学");
        search("明");
        search = start(SearchActivity.class, new Intent());
        ListView history = (ListView) search.findViewById(R.id.history_list);
        // A new screen shows the earlier words from the history, in the order they were searched.
        assertEquals("数学|明|", texts(history));
        // Tapping a history entry runs that search again.
        shadowOf(history).clickFirstItemContainingText("数学");
        tab(0, AllSearchFragment.class, "课程(3)");
        search = start(SearchActivity.class, new Intent());
        search.findViewById(R.id.history_clear).performClick();
        assertEquals(0, ((ListView) search.findViewById(R.id.history_list)).getAdapter().getCount());
        search = start(SearchActivity.class, new Intent());
        // A cleared history stays empty on a new screen.
        assertEquals(0, ((ListView) search.findViewById(R.id.history_list)).getAdapter().getCount());
    }

    @Test
    public void aWordWithoutMatchesShowsNoDataUntilTheNextSearchFindsSome() throws Exception {
        search = start(SearchActivity.class, new Intent());
        search("物理");
        // With no matches there is no count heading, so the wait is on the word appearing in the
        // page.
        final View teachers = tab(2, TeacherSearchFragment.class, "物理");
        waitFor(() -> teachers.findViewById(R.id.image_nodate).getVisibility() == View.VISIBLE);
        search("王");
        tab(2, TeacherSearchFragment.class, "王建国");
        // The next search with hits hides the no-data picture again.
        assertEquals(View.GONE, teachers.findViewById(R.id.image_nodate).getVisibility());
        search("物理");
        final View lives = tab(4, LiveFragment.class, "物理");
        waitFor(() -> lives.findViewById(R.id.image_nodate).getVisibility() == View.VISIBLE);
        search("数学");
        tab(4, LiveFragment.class, "直播(1)");
        assertEquals(View.GONE, lives.findViewById(R.id.image_nodate).getVisibility());
    }

    private View page(Class<? extends Fragment> type) {
        // Returns the first fragment of the type that currently has a view, or fails the test.
        for (Fragment f : search.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static int rows(View page) {
        RecyclerView.Adapter<?> a = ((RecyclerView) page.findViewById(R.id.search_recycleView)).getAdapter();
        // Zero also covers a list whose adapter has not been set yet.
        return a == null ? 0 : a.getItemCount();
    }

    @Test
    public void tabsLeftBeforeTheirAnswersAreNotFilled() throws Exception {
        final View[] left = new View[2];
        final ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        search = c.get();
        leaveBeforeAnswers(() -> {
            search("初一");
            // Idling the main looper lets the pager build the course tab's view before it is
            // captured.
            shadowOf(Looper.getMainLooper()).idle();
            left[0] = page(ClassSearchFragment.class);
            // the pager drops the course tab's view when it moves to the live tab
            ((ViewPager) search.findViewById(R.id.search_pager)).setCurrentItem(4, false);
        });
        // The course tab was dropped before its answer came, so it got no rows.
        assertEquals(0, rows(left[0]));
        final View lives = page(LiveFragment.class);
        waitFor(() -> lives.findViewById(R.id.image_nodate).getVisibility() == View.VISIBLE);
        leaveBeforeAnswers(() -> {
            search("数学");
            // The screen is destroyed before the new answer, so the live tab keeps zero rows and
            // its earlier no-data picture.
            c.pause().stop().destroy();
        });
        assertEquals(0, rows(lives));
        assertEquals(View.VISIBLE, lives.findViewById(R.id.image_nodate).getVisibility());
    }

    @Test
    public void leavingBeforeTheAnswersShowsNothingLateOnAnyResultPage() throws Exception {
        final View[] pages = new View[3];
        final Class<?>[] types = {AllSearchFragment.class, TeacherSearchFragment.class, SchoolSearchFragment.class};
        leaveBeforeAnswers(() -> {
            ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
            search = c.get();
            search("物理"); // no hits: each page would show its no-data picture
            // Selecting tabs 0 to 3 makes the pager create each result page's view so it can be
            // captured.
            for (int index = 0; index < 4; index++) {
                ((EnhanceTabLayout) search.findViewById(R.id.en_tablayout)).getTabLayout().getTabAt(index).select();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                for (Fragment f : search.getSupportFragmentManager().getFragments())
                    for (int k = 0; k < 3; k++)
                        if (types[k].isInstance(f) && f.getView() != null) pages[k] = f.getView();
            }
            c.pause().stop().destroy();
        });
        for (View page : pages) {
            assertNotNull(page);
            // No page may show a late no-data picture after its screen was destroyed.
            assertEquals(View.GONE, page.findViewById(R.id.image_nodate).getVisibility());
        }
    }
}
