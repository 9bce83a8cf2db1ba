/*
 * Shows the comment list for the current video. Each time the view is created, it requests
 * comments of type 1 for the video id kept in DbAccess, off the main thread, and fills a vertical
 * RecyclerView, or shows a no-data image when the list is empty. It also listens on EventBus for a
 * sticky EventBusBean with action "11" and then loads the list again. It registers in onCreateView
 * and unregisters in onDestroyView, so the pair stays balanced each time the view is recreated.
 */
package com.example.administrator.selectivecourses.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.administrator.selectivecourses.Adapter.CommentAdapter;
import com.example.administrator.selectivecourses.Bean.CommentBean;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;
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

public class CommentFragment extends Fragment {
    View rootView;
    List<CommentBean.DataBean> contentBeans;
    CommentAdapter adapter;
    RecyclerView recyclerView;
    private Subscription subscription;
    private ImageView image_noData;
    private EditText editText_comment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the fragment's view is created
        // again, so the layout is inflated only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.comment_fragment, null);
        }
        // A reused rootView may still be attached to the container from the previous time, and a
        // view can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initView(rootView);
        initData();
        // The subscriber is sticky, so register delivers the last sticky EventBusBean at once,
        // which can start a second load right after the first one.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initData() {
        commentData();
    }

    //初始化 控件
    private void initView(View view) {
        //初始化布局方式
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView = view.findViewById(R.id.comment_rc);
        image_noData = view.findViewById(R.id.image_noData);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBeans = new ArrayList<>();
        //初始化适配器
        adapter = new CommentAdapter(getContext(), contentBeans,1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    //调用接口

    private void commentData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("relationId", DbAccess.getVideoId());
        map.put("type", 1);
        // The request runs on an io thread and its callbacks on the main thread, so onNext may
        // touch views. A non-200 state leaves the screen as it was, and errors are only logged.
        subscription = ApiImp.get().commentList(map).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers
                .mainThread()).subscribe(new Observer<CommentBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.i(GSYVideoBaseManager.TAG, "onError: " + e);

            }

            @Override
            public void onNext(CommentBean commentBean) {
                if (commentBean.getState() == 200) {
                    if (commentBean.getData().size()>0){
                        // The list object given to the adapter is cleared and refilled in place,
                        // and setting the adapter again makes the RecyclerView rebind every row
                        // from it.
                        contentBeans.clear();
                        contentBeans.addAll(commentBean.getData());
                        recyclerView.setAdapter(adapter);
                        image_noData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else {
                        image_noData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Only action "11" reloads this tab; any other action, for example "21", which
     * CommentTwoFragment reacts to, is ignored here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean data) {
        if (data.getAction().equals("11")) {
            String content = data.getContent() + "";
            Log.d("", "onEvent: " + content);
            commentData();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sticky events of every type are removed, not only EventBusBean ones, so none is replayed
        // on the next register.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
