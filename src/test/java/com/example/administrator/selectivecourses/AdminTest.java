/*
 * Robolectric tests for the teacher's video management screen, AdminActivity: listing, filtering,
 * searching, the edit sheet (sale state, price, rename, delete), the detail screen and a failed
 * refresh. admin() logs in as teacher 1 and waits for the three owned videos. rows() renders the
 * RecyclerView as "name/sale/price" lines, so assertions compare plain text. edit() and filter()
 * drive the dialogs, and each check polls with waitFor until the list text matches.
 */
package com.example.administrator.selectivecourses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.selectivecourses.UI.AdminActivity;
import com.example.administrator.selectivecourses.UI.AdminDetailActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdminTest extends JobTest {

    /** Teacher 1 owns videos 1 (free, on sale), 2 (9.9, on sale) and 3 (19.9, off sale). */
    private AdminActivity admin() throws Exception {
        logIn(1, "3", 1);
        final AdminActivity admin = start(AdminActivity.class, new Intent());
        // "a\nb\nc\n".split("\n") yields 3 parts because the trailing empty string is dropped, so
        // this waits for exactly three rows.
        waitFor(() -> rows(admin).split("\n").length == 3);
        return admin;
    }

    /** The listed videos as "name/sale/price" lines. */
    private static String rows(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.admin_recycle);
        // Returns "" whenever the refresh layout or the list is hidden, as in the no-data state,
        // so an empty result stands for "no rows shown".
        if (a.findViewById(R.id.smart_admin).getVisibility() != View.VISIBLE || list.getVisibility() != View.VISIBLE) return "";
        // The list is measured and laid out by hand, 1080 wide and up to 4000 tall, so that all
        // rows are bound as children before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            sb.append(text(row, R.id.admin_name)).append('/').append(text(row, R.id.admin_isSale)).append('/').append(text(row, R.id.admin_money)).append('\n');
        }
        return sb.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps "编辑" on the row of the named video and returns the sheet. */
    private static Dialog edit(Activity a, String name) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.admin_recycle);
        // Called only for its layout pass, so that the row children exist before the search below.
        rows(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row with a matching name gets its bianji button clicked, and the sheet opened
            // last is returned.
            if (text(list.getChildAt(i), R.id.admin_name).equals(name)) list.getChildAt(i).findViewById(R.id.bianji).performClick();
        }
        return ShadowDialog.getLatestDialog();
    }

    private static void filter(Activity a, int... options) {
        a.findViewById(R.id.my_screen).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The options are clicked in the given order before true_scree confirms them.
        for (int id : options) d.findViewById(id).performClick();
        d.findViewById(R.id.true_scree).performClick();
    }

    @Test
    public void aTeacherOpensTheirVideosFiltersAndSearches() throws Exception {
        logIn(1, "3", 1);
        final MainActivity main = start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The admin_ll entry is looked for only once the tab's content has loaded and made it
        // visible.
        waitFor(() -> main.findViewById(R.id.admin_ll) != null && main.findViewById(R.id.admin_ll).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.admin_ll).performClick();
        Intent next = startedBy(main);
        while (next != null && next.getComponent() == null) next = startedBy(main);
        assertEquals(AdminActivity.class.getName(), next.getComponent().getClassName());
        final AdminActivity admin = start(AdminActivity.class, next);
        waitFor(() -> rows(admin).split("\n").length == 3);
        String all = rows(admin);
        assertTrue(all, all.contains("小学数学·加减法/已上架/免费\n") && all.contains("小学语文·拼音入门/已上架/￥9.9\n")
                && all.contains("二年级古诗精讲/已下架/￥19.9\n"));

        // text2 alone leaves only the off-sale video; text1 with text5 leaves only the free video
        // that is on sale.
        filter(admin, R.id.text2);
        waitFor(() -> rows(admin).equals("二年级古诗精讲/已下架/￥19.9\n"));
        filter(admin, R.id.text1, R.id.text5);
        waitFor(() -> rows(admin).equals("小学数学·加减法/已上架/免费\n"));

        ((EditText) admin.findViewById(R.id.seacher_video)).setText("拼音");
        waitFor(() -> rows(admin).equals("小学语文·拼音入门/已上架/￥9.9\n"));
    }

    @Test
    public void takeOffSaleThenPutBackOnSaleAtANewPrice() throws Exception {
        final AdminActivity admin = admin();
        // dialog_update on an on-sale video takes it off sale, and the row and toast both show it.
        edit(admin, "小学语文·拼音入门").findViewById(R.id.dialog_update).performClick();
        waitFor(() -> rows(admin).contains("小学语文·拼音入门/已下架/￥9.9\n"));
        assertEquals("已下架", ShadowToast.getTextOfLatestToast());

        edit(admin, "小学语文·拼音入门").findViewById(R.id.dialog_setting).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        // radio_b1 selects a charged price; with "25" confirmed, the video returns on sale and
        // shows "￥25.0".
        setting.findViewById(R.id.radio_b1).performClick();
        ((EditText) setting.findViewById(R.id.newVideoCost)).setText("25");
        setting.findViewById(R.id.text_true).performClick();
        waitFor(() -> rows(admin).contains("小学语文·拼音入门/已上架/￥25.0\n"));
    }

    @Test
    public void renameAnOffSaleVideo() throws Exception {
        final AdminActivity admin = admin();
        edit(admin, "二年级古诗精讲").findViewById(R.id.dialog_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.newVideoName)).setText("二年级古诗新讲");
        rename.findViewById(R.id.text_true).performClick();
        waitFor(() -> rows(admin).contains("二年级古诗新讲/已下架/￥19.9\n"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAnOffSaleVideoByItsOwnId() throws Exception {
        AdminActivity admin = admin();
        // Deletion is confirmed only by the toast, so a fresh AdminActivity reloads the list from
        // the server to prove that two videos remain.
        edit(admin, "二年级古诗精讲").findViewById(R.id.dialog_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        final AdminActivity again = start(AdminActivity.class, new Intent());
        waitFor(() -> rows(again).split("\n").length == 2);
        assertTrue(rows(again), !rows(again).contains("二年级古诗精讲"));
    }

    @Test
    public void detailsShowTheVideoAndWatchOpensIt() throws Exception {
        logIn(1, "3", 1);
        // The "id" extra picks video 2, and watch_text passes the same id on to PlayActivity.
        final AdminDetailActivity detail = start(AdminDetailActivity.class, new Intent().putExtra("id", "2"));
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.data_name).equals("小学语文·拼音入门"));
        String shown = texts(detail.getWindow().getDecorView());
        // The price is shown as a fullwidth yen sign, a space, then the amount.
        assertTrue(shown, shown.contains("已上架") && shown.contains("收费") && shown.contains("\uffe5 9.9") && shown.contains("已审核"));
        assertEquals("80", text(detail.getWindow().getDecorView(), R.id.data_PlayNum));
        detail.findViewById(R.id.watch_text).performClick();
        Intent play = startedBy(detail);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2", play.getStringExtra("id"));
    }

    @Test
    public void onSaleVideosRefuseRenameAndDeleteAndBadInputIsRefused() throws Exception {
        final AdminActivity admin = admin();
        Dialog sheet = edit(admin, "小学语文·拼音入门");
        // Rename and delete on an on-sale video are refused with a toast, and the sheet stays
        // open.
        sheet.findViewById(R.id.dialog_name).performClick();
        assertEquals("请先下架该视频", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.dialog_delete).performClick();
        assertEquals("请先下架该视频", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());

        edit(admin, "二年级古诗精讲").findViewById(R.id.dialog_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        // An empty name is refused while the rename dialog stays open; text_exit then closes it.
        rename.findViewById(R.id.text_true).performClick();
        assertEquals("视频名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        rename.findViewById(R.id.text_exit).performClick();

        edit(admin, "二年级古诗精讲").findViewById(R.id.dialog_setting).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        // The price checks run in this order: no choice made, then empty price, then a price of
        // zero; switching to radio_b2 (free) finally passes.
        setting.findViewById(R.id.text_true).performClick();
        assertEquals("请选择是否收费", ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.radio_b1).performClick();
        setting.findViewById(R.id.text_true).performClick();
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        ((EditText) setting.findViewById(R.id.newVideoCost)).setText("0");
        setting.findViewById(R.id.text_true).performClick();
        assertEquals("价格必须大于0", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isShowing());
        setting.findViewById(R.id.radio_b2).performClick();
        setting.findViewById(R.id.text_true).performClick();
        waitFor(() -> rows(admin).contains("二年级古诗精讲/已上架/免费\n"));
        // The other video must be untouched by these edits.
        assertTrue(rows(admin), rows(admin).contains("小学语文·拼音入门/已上架/￥9.9\n"));
    }

    @Test
    public void aFilterAfterASearchWithoutMatchesAndASearchAfterAFilterWithoutMatchesShowTheListAgain() throws Exception {
        final AdminActivity admin = admin();
        ((EditText) admin.findViewById(R.id.seacher_video)).setText("物理");
        waitFor(() -> admin.findViewById(R.id.image_noData).getVisibility() == View.VISIBLE);
        assertEquals("", rows(admin));
        // The text1 filter then brings two rows back, so the unmatched search no longer hides the
        // list.
        filter(admin, R.id.text1);
        waitFor(() -> rows(admin).split("\n").length == 2);

        filter(admin, R.id.text2, R.id.text5);   // off sale and free: none
        waitFor(() -> admin.findViewById(R.id.image_noData).getVisibility() == View.VISIBLE);
        assertEquals("", rows(admin));
        ((EditText) admin.findViewById(R.id.seacher_video)).setText("拼音");
        waitFor(() -> rows(admin).equals("小学语文·拼音入门/已上架/￥9.9\n"));
    }

    @Test
    public void aFailedRefreshEndsItsSpinnerAndSaysSo() throws Exception {
        final AdminActivity admin = admin();
        ShadowToast.reset();
        // offline drags the refresh layout down 400 without a network, so the list's positive
        // translationY marks a running refresh.
        offline(() -> FreeTest.drag(admin.findViewById(R.id.smart_admin), 400));
        assertTrue(admin.findViewById(R.id.admin_recycle).getTranslationY() > 0);   // refreshing
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Two seconds after the error toast the spinner must have closed and the list returned to
        // translationY 0.
        advance(2);
        assertEquals(0f, admin.findViewById(R.id.admin_recycle).getTranslationY(), 0f);
    }
}
