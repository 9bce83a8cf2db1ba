/*
 * Lists the signed-in buyer's orders in a RecyclerView inside a SmartRefreshLayout, with a keyword
 * search box and a filter dialog. orderList builds the request from the buyer id, a fixed sort
 * value, the keyword and an optional status read from DbAccess.getisOne(). It cancels any request
 * still running, then on success replaces the list contents and shows either the list or a no-data
 * image. Typing, Enter and EventBus events with action "753" all call orderList. Refresh and
 * load-more post such an event rather than loading directly, so onEvent is the single reload path
 * for those gestures and for events sent from other places.
 */
package com.example.administrator.selectivecourses.UI;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.OrderAdapter;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.OrderListBean;
import com.example.administrator.selectivecourses.Dialog.ScreeOrder2Dialog;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderActivity extends FragmentActivity {
    private EditText seacher_video;
    private ImageView image_noData;
    private View back_view;
    private RecyclerView order_recycle;
    private OrderAdapter adapter;
    private List<OrderListBean.DataBean.ContentBean> orders;
    private LinearLayout my_screen;
    private Subscription subscription;
    private SmartRefreshLayout smart_order;
    /**
     * Holds "1" after a refresh and "2" after a load-more, and is sent as the event content so
     * onEvent knows which spinner to stop.
     */
    private String clean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        SCApplication.myself.addActivity(this);
        // Assigned before initData because the Enter-key listener uses it to hide the keyboard.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        // Registered after the views are found: a sticky event is delivered during register().
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        order_recycle.setLayoutManager(linearLayoutManager);
        orders = new ArrayList<>();
        // 10 is the value orderList treats as "no status filter", so the first load lists orders
        // of every status.
        DbAccess.isOne(10);
        // The first load runs with an empty keyword; its answer sets its own adapter in onNext.
        orderList("");
        adapter = new OrderAdapter(OrderActivity.this, orders,0);
        order_recycle.setAdapter(adapter);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seacher_video.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On Enter key-down, the keyboard is hidden first. An empty box shows a toast
                // instead of searching. Returning false lets the key event continue to normal
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(seacher_video.getApplicationWindowToken(), 0);
                    }
                    if (StringUtils.isEmpty(seacher_video.getText().toString())) {
                        Toast.makeText(OrderActivity.this, "" + getString(R.string.my_t72), Toast.LENGTH_SHORT).show();
                    } else {
                        orders = new ArrayList<>();
                        orderList(seacher_video.getText().toString());
                    }
                }
                return false;
            }
        });
        seacher_video.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke sends a new request and cancels the previous one; the answer
                // replaces the list.
                orders = new ArrayList<>();
                orderList(seacher_video.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        my_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScreeOrder2Dialog(OrderActivity.this, R.style.testDialog).show();
            }
        });
        smart_order.setRefreshHeader(new ClassicsHeader(OrderActivity.this));
        smart_order.setRefreshFooter(new ClassicsFooter(OrderActivity.this).setSpinnerStyle(SpinnerStyle.Scale));
        smart_order.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The spinner is finished here with a 2000 ms delay, and the event then reloads;
                // this activity's own onEvent receives the event at once because of POSTING.
                clean = "1";
                smart_order.finishRefresh(2000);
                EventBus.getDefault().post(new EventBusBean("753",clean));
            }
        });
        // Load-more fires only on an explicit pull-up, and like refresh it reloads the same
        // search, with no page field.
        smart_order.setEnableAutoLoadMore(false);
        smart_order.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                clean = "2";
                smart_order.finishLoadMore(2000);
                EventBus.getDefault().post(new EventBusBean("753",clean));
            }
        });
    }

    private void initView() {
        back_view = findViewById(R.id.back_view);
        smart_order = (SmartRefreshLayout) findViewById(R.id.smart_admin);
        order_recycle = (RecyclerView) findViewById(R.id.order_recycle);
        image_noData = (ImageView) findViewById(R.id.image_noData);
        seacher_video = (EditText) findViewById(R.id.seacher_video);
        my_screen = (LinearLayout) findViewById(R.id.my_screen);
    }

    /**
     * Content "1" or "2" stops the matching spinner again; any other content only reloads. Being
     * sticky, an event posted before registration is delivered during register().
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean messageEven) {
        if (messageEven.getAction().equals("753")) {
            String s = "" + messageEven.getContent();
            Log.d("", "onEvent: " + s);
            if(s.equals("1")){
                smart_order.finishRefresh(2000);
            }else if(s.equals("2")){
                smart_order.finishLoadMore(2000);
            }
            // The reload uses whatever text is currently in the search box.
            orders = new ArrayList<>();
            orderList(seacher_video.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears every sticky event on the default bus, not only those aimed at this screen.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: getisOne() returning 3 sends status 2; returning 10 sends no status key at all.
     * sortDrection is always 1.
     */
    private void orderList(String s) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("buyerUserId", DbAccess.getUserId());
        map.put("sortDrection", 1);
        map.put("keyword", s);
        if (DbAccess.getisOne() != 10) {
            map.put("status", DbAccess.getisOne() - 1);
        }
        // A search still running is cancelled, so its late answer cannot overwrite this one.
        if (subscription != null) subscription.unsubscribe();
        subscription = ApiImp.get().orderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the list and spinners keep their state.
                        Log.d("", "onError: " + e);
                    }
                    @Override
                    public void onNext(OrderListBean orderListBean) {
                        if (orderListBean.getState() == 200) {
                            // The answer replaces the list: answers to quick edits land on the
                            // same latest list.
                            orders.clear();
                            orders.addAll(orderListBean.getData().getContent());
                            // An empty result hides the whole SmartRefreshLayout, so pull gestures
                            // are unavailable until a later search returns orders and shows it
                            // again.
                            if (orders.size() > 0) {
                                // A new adapter is set for every non-empty answer, over the same
                                // orders list.
                                adapter = new OrderAdapter(OrderActivity.this, orders,0);
                                order_recycle.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                smart_order.setVisibility(View.VISIBLE);
                                image_noData.setVisibility(View.GONE);
                            } else {
                                image_noData.setVisibility(View.VISIBLE);
                                smart_order.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-200 state keeps the old list on screen and only shows the
                            // server message.
                            Toast.makeText(OrderActivity.this, "" + orderListBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    /**
     * Assigned in onCreate; it stays null until then.
     */
    InputMethodManager manager;

}
