/*
 * Lists the signed-in user's collected videos (request type 2) in a RecyclerView inside a
 * SmartRefreshLayout. setList sends the request on the io scheduler and handles the answer on the
 * main thread: it appends the returned items to contentBeans and rebuilds the adapter, or swaps
 * the list for a no-data image. Pull-to-refresh, load-more and a sticky EventBus event with action
 * "78952" each replace contentBeans with a new empty list before calling setList, so a reload
 * starts from an empty list. The clean field carries which spinner to stop from the gesture to the
 * response callbacks.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.MyCollAdapter;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.R;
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

public class MyCollectionActivity extends Activity{
    private View back_view;
    private RecyclerView admin_recycle;
    private MyCollAdapter adapter;
    private ImageView image_noData;
    private SmartRefreshLayout smart_coll;
    /**
     * Callers replace this with a new list before each reload. onNext appends to whichever list is
     * current when the answer arrives and gives that list to a new adapter.
     */
    List<VideoBean.DataBean.ContentBean> contentBeans;
    /**
     * Holds "1" after a refresh and "2" after a load-more, and tells onNext and onError which
     * spinner to stop; it is compared with ==, which works only because the same literals are
     * assigned.
     */
    String clean = "";
    /**
     * Each setList call overwrites this with the newest request.
     */
    private Subscription subscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // Registering delivers any pending sticky event at once, so onEvent can start a request
        // before initView and initData have run.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initData() {
        // Calling setList before contentBeans is assigned still works: the response is delivered
        // on the main thread, which cannot run it until onCreate returns, and by then contentBeans
        // and the adapter are set.
        setList();
        contentBeans = new ArrayList<>();
        adapter = new MyCollAdapter(this, contentBeans);
        admin_recycle.setAdapter(adapter);
    }

    private void initView() {
        back_view = findViewById(R.id.back_view);
        admin_recycle = (RecyclerView) findViewById(R.id.admin_recycle);
        image_noData = (ImageView) findViewById(R.id.image_noData);
        smart_coll  = (SmartRefreshLayout) findViewById(R.id.smart_coll);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyCollectionActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        admin_recycle.setLayoutManager(linearLayoutManager);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smart_coll.setRefreshHeader(new ClassicsHeader(MyCollectionActivity.this));
        smart_coll.setRefreshFooter(new ClassicsFooter(MyCollectionActivity.this).setSpinnerStyle(SpinnerStyle.Scale));
        smart_coll.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // clean = "1" makes both onNext and onError finish the refresh spinner, with a
                // 2000 ms delay.
                contentBeans = new ArrayList<>();
                clean = "1";
                setList();
            }
        });
        // With auto load-more off, onLoadMore runs only when the user pulls up past the end of the
        // list.
        smart_coll.setEnableAutoLoadMore(false);
        smart_coll.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The request map has no page field, so load-more fetches the same full list again
                // into the new empty list rather than appending a further page.
                contentBeans = new ArrayList<>();
                clean = "2";
                setList();
            }
        });
    }

    /**
     * Sends userId from DbAccess and type 2. onError stops whichever spinner clean names and
     * toasts the error; onNext handles the result as below.
     */
    private void setList() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("userId", DbAccess.getUserId());
        map.put("type",2);
        subscription = ApiImp.get().mycollList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("", "onError: "+e );
                        if (clean == "1") {
                            smart_coll.finishRefresh(2000);
                        } else if (clean == "2") {
                            smart_coll.finishLoadMore(2000);
                        }
                        Toast.makeText(MyCollectionActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(VideoBean videoBean) {
                        // A state other than 200 only shows the message in a toast; that path
                        // leaves any running spinner unfinished.
                        if (videoBean.getState() == 200) {
                            // An empty or missing message reaches the else branch that fills
                            // the list.
                            if (videoBean.getMessage() != null && !StringUtils.isEmpty("" + videoBean.getMessage())) {
                                // Only this exact literal hides the list and shows the no-data
                                // image; any other non-empty message leaves the screen unchanged.
                                if (videoBean.getMessage().equals("暂无数据")) {
                                    smart_coll.setVisibility(View.GONE);
                                    image_noData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Reached only when the message is empty, and here
                                // getData().getContent() must be non-null.
                                contentBeans.addAll(videoBean.getData().getContent());
                                adapter = new MyCollAdapter(MyCollectionActivity.this, contentBeans);
                                admin_recycle.setAdapter(adapter);
                            }
                            // clean is never reset, so after one refresh every later reload,
                            // including one from onEvent, also calls finishRefresh.
                            if (clean == "1") {
                                smart_coll.finishRefresh(2000);
                            } else if (clean == "2") {
                                smart_coll.finishLoadMore(2000);
                            }
                        } else {
                            Toast.makeText(MyCollectionActivity.this, "" + videoBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * sticky = true means an event posted before this activity registered is still delivered at
     * registration; POSTING runs the handler on the thread that posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean messageEven) {
        if (messageEven.getAction().equals("78952")) {
            String s = "" + messageEven.getContent();
            Log.d("", "onEvent: " + s);
            // A new empty list first, so the reloaded answer does not append to the items already
            // shown.
            contentBeans = new ArrayList<>();
            setList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This clears every sticky event on the default bus, not only those meant for this screen.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
