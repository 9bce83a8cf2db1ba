/*
 * Lists videos in a pull-to-refresh RecyclerView, with a text search and a filter dialog, sending
 * the user id from DbAccess on each request. onCreate sets the three filter values in DbAccess to
 * "3", which getGoodVideo reads as leaving that filter out. It then wires the views and makes the
 * first request. getGoodVideo sends the filters, while searchGoodVideo sends the typed keywords
 * instead. On success both replace contentBeans and the adapter, and both show an empty image when
 * nothing comes back. The field clean records whether the last request came from pull-to-refresh
 * or from load-more, so the answer stops the matching animation. A sticky EventBus event with
 * action "8" reloads with the current filters.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.AdminAdapter;
import com.example.administrator.selectivecourses.Adapter.GridAdapter;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.Dialog.ScreeDialog;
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
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdminActivity extends Activity {

    private RecyclerView admin_recycle;
    private AdminAdapter adminAdapter;
    GridAdapter adapter;
    private List<VideoBean.DataBean.ContentBean> contentBeans;
    /**
     * Overwritten by every getGoodVideo and searchGoodVideo call.
     */
    private Subscription subscription;
    private View back_view;
    private ImageView image_noData;
    InputMethodManager manager;
    private EditText seacher_video;
    private TextView search_true;
    /**
     * Pull-to-refresh sets this to "1" and load-more sets it to "2". With the initial "", or when
     * a reload comes from an event, no animation is finished. It is compared with ==, which
     * matches only because each value assigned is one of these literals, which Java interns.
     */
    String clean = "";
    private SmartRefreshLayout smart_admin;
    private LinearLayout my_screen ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        SCApplication.myself.addActivity(this);
        manager = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
        // With all three set to "3", the first getGoodVideo sends none of isSale, isCharge or
        // state, whatever value an earlier screen stored.
        DbAccess.is_sale("3");
        DbAccess.is_charge("3");
        DbAccess.setState("3");
        initView();
        initData();
    }

    private void initData() {
        // Registered before the first request, so an action "8" sticky event posted earlier is
        // delivered right here and runs getGoodVideo at once.
        EventBus.getDefault().register(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        admin_recycle.setLayoutManager(layoutManager);
        contentBeans = new ArrayList<>();
        // The answer comes later on the main thread, after the adapter below is set, and onNext
        // then replaces both the list and the adapter.
        getGoodVideo();
        adminAdapter = new AdminAdapter(this,contentBeans);
        admin_recycle.setAdapter(adminAdapter);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        my_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing here reads the dialog's result; a reload follows only when an action "8"
                // event arrives.
                new ScreeDialog(AdminActivity.this,R.style.testDialog).show();
            }
        });
        seacher_video.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change, including clearing the box, sends a keyword search with the
                // whole current text, and onNext replaces the list again.
                contentBeans = new ArrayList<>();
                searchGoodVideo(seacher_video.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        seacher_video.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // A single Enter press sends both ACTION_DOWN and ACTION_UP; checking ACTION_DOWN
                // runs the search once per press.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (manager.isActive() ) {
                        manager.hideSoftInputFromWindow(seacher_video.getApplicationWindowToken(), 0);
                    }
                    // Empty text shows the my_t72 message and skips the search.
                    if(StringUtils.isEmpty(seacher_video.getText().toString())){
                        Toast.makeText(AdminActivity.this,""+getResources().getString(R.string.my_t72),Toast.LENGTH_SHORT).show();
                        return false;
                    }else {
                        searchGoodVideo(seacher_video.getText().toString());
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still does its
                // default Enter handling.
                return false;
            }
        });
        smart_admin.setRefreshHeader(new ClassicsHeader(this));
        smart_admin.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        smart_admin.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Tells the answer to end the refresh animation.
                clean = "1";
                getGoodVideo();
            }
        });
        // Load-more starts only when the user pulls up, not automatically at the end of the list.
        smart_admin.setEnableAutoLoadMore(false);
        smart_admin.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Calls the same getGoodVideo with no page value, and onNext replaces the list
                // rather than appending to it.
                clean = "2";
                getGoodVideo();
            }
        });
    }

    private void initView() {
        admin_recycle = (RecyclerView) findViewById(R.id.admin_recycle);
        back_view = findViewById(R.id.back_view);
        image_noData = (ImageView)findViewById(R.id.image_noData);
        seacher_video = (EditText) findViewById(R.id.seacher_video);
        search_true = (TextView) findViewById(R.id.search_true);
        smart_admin = (SmartRefreshLayout) findViewById(R.id.smart_admin);
        my_screen = (LinearLayout) findViewById(R.id.my_screen);
    }

    private void getGoodVideo() {
        HashMap<String,Object> hashMap = new HashMap<>();
        // Any filter equal to "3" is left out. Example: isSale "1", state "3" and isCharge "0"
        // send userId, sortDrection, isSale "1" and isCharge "0".
        hashMap.put("userId", DbAccess.getUserId());
        hashMap.put("sortDrection",1);
        if (!DbAccess.getIs_sale().equals("3")){
            hashMap.put("isSale", DbAccess.getIs_sale());
        }
        if (!DbAccess.getState().equals("3")){
            hashMap.put("state", DbAccess.getState());
        }
        if (!DbAccess.getIs_charge().equals("3")){
            hashMap.put("isCharge", DbAccess.getIs_charge());
        }
        subscription = ApiImp.get().goodVideoList(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(GSYVideoBaseManager.TAG, "onError: "+e);
                        // The refresh or load-more animation is stopped even on failure, with a
                        // 2000 ms delay.
                        if (clean == "1"){
                            smart_admin.finishRefresh(2000);
                        }else if (clean == "2"){
                            smart_admin.finishLoadMore(2000);
                        }
                        Toast.makeText(AdminActivity.this,""+e,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(VideoBean videoBean) {
                        if (videoBean.getState() == 200){
                            contentBeans = new ArrayList<>();
                            // An empty answer hides the whole refresh layout and shows the empty
                            // image; a non-empty answer shows the layout and the list again.
                            if (videoBean.getData().getContent().size()<1){
                                image_noData.setVisibility(View.VISIBLE);
                                smart_admin.setVisibility(View.GONE);
                            }else {
                                image_noData.setVisibility(View.GONE);
                                smart_admin.setVisibility(View.VISIBLE);
                                admin_recycle.setVisibility(View.VISIBLE);
                            }
                            // Ends the animation that started this request, after 2000 ms;
                            // requests started by onCreate or by an event end none.
                            if (clean == "1"){
                                smart_admin.finishRefresh(2000);
                            }else if (clean == "2"){
                                smart_admin.finishLoadMore(2000);
                            }
                            contentBeans.addAll(videoBean.getData().getContent());
                            Log.d(GSYVideoBaseManager.TAG, "onNext: "+contentBeans.size());
                            // A new adapter over the new list replaces the old one on every
                            // successful answer.
                            adminAdapter = new AdminAdapter(AdminActivity.this,contentBeans);
                            admin_recycle.setAdapter(adminAdapter);
                        }else {
                            Toast.makeText(AdminActivity.this,""+videoBean.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean eventBusBean) {
        // Only action "8" reloads; the content is only logged, and the filters are read again from
        // DbAccess.
        if (eventBusBean.getAction().equals("8")){    // 8
            String string = eventBusBean.getContent()+"";
            Log.d("", "onEvent: "+string);
            getGoodVideo();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears sticky events of every type on the default bus, so none is redelivered to the
        // next subscriber that registers, and then stops delivery to this activity.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keyword search that sends userId, keywords and sortDrection, with no sale, state or charge
     * filter; it neither reads nor sets clean, so it ends no refresh animation.
     */
    private void searchGoodVideo(String s) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("userId", DbAccess.getUserId());
        hashMap.put("keywords",s);
        hashMap.put("sortDrection",1);
        subscription = ApiImp.get().goodVideoList(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the list keeps what it showed.
                        Log.d(GSYVideoBaseManager.TAG, "onError: "+e);
                    }

                    @Override
                    public void onNext(VideoBean videoBean) {
                        if (videoBean.getState() == 200){
                            contentBeans = new ArrayList<>();
                            // Unlike getGoodVideo, an empty answer hides only the RecyclerView and
                            // leaves the refresh layout visible; a later non-empty answer shows
                            // the list again.
                            if (videoBean.getData().getContent().size()<1){
                                image_noData.setVisibility(View.VISIBLE);
                                admin_recycle.setVisibility(View.GONE);
                            }else {
                                image_noData.setVisibility(View.GONE);
                                smart_admin.setVisibility(View.VISIBLE);
                                admin_recycle.setVisibility(View.VISIBLE);
                            }
                            contentBeans.addAll(videoBean.getData().getContent());
                            Log.d(GSYVideoBaseManager.TAG, "onNext: "+contentBeans.size());
                            adminAdapter = new AdminAdapter(AdminActivity.this,contentBeans);
                            admin_recycle.setAdapter(adminAdapter);
                        }else {
                            Toast.makeText(AdminActivity.this,""+videoBean.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
