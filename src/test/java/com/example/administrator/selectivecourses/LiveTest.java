/*
 * Robolectric tests for the live-session screen. Each test opens LiveActivity with a session id
 * extra, waits for the server's answer to fill the page, then checks the teacher, school and
 * stream shown and the intents that taps start. streamOf reads the stream address out of the
 * player view by reflection. tapVideo scrolls a video list one position at a time until the named
 * video is on screen, then clicks it. Other tests log in as different students to see which videos
 * are refused, and check the password dialog that leads into a session.
 */
package com.example.administrator.selectivecourses;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.selectivecourses.Dialog.PwdDialog;
import com.example.administrator.selectivecourses.UI.LiveActivity;
import com.example.administrator.selectivecourses.UI.SearchActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.UI.TeacherActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LiveTest extends JobTest {

    /** Opens a live session as the home and search live lists do (extra id = liveId as text). */
    private static LiveActivity openLive(String liveId) {
        // The id goes in as a String extra, so callers pass "1" rather than 1. openLive("99")
        // relies on no session having that id.
        return start(LiveActivity.class, new Intent().putExtra("id", liveId));
    }

    /** The address the player stand-in was given. */
    private static String streamOf(LiveActivity live) throws Exception {
        View player = live.findViewById(R.id.detail_player1);
        // The url field is read by reflection. getDeclaredField looks only at the player's exact
        // class, so a field declared in a superclass would throw NoSuchFieldException here.
        Field url = player.getClass().getDeclaredField("url");
        url.setAccessible(true);
        return (String) url.get(player);
    }

    /** Scrolls one of the live page's video lists to the row showing that video name and taps it. */
    private static void tapVideo(LiveActivity live, int listId, String name) throws Exception {
        final RecyclerView list = (RecyclerView) live.findViewById(listId);
        // The adapter is set only once the answer arrives; calling getItemCount before that would
        // hit a null adapter.
        waitFor(() -> list.getAdapter() != null);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // A RecyclerView only has children for rows on screen, so each position is scrolled
            // into view and laid out by advance(0) before the visible children are searched.
            list.scrollToPosition(p);
            advance(0);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(name)) {
                    list.getChildAt(i).findViewById(R.id.play_item_re).performClick();
                    return;
                }
            }
        }
        // Reaching here means no row at any position showed the name.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void liveSessionPlaysItsStreamAndOpensItsTeacherAndVideos() throws Exception {
        final LiveActivity live = openLive("1");
        // The teacher name shows that the detail answer has arrived. The checks below read fields
        // filled from the same answer.
        waitFor(() -> texts(live.findViewById(R.id.play_teacherName)).contains("王建国"));
        assertEquals("http://127.0.0.1:" + server.port() + "/upload/live1.m3u8", streamOf(live));
        assertTrue(texts(live.findViewById(R.id.play_video_name)).contains("数学公开课"));
        assertTrue(texts(live.findViewById(R.id.play_schoolName)).contains("第一实验中学"));
        advance(2);
        // advance(2) runs the player for two seconds, so its time text reads 00:02.
        assertTrue("the stream runs", texts(live.findViewById(R.id.detail_player1)).contains("00:02"));

        live.findViewById(R.id.play_teacherName).performClick();
        // The tap stores the teacher's id in DbAccess before starting TeacherActivity; teacher 1
        // is this session's teacher.
        assertEquals(TeacherActivity.class.getName(), startedBy(live).getComponent().getClassName());
        assertEquals(1, DbAccess.getTeacherId());

        tapVideo(live, R.id.horizontal_recycle, "小学数学·加减法");
        Intent play = startedBy(live);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("id"));
        // The second list is searched the same way; its video opens PlayActivity with id "6".
        tapVideo(live, R.id.horizontal_recycle2, "初二数学·全等三角形");
        assertEquals("6", startedBy(live).getStringExtra("id"));
    }

    @Test
    public void closedSchoolVideosAndUnknownSessionsAreRefused() throws Exception {
        // Student 4, logged in with third argument 1, is refused this video: a toast shows and
        // nothing is started.
        logIn(4, "4", 1);
        final LiveActivity live = openLive("1");
        tapVideo(live, R.id.horizontal_recycle3, "初一英语·语法基础");
        assertNull(startedBy(live));
        assertEquals("暂不支持对外开放", ShadowToast.getTextOfLatestToast());

        logIn(5, "4", 2);
        // The same tap as student 5, with third argument 2, starts the player with id "5".
        tapVideo(live, R.id.horizontal_recycle3, "初一英语·语法基础");
        assertEquals("5", startedBy(live).getStringExtra("id"));

        openLive("99");
        // An unknown id gives only a toast. The toast comes with the later answer, so it is polled
        // for.
        waitFor(() -> "直播不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pwdDialogRefusesAWrongPasswordAndLetsTheRightOneIn() throws Exception {
        // hosted like the search screen's live tab does (Home's self-scrolling rows would keep idle() busy)
        SearchActivity main = start(SearchActivity.class, new Intent());
        // The last argument is the live id; the right password leads to LiveActivity with id "3".
        Dialog dialog = new PwdDialog(main, R.style.testDialog, 3);
        dialog.show();
        EditText pwd = (EditText) dialog.findViewById(R.id.newVideoName);
        // With the field empty the tap only shows a toast, and the dialog stays open.
        dialog.findViewById(R.id.text_true).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        pwd.setText("1234");
        dialog.findViewById(R.id.text_true).performClick();
        // A wrong password is refused only after the server answers, so the toast is polled for
        // and no intent is started.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(startedBy(main));

        dialog = new PwdDialog(main, R.style.testDialog, 3);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.newVideoName)).setText("8888");
        dialog.findViewById(R.id.text_true).performClick();
        // With a non-empty password the dialog closes at once, before the answer; the started
        // intent is then polled for.
        assertFalse(dialog.isShowing());
        waitFor(() -> {
            Intent next = startedBy(main);
            return next != null && next.getComponent().getClassName().equals(LiveActivity.class.getName())
                    && "3".equals(next.getStringExtra("id"));
        });
    }

    @Test
    public void aLiveScreenLeftBeforeItsAnswersIsNotFilled() throws Exception {
        // The screen is left before the server answers. The late answer must not set an adapter,
        // so the list's adapter stays null.
        LiveActivity live = leftBeforeAnswers(LiveActivity.class, new Intent().putExtra("id", "1"));
        assertNull(((RecyclerView) live.findViewById(R.id.horizontal_recycle2)).getAdapter());
    }
}
