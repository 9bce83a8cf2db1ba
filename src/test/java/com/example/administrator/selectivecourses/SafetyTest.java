/*
 * Tests the account-security screens for student 4: password change, phone change, phone unbind
 * and bind, and the SMS-code countdown. openSafety walks Home, the profile tab, settings, then
 * security, and keeps main and setting so tests can check whether those screens finish. SMS codes
 * and login captchas are read back from the test server, so each step types the real code, or a
 * code known to differ from it. click resets the toast before each tap, so waitToast sees only
 * that tap's toast.
 */
package com.example.administrator.selectivecourses;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.selectivecourses.UI.ChangePhoneActivity;
import com.example.administrator.selectivecourses.UI.ChangePwdActivity;
import com.example.administrator.selectivecourses.UI.CloseActivity;
import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.UI.SafetyActivity;
import com.example.administrator.selectivecourses.UI.SettingActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SafetyTest extends JobTest {
    /**
     * OLD is the phone student 4 starts with (checked on the change screen). NEW is the phone the
     * account is moved or bound to.
     */
    private static final String OLD = "13900000004", NEW = "13912345678";

    /**
     * Set by openSafety. The password test expects this screen to finish, and the unbind test
     * reuses it to reopen settings.
     */
    private MainActivity main;
    private SettingActivity setting;

    /** Student 4: profile tab, settings, account security. */
    private SafetyActivity openSafety() throws Exception {
        logIn(4, "4", 1);
        main = ProfileTest.openMyTab("陈小明");
        setting = SettingsTest.openSettings(main);
        setting.findViewById(R.id.safety_re).performClick();
        return start(SafetyActivity.class, next(setting, SafetyActivity.class));
    }

    /**
     * Asserts the started screen's class and returns its intent. It throws NullPointerException if
     * nothing was started.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = startedBy(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Taps a security row and starts the screen it asked for, after checking its class.
     */
    private static <T extends Activity> T open(SafetyActivity safety, int row, Class<T> type) {
        safety.findViewById(row).performClick();
        return start(type, next(safety, type));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Clearing first means a toast seen after the tap can only come from it.
        ShadowToast.reset();
        a.findViewById(id).performClick();
    }

    private static void waitToast(String text) throws Exception {
        // Waits for any toast, then checks its text. This relies on click having reset the toast
        // beforehand.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Across the tests, the unbind row is visible while a phone is bound and gone once it is
     * unbound.
     */
    private static boolean unbindShown(SafetyActivity safety) {
        return safety.findViewById(R.id.change_nophone_re).getVisibility() == View.VISIBLE;
    }

    /** LoginActivity with its captcha; returns the screen started after the answer, or null after a refusal. */
    private static Intent logInWith(LoginActivity login, String password) throws Exception {
        // Waits until the server has issued a captcha for this device's uid, so the value typed
        // below exists.
        waitFor(() -> server.captcha(DbAccess.getUid()) != null);
        type(login, R.id.id_userName, "xiaoming");
        type(login, R.id.id_userPwd, password);
        type(login, R.id.id_userYz, server.captcha(DbAccess.getUid()));
        click(login, R.id.login_button);
        // Either outcome ends the wait: an accepted login finishes the screen, and a refusal
        // leaves a toast.
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // Null means refused and the same login screen stays open for another try.
        return login.isFinishing() ? startedBy(login) : null;
    }

    @Test
    public void changedPasswordClosesEveryScreenAndOnlyTheNewOneLogsIn() throws Exception {
        SafetyActivity safety = openSafety();
        final ChangePwdActivity pwd = open(safety, R.id.change_pwd_re, ChangePwdActivity.class);
        // Wrong old password with matching new ones. The refusal must keep the screen open.
        type(pwd, R.id.id_userPwd, "wrong99");
        type(pwd, R.id.id_new_userPwd, "fresh456");
        type(pwd, R.id.id_again_userPwd, "fresh456");
        click(pwd, R.id.change_true);
        waitToast("原密码错误");
        assertFalse(pwd.isFinishing());

        // Only the old password is retyped; the new-password fields keep their text from the first
        // attempt.
        type(pwd, R.id.id_userPwd, "study123");
        click(pwd, R.id.change_true);
        waitFor(() -> pwd.isFinishing());
        // A successful change finishes every screen under it and clears the login flag, as the
        // next line checks.
        assertTrue(main.isFinishing() && setting.isFinishing() && safety.isFinishing());
        assertFalse(DbAccess.getisLogin());
        LoginActivity login = start(LoginActivity.class, next(pwd, LoginActivity.class));
        // The old password is refused on the same login screen. The new one then opens Home as
        // user 4.
        assertNull(logInWith(login, "study123"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), logInWith(login, "fresh456").getComponent().getClassName());
        assertTrue(DbAccess.getisLogin());
        assertEquals(4, DbAccess.getUserId());
    }

    @Test
    public void oldThenNewPhoneCodeMovesTheAccount() throws Exception {
        SafetyActivity safety = openSafety();
        final ChangePhoneActivity change = open(safety, R.id.change_phone_re, ChangePhoneActivity.class);
        assertEquals(OLD, ((TextView) change.findViewById(R.id.id_userName)).getText().toString());
        click(change, R.id.yanzheng_yz1);
        waitToast(change.getString(R.string.my_t75));
        // Picks a code sure to differ from the one sent: 111111 if the real code is 000000,
        // otherwise 000000.
        type(change, R.id.id_userYz1, "000000".equals(server.smsCode(OLD)) ? "111111" : "000000");
        click(change, R.id.login_button);
        waitToast("短信验证码错误");
        // The new-phone section stays hidden until the old phone's code is accepted.
        assertEquals(View.GONE, change.findViewById(R.id.new_phone).getVisibility());
        type(change, R.id.id_userYz1, server.smsCode(OLD));
        click(change, R.id.login_button);
        waitFor(() -> change.findViewById(R.id.new_phone).getVisibility() == View.VISIBLE);

        type(change, R.id.id_userName1, NEW);
        click(change, R.id.yanzheng_yz11);
        waitToast(change.getString(R.string.my_t75));
        type(change, R.id.id_userYz11, server.smsCode(NEW));
        click(change, R.id.login_button1);
        waitFor(() -> change.isFinishing());
        // Both the local cached phone and the server's user record must change.
        assertEquals(NEW, DbAccess.getphone());
        assertEquals(NEW, SettingsTest.user(4).getPhone());
        // Only the change screen finishes, so the security screen below it must reflect the bound
        // phone.
        assertFalse(safety.isFinishing());       // the security screen stays under it
        assertTrue(unbindShown(safety));
    }

    @Test
    public void unbindRemovesThePhoneAndBindingAddsOne() throws Exception {
        SafetyActivity safety = openSafety();
        assertTrue(unbindShown(safety));
        final CloseActivity close = open(safety, R.id.change_nophone_re, CloseActivity.class);
        click(close, R.id.yanzheng_yz1);
        waitToast(close.getString(R.string.my_t75));
        // The same trick as in the phone change, producing a code that cannot match.
        type(close, R.id.id_userYz1, "000000".equals(server.smsCode(OLD)) ? "111111" : "000000");
        click(close, R.id.login_button);
        waitToast("短信验证码错误");
        type(close, R.id.id_userYz1, server.smsCode(OLD));
        click(close, R.id.login_button);
        waitFor(() -> close.isFinishing());
        // Locally the phone becomes the empty string, while the server record becomes null.
        assertEquals("", DbAccess.getphone());
        assertNull(SettingsTest.user(4).getPhone());
        assertFalse(unbindShown(safety));
        // Each round taps the settings icon again and takes its started intent, until the reloaded
        // profile leaves the cached phone empty.
        waitFor(() -> {   // the profile reloads, so settings opened again no longer hand over the old phone
            main.findViewById(R.id.setting_image).performClick();
            startedBy(main);
            return DbAccess.getphone().isEmpty();
        });

        final ChangePhoneActivity bind = open(safety, R.id.change_phone_re, ChangePhoneActivity.class);
        // With no phone bound, the old-phone step is hidden and only the new phone is asked for.
        assertEquals(View.GONE, bind.findViewById(R.id.old_phone).getVisibility());
        type(bind, R.id.id_userName1, NEW);
        click(bind, R.id.yanzheng_yz11);
        waitToast(bind.getString(R.string.my_t75));
        type(bind, R.id.id_userYz11, server.smsCode(NEW));
        click(bind, R.id.login_button1);
        waitFor(() -> bind.isFinishing());
        assertEquals(NEW, SettingsTest.user(4).getPhone());
        assertTrue(unbindShown(safety));
    }

    @Test
    public void unbindCodeWaitsOnlyWhileItsCountdownRuns() throws Exception {
        logIn(4, "4", 1);
        // The phone is set directly so the unbind screen can be opened without the security path.
        DbAccess.setphone(OLD);
        CloseActivity first = start(CloseActivity.class, new Intent());
        click(first, R.id.yanzheng_yz1);
        waitToast(first.getString(R.string.my_t75));
        // Five time units into the countdown, a new screen must refuse a second request with the
        // my_t44 text. After 60 more, the countdown has ended and a new request is accepted.
        advance(5);
        // Each attempt runs on a fresh screen, so the countdown is shown to outlive the screen
        // that started it.
        first.finish();
        CloseActivity during = start(CloseActivity.class, new Intent());
        click(during, R.id.yanzheng_yz1);
        assertEquals(during.getString(R.string.my_t44), ShadowToast.getTextOfLatestToast());
        advance(60);
        during.finish();
        CloseActivity after = start(CloseActivity.class, new Intent());
        click(after, R.id.yanzheng_yz1);
        waitToast(after.getString(R.string.my_t75));
    }
}
