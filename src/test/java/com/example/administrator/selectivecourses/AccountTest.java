/*
 * Robolectric tests for the account screens: password and SMS login, registration by phone and by
 * school, first-time name and password, password recovery and the version check. Each test starts
 * an activity, types into its fields, clicks a button and polls with waitFor until the
 * asynchronous answer lands, using advance to move time for countdowns. Results are checked
 * against the session kept in DbAccess and against what the test server holds. The helpers at the
 * end share one captcha pattern: the server issues a captcha per key read from DbAccess.getUid(),
 * and fillLogin waits for it before typing it in.
 */
package com.example.administrator.selectivecourses;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.selectivecourses.Bean.UserInfoBean;
import com.example.administrator.selectivecourses.Dialog.UpDialog;
import com.example.administrator.selectivecourses.Fragment.MyFragment;
import com.example.administrator.selectivecourses.UI.FindPwdActivity;
import com.example.administrator.selectivecourses.UI.First;
import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.UI.Register2Activity;
import com.example.administrator.selectivecourses.UI.RegisterActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends JobTest {

    @Test
    public void passwordLoginInLoginActivity() throws Exception {
        // Without an "activity" extra, a successful login finishes the screen and goes on to
        // MainActivity, which next checks at the end.
        final LoginActivity login = start(LoginActivity.class, new Intent());
        fillLogin(login.getWindow().getDecorView(), "xiaoming", "study123");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.isFinishing());
        // The fixture credentials give user 4, role "4", school 1.
        assertSession(4, "4", 1);
        // After a successful login the captcha key is empty, so a later fillLogin waits for a
        // fresh key rather than reusing this one.
        assertEquals("", DbAccess.getUid());
        next(login, MainActivity.class);
    }

    @Test
    public void passwordLoginRefusalsThenResult2ForTheAskingScreen() throws Exception {
        // The "activity" extra set to "1" makes this a login requested by another screen, so
        // success must end with result code 2 and no explicit screen start.
        final LoginActivity login = start(LoginActivity.class, new Intent().putExtra("activity", "1"));
        View root = login.getWindow().getDecorView();
        // Local checks run in a fixed order: empty name, then missing password, then missing
        // captcha (my_t17). Each is refused before any request is sent, so the field under test
        // must be the only one still missing.
        refused(root, "请输入账号");
        type(root, R.id.id_userName, "xiaoming");
        refused(root, login.getString(R.string.login_pwd));
        type(root, R.id.id_userPwd, "study123");
        refused(root, login.getString(R.string.my_t17));
        // The role refusal for this name also comes from refused, so it is decided on the phone,
        // before the password or captcha is checked by the server.
        type(root, R.id.id_userName, "administrator");
        type(root, R.id.id_userYz, "x");
        refused(root, "你的角色暂不支持app登录");
        type(root, R.id.id_userName, "xiaoming");
        // A password of "000000" is refused locally with a hint to use the SMS login instead.
        type(root, R.id.id_userPwd, "000000");
        refused(root, "初始密码过于简单，请使用手机快捷登录。");
        serverRefuses(root, "xiaoming", "wrong123", null, "用户名或密码错误");
        // Passing "????" overwrites the real captcha that fillLogin typed, so only the captcha is
        // wrong.
        serverRefuses(root, "xiaoming", "study123", "????", "图片验证码错误");
        serverRefuses(root, "schooladmin", "admin123", null, "暂不支持该账号登录");
        assertFalse(DbAccess.getisLogin());
        fillLogin(root, "wangls", "teach123");
        root.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.isFinishing());
        // Result code 2 is what the asking screen receives for a completed login.
        assertEquals(2, Shadows.shadowOf(login).getResultCode());
        // Every intent the login started is drained, and none may name a component, so no screen
        // was started explicitly; the loop ends when startedBy returns null.
        for (Intent i = startedBy(login); i != null; i = startedBy(login)) assertNull(i.getComponent());
        // This account gives user 1, role "3", school 1, the same role that AdminTest uses for its
        // teacher.
        assertSession(1, "3", 1);
    }

    @Test
    public void passwordLoginInMyFragmentsForm() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // One advanced second lets the third tab attach MyFragment before its view is read.
        advance(1);
        final View my = page(main, MyFragment.class).getView();
        assertEquals(View.VISIBLE, my.findViewById(R.id.my_fragment_two_la).getVisibility());
        serverRefuses(my, "schooladmin", "admin123", null, "暂不支持该账号登录");
        fillLogin(my, "xiaohong", "study123");
        my.findViewById(R.id.login_button).performClick();
        // The fragment stays open after login, so the test waits for the user's full name to
        // appear instead of waiting for a finish.
        waitFor(() -> texts(my).contains("刘小红"));
        assertSession(5, "4", 2);
        assertEquals(View.GONE, my.findViewById(R.id.my_fragment_two_la).getVisibility());
        assertTrue(texts(my), texts(my).contains("育才学校"));
    }

    @Test
    public void smsLoginWithCountdown() throws Exception {
        final LoginActivity login = start(LoginActivity.class, new Intent());
        View root = login.getWindow().getDecorView();
        // The send-code label doubles as the countdown display, which is why its text is read
        // below.
        final TextView send = (TextView) login.findViewById(R.id.yanzheng_yz1);
        // text_login2 switches the form to SMS mode and shows message_ll.
        login.findViewById(R.id.text_login2).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.message_ll).getVisibility());
        // A seven-digit number is refused by the send button and, once a code is typed, by the
        // login button too, both with my_t162.
        type(root, R.id.id_userName, "1390000");
        send.performClick();
        assertEquals(login.getString(R.string.my_t162), ShadowToast.getTextOfLatestToast());
        type(root, R.id.id_userYz1, "123456");
        refused(root, login.getString(R.string.my_t162));
        type(root, R.id.id_userName, "13900000006");
        send.performClick();
        waitFor(() -> server.smsCode("13900000006") != null);
        waitFor(() -> send.getText().toString().startsWith("还剩"));
        advance(1);
        // The countdown starts at 60 seconds, so one advanced second leaves a value between 50 and
        // 59, which the regex matches.
        assertTrue(send.getText().toString(), send.getText().toString().matches("还剩5\\d秒"));
        // A tap while counting down only shows a toast and sends no new code.
        send.performClick();
        assertEquals("验证码正在路上", ShadowToast.getTextOfLatestToast());
        // Sixty more seconds end the countdown, and the label returns to my_t13.
        advance(60);
        assertEquals(login.getString(R.string.my_t13), send.getText().toString());
        type(root, R.id.id_userYz1, server.smsCode("13900000006"));
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.isFinishing());
        assertSession(6, "4", 3);
        next(login, MainActivity.class);
    }

    @Test
    public void registerByPhoneThenLogIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.register_text).performClick();
        // register_text opens Register2Activity; next extracts that intent and start launches it.
        final Register2Activity reg = start(Register2Activity.class, next(login, Register2Activity.class));
        View root = reg.getWindow().getDecorView();
        type(root, R.id.id_userPhone, "13512345678");
        reg.findViewById(R.id.yanzheng_yz).performClick();
        waitFor(() -> server.smsCode("13512345678") != null);
        type(root, R.id.id_username, "xiaoming");
        type(root, R.id.id_userpwd, "fresh123");
        type(root, R.id.id_userYz, server.smsCode("13512345678"));
        // The taken user name is refused by the server, but the form keeps the same SMS code, so
        // the retry below needs no new code.
        serverRefused(reg, R.id.text_register_bu, "用户名已存在");
        type(root, R.id.id_username, "newstudent");
        reg.findViewById(R.id.text_register_bu).performClick();
        waitFor(() -> reg.isFinishing());
        assertEquals(reg.getString(R.string.my_t69), ShadowToast.getTextOfLatestToast());
        final LoginActivity again = start(LoginActivity.class, next(reg, LoginActivity.class));
        fillLogin(again.getWindow().getDecorView(), "newstudent", "fresh123");
        again.findViewById(R.id.login_button).performClick();
        waitFor(() -> again.isFinishing());
        assertTrue(DbAccess.getisLogin());
        // The new account is created as user 8.
        assertEquals(8, DbAccess.getUserId());
    }

    @Test
    public void registerAsSchoolMember() throws Exception {
        final RegisterActivity reg = start(RegisterActivity.class, new Intent());
        // Waits until the school list has been loaded into the dataBeans field, read by
        // reflection, so that the picker dialog has rows.
        waitFor(() -> ReflectionHelpers.getField(reg, "dataBeans") != null);
        reg.findViewById(R.id.icon_arrow_press).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list_school_dialog);
        // Picking the first of the three schools closes the dialog and writes its name into
        // register_edit_name.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(dialog.isShowing());
        assertEquals("第一实验中学", ((TextView) reg.findViewById(R.id.register_edit_name)).getText().toString());
        reg.findViewById(R.id.radio_b2).performClick();
        View root = reg.getWindow().getDecorView();
        type(root, R.id.id_userPwd, "sy_student");
        type(root, R.id.id_userYz, "SY2019S");
        reg.findViewById(R.id.text_register_bu).performClick();
        waitFor(() -> reg.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        next(reg, LoginActivity.class);
        // Reads the created user back through the API, blocking on the first emission.
        UserInfoBean.DataBean user = ApiImp.get().getUserInfo("/user/8").toBlocking().first().getData();
        assertEquals("sy_student", user.getUserName());
        assertEquals(4, user.getRole().getRoleId());
        assertEquals(1, user.getSchoolId());
    }

    @Test
    public void firstNameAndPasswordThenMainScreen() throws Exception {
        // logIn seeds the session of user 4 without going through a screen.
        logIn(4, "4", 1);
        final First first = start(First.class, new Intent());
        View root = first.getWindow().getDecorView();
        type(root, R.id.first_name, "chenxm");
        type(root, R.id.first_pwd, "mine123");
        first.findViewById(R.id.first_bu).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        next(first, MainActivity.class);
        // The new name is stored on the server, and the login below proves that the new password
        // works as well.
        assertEquals("chenxm", ApiImp.get().getUserInfo("/user/4").toBlocking().first().getData().getUserName());
        final LoginActivity login = start(LoginActivity.class, new Intent());
        fillLogin(login.getWindow().getDecorView(), "chenxm", "mine123");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.isFinishing());
    }

    @Test
    public void findPasswordThenLogInWithTheNewOne() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // ll_7_login opens FindPwdActivity.
        login.findViewById(R.id.ll_7_login).performClick();
        final FindPwdActivity find = start(FindPwdActivity.class, next(login, FindPwdActivity.class));
        View root = find.getWindow().getDecorView();
        type(root, R.id.id_userName, "xiaoming");
        type(root, R.id.id_userPhone, "13900000004");
        find.findViewById(R.id.yanzheng_yz).performClick();
        waitFor(() -> server.smsCode("13900000004") != null);
        type(root, R.id.id_userpwd, "again456");
        type(root, R.id.id_userYz, server.smsCode("13900000004"));
        find.findViewById(R.id.text_register_bu).performClick();
        waitFor(() -> find.isFinishing());
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
        final LoginActivity again = start(LoginActivity.class, next(find, LoginActivity.class));
        fillLogin(again.getWindow().getDecorView(), "xiaoming", "again456");
        again.findViewById(R.id.login_button).performClick();
        waitFor(() -> again.isFinishing());
        // The changed password logs in to the same session as the original one, user 4 in school
        // 1.
        assertSession(4, "4", 1);
    }

    @Test
    public void versionCheckOffersTheDownloadOnlyWhenTheServerVersionDiffers() throws Exception {
        final LoginActivity same = start(LoginActivity.class, new Intent());
        // With matching versions the flag settles at "1" and no dialog is shown.
        waitFor(() -> "1".equals(DbAccess.getIsUp()));
        assertNull(ShadowDialog.getLatestDialog());
        same.finish();
        // Only the server's version changes, so a fresh LoginActivity must now offer the download.
        serverVersion("2.0");
        start(LoginActivity.class, new Intent());
        downloadOffered();
    }

    @Test
    public void leavingMyBeforeItsAnswerShowsNothingLate() throws Exception {
        logIn(5, "4", 2);
        final View[] my = new View[1];
        // The block builds MainActivity, opens the third tab, keeps MyFragment's view and destroys
        // the activity, all inside leaveBeforeAnswers.
        leaveBeforeAnswers(() -> {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
            ((TabLayout) c.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
            // Idling the main looper attaches the fragment after the tab switch, before page looks
            // it up.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            my[0] = page(c.get(), MyFragment.class).getView();
            c.pause().stop().destroy();
        });
        // The kept view's full_name stays empty, so the user info does not land on a destroyed
        // screen.
        assertEquals("", ((TextView) my[0].findViewById(R.id.full_name)).getText().toString());
    }

    @Test
    public void leavingMyDuringTheSmsCountdownStopsIt() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((TabLayout) c.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
        // One advanced second lets MyFragment attach before its view is read.
        advance(1);
        View my = page(c.get(), MyFragment.class).getView();
        my.findViewById(R.id.text_login2).performClick();
        type(my, R.id.id_userName, "13900000006");
        final TextView send = (TextView) my.findViewById(R.id.yanzheng_yz1);
        send.performClick();
        waitFor(() -> send.getText().toString().startsWith("还剩"));
        c.pause().stop().destroy();
        // After the screen is destroyed, 61 seconds would normally finish the countdown, yet the
        // label must still read as counting, so no tick touched it.
        advance(61);
        assertTrue(send.getText().toString(), send.getText().toString().startsWith("还剩"));
    }

    // ------------------------------------------------------------------ helpers

    private static void assertSession(int userId, String role, int schoolId) {
        assertTrue(DbAccess.getisLogin());
        assertEquals(userId, DbAccess.getUserId());
        // getStudent holds the role as a string, such as "4" for the student fixtures.
        assertEquals(role, DbAccess.getStudent());
        assertEquals(schoolId, DbAccess.getMySchoolId());
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void fillLogin(View root, String name, String password) throws Exception {
        type(root, R.id.id_userName, name);
        type(root, R.id.id_userPwd, password);
        // The captcha is issued for the key in DbAccess.getUid(), so the test waits until the
        // server holds one for the current key.
        waitFor(() -> server.captcha(DbAccess.getUid()) != null);
        type(root, R.id.id_userYz, server.captcha(DbAccess.getUid()));
    }

    /** A refusal made on the phone: the message shows at once, nothing is sent. */
    private static void refused(View root, String message) {
        root.findViewById(R.id.login_button).performClick();
        // No waiting happens here: a local refusal must already be the latest toast by the time
        // the click returns.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(DbAccess.getisLogin());
    }

    /** A refusal after the server's answer; a refused password login also renews the captcha. */
    private static void serverRefuses(View root, String name, String password, String captcha, String message) throws Exception {
        // The key is saved so that the last check can prove that a refusal replaced the captcha
        // key.
        String key = DbAccess.getUid();
        fillLogin(root, name, password);
        if (captcha != null) type(root, R.id.id_userYz, captcha);
        serverRefused(root, R.id.login_button, message);
        // For this message the test renews the captcha itself by clicking clean_Yz.
        if (message.equals("暂不支持该账号登录")) root.findViewById(R.id.clean_Yz).performClick();
        assertFalse(DbAccess.getisLogin());
        assertFalse(key.equals(DbAccess.getUid()));
    }

    private static void serverRefused(Object screen, int button, final String message) throws Exception {
        // Resetting first stops an older toast with the same text from ending the wait early.
        ShadowToast.reset();
        // Takes either an Activity, whose decor view is used, or a View such as a fragment's root.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        root.findViewById(button).performClick();
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent next(Activity from, Class<?> type) {
        Intent intent = startedBy(from);
        while (intent.getComponent() == null) intent = startedBy(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Fragment page(MainActivity main, Class<? extends Fragment> type) {
        // Returns the first attached fragment of the type, and fails the test when there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Sets the server's app_version by reseeding it from a copy of its data file. */
    private static void serverVersion(String version) throws Exception {
        // The data file's "1.0" app_version entry is replaced by the given version before
        // reseeding.
        reseed("\"app_version\",\"value\":\"1.0\"", "\"app_version\",\"value\":\"" + version + "\"");
    }

    /** UpDialog shows; confirming it hands the APK on the configured server to the DownloadManager. */
    private static void downloadOffered() throws Exception {
        // Waits for the UpDialog, then confirms it with text_true; the flag becomes "0" and the
        // newest DownloadManager request must point at the APK path on ApiImp.HOST.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog up = ShadowDialog.getLatestDialog();
        up.findViewById(R.id.text_true).performClick();
        assertFalse(up.isShowing());
        assertEquals("0", DbAccess.getIsUp());
        DownloadManager dm = (DownloadManager) SCApplication.myself.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = Shadows.shadowOf(dm).getRequest(Shadows.shadowOf(dm).getRequestCount() - 1);
        assertEquals(ApiImp.HOST + "/vod/system/app/app.apk", Shadows.shadowOf(request).getUri().toString());
    }
}
