/*
 * Exercises the comment screen of PlayActivity for video "1" against the course server that
 * JobTest starts and resets before each test. Each test sets the session with logIn, or leaves it
 * logged out, opens the screen, and selects a tab of its EnhanceTabLayout to reach that fragment's
 * view. It then drives the fragment's comment_rc rows together with the edit box and send button,
 * which belong to the activity and are shared by both tabs. Outcomes are read from the '|'-joined
 * visible texts, the latest toast, and GET requests that show what the server stored.
 */
package com.example.administrator.selectivecourses;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.selectivecourses.Fragment.CommentFragment;
import com.example.administrator.selectivecourses.Fragment.CommentTwoFragment;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.EnhanceTabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommentTest extends JobTest {

    /** DbAccess keeps the preferences of the first test's application: clear those too. */
    @Test
    public void studentReadsBothTabsAndAddsACommentButNotAnEmptyOne() throws Exception {
        // Only the DbAccess preferences change: user 5, role "4", school 2; the server is not
        // contacted.
        logIn(5, "4", 2);
        final PlayActivity a = open();
        final View one = tab(a, 1, CommentFragment.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.comment_ll).getVisibility());
        waitFor(() -> texts(one).contains("陈小明|2019-05-01 12:00:00|讲得很清楚，谢谢老师！"));
        // For this session, row 0 on the first tab hides its add-reply control, while row 0 on the
        // second tab shows one, as checked at the end.
        assertEquals(View.GONE, row(one, 0).findViewById(R.id.add_reply).getVisibility());

        // Sending with nothing typed must stop at the prompt toast.
        a.findViewById(R.id.comment_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.comment_edit)).setText("老师讲得好");
        a.findViewById(R.id.comment_send).performClick();
        // The new row is matched by two separate pieces, the poster's name followed by '|' and the
        // text wrapped in '|', because whatever sits between them in the row is not fixed in
        // advance.
        waitFor(() -> texts(one).contains("刘小红|") && texts(one).contains("|老师讲得好|"));
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        // A successful send also clears the edit box.
        assertEquals("", ((EditText) a.findViewById(R.id.comment_edit)).getText().toString());

        // The second tab is a different fragment with its own list, so the comment just sent must
        // not appear there.
        final View two = tab(a, 2, CommentTwoFragment.class);
        waitFor(() -> texts(two).contains("第3分钟的例题没听懂"));
        assertFalse(texts(two).contains("老师讲得好"));
        assertEquals(View.VISIBLE, row(two, 0).findViewById(R.id.add_reply).getVisibility());
    }

    @Test
    public void likeRaisesTheCount() throws Exception {
        logIn(5, "4", 2);
        final View one = tab(open(), 1, CommentFragment.class);
        waitFor(() -> ((RecyclerView) one.findViewById(R.id.comment_rc)).getChildCount() > 0);
        row(one, 0).findViewById(R.id.supportCount_ll).performClick();
        // The count is read straight after the click, with no wait, so the row must update
        // locally; the server's copy is then polled separately.
        assertEquals("3", ((TextView) row(one, 0).findViewById(R.id.comment_good)).getText().toString());
        // Only type-1 comments of relation 1 are listed, and the wait ends when the stored
        // supportCount reads 3, proving the like was also sent.
        waitFor(() -> get("/comment?relationId=1&type=1").contains("\"supportCount\":3"));
    }

    @Test
    public void teacherRepliesAndTheReplyShowsUnderItsComment() throws Exception {
        // A different session, user 2 with role "3", for which row 0 offers add-reply.
        logIn(2, "3", 2);
        PlayActivity a = open();
        final View one = tab(a, 1, CommentFragment.class);
        waitFor(() -> ((RecyclerView) one.findViewById(R.id.comment_rc)).getChildCount() > 0);
        View add = row(one, 0).findViewById(R.id.add_reply);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        EditText edit = (EditText) a.findViewById(R.id.comment_edit);
        // Tapping add-reply turns the shared edit box into reply mode: its hint becomes the my_t59
        // string, then "@", then the name of row 0's commenter.
        assertEquals(a.getString(R.string.my_t59) + "@陈小明", edit.getHint().toString());
        edit.setText("谢谢支持");
        a.findViewById(R.id.comment_send).performClick();
        // The my_t65 toast is awaited, not asserted at once, because it only follows the server's
        // answer.
        waitFor(() -> a.getString(R.string.my_t65).equals(ShadowToast.getTextOfLatestToast()));
        // Row 0's reply link must reach a count of 2 before reply_ll is tapped to expand the
        // replies.
        waitFor(() -> texts(one).contains("查看回复 |2|"));
        row(one, 0).findViewById(R.id.reply_ll).performClick();
        waitFor(() -> texts(row(one, 0)).contains("李秀英: |谢谢支持|"));
        // An earlier seeded reply must still show, with its timestamp, next to the new one.
        assertTrue(texts(row(one, 0)).contains("王建国: |不客气，多练习。|2019-05-01 13:00:00|"));

        // back to comment mode: the next text is a comment, not a reply
        row(one, 0).findViewById(R.id.change_ll).performClick();
        // After change_ll is tapped the hint reverts to my_t60, so the next send must post a
        // comment rather than a reply.
        assertEquals(a.getString(R.string.my_t60), edit.getHint().toString());
        edit.setText("新评论");
        a.findViewById(R.id.comment_send).performClick();
        waitFor(() -> texts(one).contains("|新评论|"));
    }

    @Test
    public void loggedOutUserCanNeitherCommentNorReply() throws Exception {
        // JobTest clears the login before every test, and no logIn is called here.
        PlayActivity a = open();
        View one = tab(a, 1, CommentFragment.class);
        ((EditText) a.findViewById(R.id.comment_edit)).setText("匿名");
        a.findViewById(R.id.comment_send).performClick();
        assertEquals("用户未登录不能评论", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ((RecyclerView) one.findViewById(R.id.comment_rc)).getChildCount() > 0);
        // A logged-out user can still tap add-reply; only the send is refused, with a toast
        // specific to replies.
        row(one, 0).findViewById(R.id.add_reply).performClick();
        a.findViewById(R.id.comment_send).performClick();
        assertEquals("用户未登录不能回复", ShadowToast.getTextOfLatestToast());
        // A fixed pause gives any request that might have been sent time to reach the server,
        // since an absence cannot be awaited with waitFor.
        Thread.sleep(300);
        // No type filter here, so comments of any type for relation 1 are searched for the text
        // typed earlier.
        assertFalse(get("/comment?relationId=1").contains("匿名"));
    }

    /**
     * Full setup with the string extra id "1", so the tabs and views exist once this returns.
     */
    private static PlayActivity open() {
        return start(PlayActivity.class, new Intent().putExtra("id", "1"));
    }

    /** Selects a tab (as a tap does) and returns its fragment's view. */
    private static View tab(PlayActivity a, int position, Class<? extends Fragment> type) throws Exception {
        ((EnhanceTabLayout) a.findViewById(R.id.en_tablayout)).getTabLayout().getTabAt(position).select();
        // An always-true condition makes waitFor idle the main looper exactly once, letting the
        // tab's fragment appear before the fragments are searched.
        waitFor(() -> true);
        // The first fragment of the requested class wins; if none exists, the test fails naming
        // the class.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * getChildAt indexes the attached child views, so index 0 is the first laid-out row, not
     * necessarily adapter position 0.
     */
    private static View row(View list, int index) {
        return ((RecyclerView) list.findViewById(R.id.comment_rc)).getChildAt(index);
    }
}
