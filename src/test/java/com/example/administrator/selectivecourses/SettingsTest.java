/*
 * Drives the settings screen of logged-in user 4, reached from the profile tab, and checks each
 * change twice: on the screen and by reading the user back from the server through ApiImp.
 * openSettings clicks the settings button and builds the activity from the intent that click
 * recorded. edit and pick then open a row's dialog and press its confirm button or a photo choice,
 * so each test logs in and opens settings before calling them. Uploads are driven by handing
 * picker and camera results straight back to the activity.
 */
package com.example.administrator.selectivecourses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.selectivecourses.Bean.UserInfoBean;
import com.example.administrator.selectivecourses.Dialog.ChangeInfoDialog;
import com.example.administrator.selectivecourses.Dialog.PhotoDialog;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.UI.SettingActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends JobTest {

    /** Student 4's profile tab, then its settings button: the SettingActivity it opens. */
    static SettingActivity openSettings(MainActivity main) {
        // The click only records the intent it would start; start builds the activity from it,
        // after the assertion checks the click targeted SettingActivity.
        main.findViewById(R.id.setting_image).performClick();
        Intent intent = startedBy(main);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return start(SettingActivity.class, intent);
    }

    /**
     * Blocks on the first emitted answer, so assertions see what the server stored, not what the
     * screen shows; for id 4 the path is "/user/4".
     */
    static UserInfoBean.DataBean user(int id) {
        return ApiImp.get().getUserInfo("/user/" + id).toBlocking().first().getData();
    }

    /**
     * Assumes the view with this id is a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the field's ChangeInfoDialog, types the value (null = leave the text field) and confirms. */
    private static Dialog edit(SettingActivity setting, int row, String value) {
        setting.findViewById(row).performClick();
        // Taking the latest dialog Robolectric recorded is correct only if nothing else opens a
        // dialog between the click and this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChangeInfoDialog);
        // Passing null keeps the text the dialog already holds, which is how the sex row is
        // confirmed unchanged.
        if (value != null) ((EditText) dialog.findViewById(R.id.newVideoName2)).setText(value);
        dialog.findViewById(R.id.text_true).performClick();
        // The dialog is returned so a caller can check whether confirming closed it.
        return dialog;
    }

    /** Opens PhotoDialog, taps camera or gallery; returns the intent started for a result. */
    private static Intent pick(SettingActivity setting, int choice) {
        setting.findViewById(R.id.head_re).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // choice is R.id.dialog_photo for the gallery or R.id.dialog_cra for the camera; reading
        // the request from the shadow also consumes it.
        return shadowOf(setting).getNextStartedActivityForResult().intent;
    }

    @Test
    public void nicknameFullNameAndSexChangeOnTheServerAndShow() throws Exception {
        logIn(4, "4", 1);
        final MainActivity main = ProfileTest.openMyTab("陈小明");
        final SettingActivity setting = openSettings(main);
        // The starting values come from the server's record for user 4, and each edit below must
        // change them.
        assertEquals("小明", text(setting, R.id.nick_text));
        assertEquals("男", text(setting, R.id.sex_text));

        edit(setting, R.id.nick_re, "明明");
        // The row text changes only after the server answers, so each edit is confirmed before the
        // next one starts.
        waitFor(() -> "明明".equals(text(setting, R.id.nick_text)));
        edit(setting, R.id.name_re, "陈晓明");
        waitFor(() -> "陈晓明".equals(text(setting, R.id.name_text)));
        setting.findViewById(R.id.sex_re).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        // The second radio button corresponds to sex value 2, which the server check below
        // expects.
        sex.findViewById(R.id.radio_b2).performClick();
        sex.findViewById(R.id.text_true).performClick();
        waitFor(() -> "女".equals(text(setting, R.id.sex_text)));

        // All three updates must have reached the server, not only the screen.
        UserInfoBean.DataBean u = user(4);
        assertEquals("明明", u.getNickName());
        assertEquals("陈晓明", u.getFullName());
        assertEquals(2, u.getSex());
        waitFor(() -> "陈晓明".equals(text(main, R.id.full_name)));   // the profile reloads on "159"
    }

    @Test
    public void galleryPictureIsUploadedAsTheHeadPortrait() throws Exception {
        logIn(4, "4", 1);
        SettingActivity setting = openSettings(ProfileTest.openMyTab("陈小明"));
        setting.findViewById(R.id.head_re).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo instanceof PhotoDialog);
        // The gallery choice asks for ACTION_PICK with request code 200, which the result below
        // must carry.
        photo.findViewById(R.id.dialog_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(200, pick.requestCode);

        // Any content URI works here; the resolver shadow serves the registered bytes for exactly
        // this one.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        byte[] png;
        // Real PNG bytes are fetched from the server so the app has a decodable image to upload.
        try (InputStream in = new URL(ApiImp.HOST + "/upload/head5.png").openStream()) {
            png = in.readAllBytes();
        }
        shadowOf(setting.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png));
        // Delivers the picked URI as the picker would, under the pick's own intent and request
        // code 200.
        shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // The toast appears only after the upload finishes, so waiting for any toast waits for the
        // upload.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(setting.getString(R.string.my_t31), ShadowToast.getTextOfLatestToast());
        // The stored file name starts with "head_4_", tying the picture to user 4.
        assertTrue(user(4).getHeadImageURL().contains("/upload/head_4_"));
    }

    @Test
    public void logOutReturnsToTheLoggedOutMainScreen() throws Exception {
        logIn(4, "4", 1);
        SettingActivity setting = openSettings(ProfileTest.openMyTab("陈小明"));
        setting.findViewById(R.id.logout_text).performClick();
        // Logout finishes settings and clears the login flag before the main screen is started
        // again.
        assertTrue(setting.isFinishing());
        assertFalse(DbAccess.getisLogin());
        Intent next = startedBy(setting);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab 2 is the profile page; logged out, the second layout shows and the first is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_fragment_two_la).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_fragment_one_la).getVisibility());
    }

    @Test
    public void editRulesAndPictureResults() throws Exception {
        logIn(4, "4", 1);
        final SettingActivity setting = openSettings(ProfileTest.openMyTab("陈小明"));
        // an empty nickname is refused and the dialog stays
        Dialog nick = edit(setting, R.id.nick_re, "");
        // An empty nickname only raises the my_t110 toast, so the dialog stays open and is
        // dismissed here by hand before the next one.
        assertEquals(setting.getString(R.string.my_t110), ShadowToast.getTextOfLatestToast());
        assertTrue(nick.isShowing());
        nick.dismiss();
        // confirming the sex unchanged keeps it
        Dialog sex = edit(setting, R.id.sex_re, null);
        // The dialog closes after the server round trip, hence a wait rather than an immediate
        // check.
        waitFor(() -> !sex.isShowing());
        assertEquals("男", text(setting, R.id.sex_text));
        assertEquals(1, user(4).getSex());
        // a cancelled pick uploads nothing; a camera shot (request 4) is uploaded
        String before = user(4).getHeadImageURL();
        shadowOf(setting).receiveResult(pick(setting, R.id.dialog_photo), Activity.RESULT_CANCELED, null);
        // Lets queued work run before the server is read, so an upload started by the cancel would
        // show.
        advance(1);
        assertEquals(before, user(4).getHeadImageURL());
        // The camera branch is exercised with storage permission already granted.
        shadowOf(setting.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A camera result carries its Bitmap under the "data" extra; 40 by 40 ARGB is just a small
        // valid frame.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(setting).receiveResult(pick(setting, R.id.dialog_cra), Activity.RESULT_OK, shot);
        waitFor(() -> !before.equals(user(4).getHeadImageURL()));
    }
}
