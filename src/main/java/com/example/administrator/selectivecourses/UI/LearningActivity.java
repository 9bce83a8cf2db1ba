/*
 * Shows the current user's play history as a vertical list under a title passed in the "name"
 * extra. initData builds the list and adapter, runs one history request and hooks pull-to-refresh
 * and pull-up gestures to the same request. Each request asks ApiImp for up to 999 records of
 * DbAccess's user in one page, runs on an IO thread and updates views on the main thread. The
 * clean field records which gesture started the request, so the response knows which spinner to
 * close.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.LearnAdapter;
import com.example.administrator.selectivecourses.Bean.PlayRecordListBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.Util.DbAccess;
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

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LearningActivity extends Activity {


    private RecyclerView learn_recycle;
    /**
     * Backing list for the adapter; both gestures swap in a new empty list before reloading, so
     * each response fills a fresh list instead of appending to the old one.
     */
    private List<PlayRecordListBean.DataBean.ContentBean> videoBeans;
    LearnAdapter adapter;
    private Subscription subscription;

    private View back_view;
    private SmartRefreshLayout smart_learn;
    private ImageView image_noData;
    private TextView text_name;

    /**
     * Request mode: empty for the first load, "1" after a pull-down refresh, "2" after a pull-up
     * load; it picks which spinner the response closes.
     */
    private String clean = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning);
        initView();
        initData();

        // Registers this activity with the application-wide list kept by SCApplication.
        SCApplication.myself.addActivity(this);

    }

    private void initData() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        learn_recycle.setLayoutManager(manager);
        videoBeans = new ArrayList<>();

        adapter = new LearnAdapter(this, videoBeans);
        learn_recycle.setAdapter(adapter);

        String name = getIntent().getStringExtra("name");

        text_name.setText(name);

        // First load runs with clean still empty, so no spinner is finished afterwards.
        LearnHistory();

        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LearningActivity.this.finish();
            }
        });
        //下拉刷新\上拉加载
        smart_learn.setRefreshHeader(new ClassicsHeader(this));
        smart_learn.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        smart_learn.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Fresh list so the reloaded history replaces what was shown; onNext then builds a
                // new adapter over it.
                videoBeans = new ArrayList<>();
                clean = "1";
                LearnHistory();
            }
        });
        // Loading more only starts from an explicit pull-up, not from scrolling to the end.
        smart_learn.setEnableAutoLoadMore(false);
        smart_learn.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more also clears the list and refetches the whole history, since one
                // request already asks for every record.
                videoBeans = new ArrayList<>();
                clean = "2";
                LearnHistory();

            }
        });
    }

    private void initView() {

        back_view = findViewById(R.id.back_view);
        smart_learn = findViewById(R.id.smart_learn);
        image_noData = findViewById(R.id.image_noData);
        learn_recycle = findViewById(R.id.learn_recycle);
        text_name = findViewById(R.id.text_name);
    }

    private void LearnHistory() {
        HashMap<String, Object> maps = new HashMap<>();
        // Query: the stored user id, sortDrection 1 and a page size of 999, so the whole history
        // arrives in one page.
        maps.put("userId", DbAccess.getUserId());
        maps.put("sortDrection", 1);
        maps.put("pageSize", 999);
        subscription =
                ApiImp.get().historyVideo(maps)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PlayRecordListBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are only logged; the list and any running spinner are
                                // left as they are.
                                Log.d("", "onError: " + e);
                            }

                            @Override
                            public void onNext(PlayRecordListBean playRecordListBean) {
                                if (playRecordListBean.getState() == 200) {
                                    // An empty history hides the refresh layout and shows the
                                    // no-data image; nothing here makes the list visible again, so
                                    // later gestures are not reachable.
                                    if (playRecordListBean.getData().getContent().size() == 0) {

                                        image_noData.setVisibility(View.VISIBLE);
                                        smart_learn.setVisibility(View.GONE);
                                    } else {

                                        videoBeans.addAll(playRecordListBean.getData().getContent());
                                        // A new adapter is built instead of notifying the old one
                                        // because videoBeans may have been replaced by a gesture
                                        // since the adapter was created.
                                        adapter = new LearnAdapter(LearningActivity.this, videoBeans);
                                        learn_recycle.setAdapter(adapter);

                                    }
                                    if (clean == "1") {
                                        // Both finish calls pass 2000 ms, so the spinner closes
                                        // two seconds after the data is shown.
                                        smart_learn.finishRefresh(2000);
                                    } else if (clean == "2") {
                                        smart_learn.finishLoadMore(2000);
                                    }

                                } else {
                                    // A non-200 state shows the server message; neither spinner is
                                    // finished on this path.
                                    Toast.makeText(LearningActivity.this, "" + playRecordListBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }
}
