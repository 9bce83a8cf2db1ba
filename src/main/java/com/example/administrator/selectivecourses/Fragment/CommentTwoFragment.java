/*
 * Works like the first comment tab but for comment type 2. Each time the view is created, it
 * requests the comments for the video id in DbAccess off the main thread and shows them in a
 * one-column grid, or a no-data image if there are none. A sticky EventBusBean with action "21"
 * triggers a reload. The fragment registers on EventBus in onCreateView and unregisters in
 * onDestroyView.
 */
package com.example.administrator.selectivecourses.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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

public class CommentTwoFragment extends Fragment {
    View rootView;
    List<CommentBean.DataBean> contentBeans;
    CommentAdapter adapter;
    RecyclerView recyclerView;
    private Subscription subscription;
    private ImageView image_noData;
    private EditText editText_comment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept; a later onCreateView returns the same view after
        // taking it off its old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.comment_fragment2, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Registering comes before initView here. A sticky event handed over during register
        // starts a load whose answer arrives later on the main thread, after initView has set up
        // the list.
        EventBus.getDefault().register(this);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        commentData();
    }

    //初始化 控件
    private void initView(View view) {
    //初始化布局方式
    LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView = view.findViewById(R.id.comment_rc);
    image_noData = view.findViewById(R.id.image_noData);
    recyclerView.setLayoutManager(layoutManager);

    contentBeans = new ArrayList<>();
    //初始化适配器
    adapter = new CommentAdapter(getContext(), contentBeans,2);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
}

    //调用接口

    private void commentData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("relationId", DbAccess.getVideoId());
        // Type 2 selects the second kind of comment for the same relationId.
        map.put("type", 2);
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
                        // Rows are replaced in the same list handed to the adapter, and the
                        // adapter is set again so every row is rebound. A non-200 state changes
                        // nothing on screen.
                        contentBeans.clear();
                        contentBeans.addAll(commentBean.getData());
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(adapter);
                        image_noData.setVisibility(View.GONE);
                    }else {
                        image_noData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean data) {
        if (data.getAction().equals("21")) {
            String content = data.getContent() + "";
            Log.d("", "onEvent: " + content);
            commentData();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes sticky events of every type, so the next register gets none replayed.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
