/*
 * Robolectric tests of the order screens: the list with its search and status filter, order
 * details, cancelling and paying, and the two order fragments. twoOrders gives student 4 an unpaid
 * order 1 and a paid order 2 through the API and the test server. rows renders the list as one
 * "name/status/pay-or-refund" line per row, and most assertions compare that whole string. Because
 * the list has no children until it is measured and laid out, rows does both on every call and is
 * used inside waitFor polls. Some tests leave a screen before the server answers and check that
 * nothing is filled in late.
 */
package com.example.administrator.selectivecourses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Fragment.OrderFragment;
import com.example.administrator.selectivecourses.Fragment.OrderFragment2;
import com.example.administrator.selectivecourses.UI.BuyActivity;
import com.example.administrator.selectivecourses.UI.MainActivity;
import com.example.administrator.selectivecourses.UI.OrderActivity;
import com.example.administrator.selectivecourses.UI.OrderDetailsActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.net.ApiImp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderTest extends JobTest {

    /** Student 4 owns seed order 1 (video 2, unpaid); this adds order 2 for video 4 and has the billing side mark it paid. */
    private void twoOrders() {
        logIn(4, "4", 1);
        Map<String, Object> map = new HashMap<>();
        map.put("buyerUser", 4);
        map.put("video", 4);
        // Blocking on the answer makes sure the order exists before markOrderPaid looks for it.
        ApiImp.get().addOrder(map).toBlocking().first();
        server.markOrderPaid(2);
    }

    private OrderActivity orders() throws Exception {
        final OrderActivity orders = start(OrderActivity.class, new Intent());
        // A non-empty rows string means the first answer has arrived and at least one row was laid
        // out.
        waitFor(() -> rows(orders).length() > 0);
        return orders;
    }

    /** The order rows as "name/status/row" lines, row being "pay" or "refund". */
    private static String rows(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.order_recycle);
        // When smart_admin is hidden the empty state is showing, so this returns "" rather than
        // reading children left from an earlier load.
        if (a.findViewById(R.id.smart_admin).getVisibility() != View.VISIBLE) return "";
        // Heights of up to 4000 pixels let every row be laid out, since children exist only for
        // rows in the laid-out area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            sb.append(text(row, R.id.order_name)).append('/').append(text(row, R.id.order_text)).append('/')
                    .append(row.findViewById(R.id.pay_order_ll).getVisibility() == View.VISIBLE ? "pay" : "refund").append('\n');
        }
        return sb.toString();
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.order_recycle)).getChildAt(i);
    }

    @Test
    public void myOrdersListSearchAndStatusFilter() throws Exception {
        twoOrders();
        final MainActivity main = start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitFor(() -> main.findViewById(R.id.my_order) != null);
        main.findViewById(R.id.my_order).performClick();
        Intent next = startedBy(main);
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        final OrderActivity orders = start(OrderActivity.class, next);
        // "a\nb\n".split("\n") gives 2 elements because trailing empty strings are dropped, while
        // "" gives 1. Length 2 therefore means both orders are shown.
        waitFor(() -> rows(orders).split("\n").length == 2);
        // The paid order 2 is listed above the unpaid order 1.
        assertEquals("初一数学·一元一次方程/交易成功/refund\n小学语文·拼音入门/待付款/pay\n", rows(orders));

        ((EditText) orders.findViewById(R.id.seacher_video)).setText("拼音");
        waitFor(() -> rows(orders).equals("小学语文·拼音入门/待付款/pay\n"));
        ((EditText) orders.findViewById(R.id.seacher_video)).setText("");
        waitFor(() -> rows(orders).split("\n").length == 2);

        // Typing "拼音" filtered the list to the matching order, and clearing the text brought both
        // back; the filter dialog is checked next.
        orders.findViewById(R.id.my_screen).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView options = (RecyclerView) filter.findViewById(R.id.recycle_radio);
        // measure(0, 0) is UNSPECIFIED in both directions. Laying out into 1080 by 600 then
        // creates the option children.
        options.measure(0, 0);
        options.layout(0, 0, 1080, 600);
        assertEquals("待付款", text(options.getChildAt(1), R.id.radio_b1));
        // Option 2 leaves only the successful order, and choosing an option closes the dialog.
        options.getChildAt(2).findViewById(R.id.radio_b1).performClick();
        assertFalse(filter.isShowing());
        waitFor(() -> rows(orders).equals("初一数学·一元一次方程/交易成功/refund\n"));
    }

    @Test
    public void quickEditsInTheSearchShowEachMatchOnce() throws Exception {
        twoOrders();
        final OrderActivity orders = orders();
        waitFor(() -> rows(orders).split("\n").length == 2);
        final EditText search = (EditText) orders.findViewById(R.id.seacher_video);
        leaveBeforeAnswers(() -> {   // both answers come after both edits
            search.setText("拼");
            search.setText("拼音");
        });
        // Only the answer for the last text, "拼音", may be shown, and only once, so the list holds
        // a single line.
        waitFor(() -> rows(orders).length() > 0);
        assertEquals("小学语文·拼音入门/待付款/pay\n", rows(orders));
    }

    @Test
    public void detailsShowTheOrderAndItsButtonPlaysTheOrdersVideo() throws Exception {
        twoOrders();
        OrderActivity orders = orders();
        // Row 0 is the paid order 2, so details open with id "2", and that order's button plays
        // video 4.
        row(orders, 0).findViewById(R.id.order_item_ll).performClick();
        Intent next = startedBy(orders);
        assertEquals("2", next.getStringExtra("id"));
        final OrderDetailsActivity details = start(OrderDetailsActivity.class, next);
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.detail_name).equals("初一数学·一元一次方程"));
        assertEquals("交易成功", text(details.getWindow().getDecorView(), R.id.order_zt));
        assertEquals("支付宝", text(details.getWindow().getDecorView(), R.id.order_pay));
        // For this paid order the payment method and its row are shown.
        assertEquals(View.VISIBLE, details.findViewById(R.id.order_pay_ll).getVisibility());
        details.findViewById(R.id.order_image).performClick();
        Intent play = startedBy(details);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("4", play.getStringExtra("id"));
    }

    @Test
    public void cancelClosesAnUnpaidOrder() throws Exception {
        logIn(4, "4", 1);
        final OrderActivity orders = orders();
        // Without twoOrders, student 4 has only the unpaid order 1, which is row 0.
        row(orders, 0).findViewById(R.id.cancelorder_text).performClick();
        // Once cancelled, the order shows as closed and its row no longer offers payment.
        waitFor(() -> rows(orders).equals("小学语文·拼音入门/交易关闭/refund\n"));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payOpensBuyActivityWhichAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        logIn(4, "4", 1);
        OrderActivity orders = orders();
        row(orders, 0).findViewById(R.id.pay_text).performClick();
        Intent next = startedBy(orders);
        assertEquals(BuyActivity.class.getName(), next.getComponent().getClassName());
        BuyActivity buy = start(BuyActivity.class, next);
        String shown = texts(buy.getWindow().getDecorView());
        // The order number shown here is seed order 1's, the same number statusRulesAndRefusals
        // closes through the API.
        assertTrue(shown, shown.contains("小学语文·拼音入门") && shown.contains("￥9.9") && shown.contains("201905050000001"));
        buy.findViewById(R.id.buy_pay).performClick();
        // The pay request answers unpaid, so the screen shows its screen_unpaid text.
        assertEquals(buy.getString(R.string.screen_unpaid), ShadowToast.getTextOfLatestToast());
        // Status 0 is the unpaid state, read straight from the server.
        assertEquals(0, ApiImp.get().orderDetail("/order/1").toBlocking().first().getData().getStatus());
        // A fresh orders() call reloads the list from the server, and the row is unchanged.
        assertEquals("小学语文·拼音入门/待付款/pay\n", rows(orders()));
    }

    @Test
    public void statusRulesAndRefusals() throws Exception {
        twoOrders();
        final OrderActivity orders = orders();
        // "全部" clears a status filter again
        orders.findViewById(R.id.my_screen).performClick();
        RecyclerView options = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycle_radio);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 600);
        // Option 6 is a status neither order has, so the list empties and the empty image shows.
        options.getChildAt(6).findViewById(R.id.radio_b1).performClick();
        waitFor(() -> orders.findViewById(R.id.image_noData).getVisibility() == View.VISIBLE);
        orders.findViewById(R.id.my_screen).performClick();
        options = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycle_radio);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 600);
        // Option 0 is "全部", which drops the filter so both orders load again.
        options.getChildAt(0).findViewById(R.id.radio_b1).performClick();
        waitFor(() -> rows(orders).split("\n").length == 2);
        // a closed order can't be closed again: the server's refusal is shown
        Map<String, Object> map = new HashMap<>();
        map.put("orderNumber", "201905050000001");
        // Order 1 is closed through the API first, so tapping cancel on its row, row 1, asks the
        // server to close an order that is already closed.
        assertEquals(200, ApiImp.get().cancelOrder(map).toBlocking().first().getState());
        row(orders, 1).findViewById(R.id.cancelorder_text).performClick();
        waitFor(() -> "该订单无法关闭".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The order list of a fragment hosted alone (nothing in the app hosts the order pages). */
    private static RecyclerView host(ActivityController<FragmentActivity> c, Fragment page) {
        // commitNow adds the fragment at once, so getView is non-null on the next line.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return (RecyclerView) page.getView().findViewById(R.id.order_recycle);
    }

    @Test
    public void screensLeftBeforeTheirAnswersAreNotFilled() throws Exception {
        twoOrders();
        OrderDetailsActivity details = leftBeforeAnswers(OrderDetailsActivity.class, new Intent().putExtra("id", "1"));
        // The details screen was left before its answer, so the name stays empty.
        assertEquals("", text(details.getWindow().getDecorView(), R.id.detail_name));
        final RecyclerView[] pages = new RecyclerView[2];
        // Both fragments are added and their host destroyed before any answer arrives. Their lists
        // keep an adapter with no items.
        leaveBeforeAnswers(() -> {
            ActivityController<FragmentActivity> h = Robolectric.buildActivity(FragmentActivity.class).setup();
            pages[0] = host(h, new OrderFragment());
            pages[1] = host(h, new OrderFragment2());
            h.pause().stop().destroy();
        });
        assertEquals(0, pages[0].getAdapter().getItemCount());
        assertEquals(0, pages[1].getAdapter().getItemCount());
    }

    @Test
    public void aReloadOfThePaidOrdersShowsANewOne() throws Exception {
        twoOrders();
        final RecyclerView paid = host(Robolectric.buildActivity(FragmentActivity.class).setup(), new OrderFragment2());
        // The paid-orders page first lists only order 2.
        waitFor(() -> paid.getAdapter().getItemCount() == 1);
        Map<String, Object> map = new HashMap<>();
        map.put("buyerUser", 4);
        map.put("video", 6);
        ApiImp.get().addOrder(map).toBlocking().first();
        server.markOrderPaid(3);
        // Posting an EventBusBean with "2" makes the paid page reload, and the newly paid order 3
        // brings it to two rows.
        EventBus.getDefault().post(new EventBusBean("2", ""));
        waitFor(() -> paid.getAdapter().getItemCount() == 2);
    }
}
