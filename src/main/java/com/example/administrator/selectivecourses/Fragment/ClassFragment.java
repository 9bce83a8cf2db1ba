/*
 * Lists videos from the goodVideoList request, filtered by the school id stored in DbAccess, in a
 * vertical RecyclerView. onCreateView inflates a fresh layout each time. initView registers with
 * EventBus and hides the filter and search bars of the layout, and initData installs the list and
 * requests with an empty keyword. getGoodVideo is the single request path, onEvent calls it again
 * for events whose action is "2947", and the subscription field lets each call cancel the last.
 * onDestroyView cancels and unregisters, while sticky events are cleared only in onDestroy.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.FreeListAdapter;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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

/**
 * 精品
 */
public class ClassFragment extends Fragment {
    private RecyclerView free_list;
    private ImageView classification_image;
    private LinearLayout classification_ll;
    private TextView classification_text;
    private LinearLayout search_ll;
    private ImageView no_message_image;
    private FreeListAdapter adapter;
    private Subscription subscription;
    private List<VideoBean.DataBean.ContentBean> videos;
    private SmartRefreshLayout smart_free;
    private View view_ll;
    boolean isDown=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating against the container without attaching gives the root its layout params from
        // the parent. A new tree is built on every call, unlike in the search fragments.
        View view = inflater.inflate(R.layout.fragment_free, container,false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // Registration happens on every onCreateView and is matched by the unregister in
        // onDestroyView, so a view made again registers once.
        EventBus.getDefault().register(this);
        free_list = view.findViewById(R.id.free_list);
        /**
         * 筛选图片
         */
        classification_image=view.findViewById(R.id.classification_image);
        /**
         * 筛选
         */
        classification_ll=view.findViewById(R.id.classification_ll);
        /**
         * 筛选的文本
         */
        classification_text=view.findViewById(R.id.classification_text);
        /**
         * 搜索
         */
        search_ll=view.findViewById(R.id.search_ll);
        /**
         * 无消息
         */
        no_message_image=view.findViewById(R.id.no_message_image);
        /**
         * 下拉刷新
         */
        smart_free = view.findViewById(R.id.smart_free);
        view_ll=view.findViewById(R.id.view_ll);
        // These bars belong to the inflated layout but are hidden for this screen.
        view_ll.setVisibility(View.GONE);
        search_ll.setVisibility(View.GONE);
        classification_ll.setVisibility(View.GONE);
    }
    private void initData() {
        /**
         *自由设置如何把一个View的子视图布局到父View中；
         */

        LinearLayoutManager manager=new LinearLayoutManager(getContext());

        //设置竖直方向
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        free_list.setLayoutManager(manager);
        // A sticky event delivered during register in initView already started a keyword search;
        // the getGoodVideo call below cancels it and starts one with an empty keyword.
        videos =new ArrayList<>();

        /**
         * 获取数据
         */
        getGoodVideo("");

        // The answer is delivered later on the main thread, so this adapter over the still-empty
        // list is in place before onNext replaces it.
        adapter=new FreeListAdapter(getContext(), videos,1);
        free_list.setAdapter(adapter);

    }

    /**
     * 得到精品视频
     */
    private void getGoodVideo(String keywords) {
        // Fixed filter values plus the keyword, one page of up to 999 items, and the school id
        // read from DbAccess at request time.
        HashMap<String,Object> objectHashMap=new HashMap<>();
        objectHashMap.put("sortDrection",1);
        objectHashMap.put("isSale",1);
        objectHashMap.put("state",1);
        objectHashMap.put("pageSize",999);
        objectHashMap.put("keywords",""+keywords);
        objectHashMap.put("schoolId", DbAccess.getSchoolId());

        // A search still running is cancelled, so its late answer cannot overwrite this one.
        if (subscription != null) subscription.unsubscribe();
        subscription = ApiImp.get().goodVideoList(objectHashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are shown to the user as the exception text and logged under
                        // the video player's tag.
                        Toast.makeText(getContext(), ""+e, Toast.LENGTH_SHORT).show();
                        Log.d(GSYVideoBaseManager.TAG, "onError: "+e);
                    }

                    @Override
                    public void onNext(VideoBean videoBean) {
                        // Only state 200 is handled as data; any other state just toasts the
                        // server message.
                        if (videoBean.getState()==200){
                            // An empty answer hides the refresh layout and shows the no-message
                            // image without clearing videos, so old items stay in the hidden
                            // adapter.
                            if (videoBean.getData().getContent().size()<1){
                                smart_free.setVisibility(View.GONE);
                                no_message_image.setVisibility(View.VISIBLE);
                            }else {
                                no_message_image.setVisibility(View.GONE);
                                smart_free.setVisibility(View.VISIBLE);
                                // The answer replaces the list: answers to quick edits land on
                                // the same latest list.
                                videos.clear();
                                videos.addAll(videoBean.getData().getContent());
                                // A new adapter is set over the refilled list, so RecyclerView
                                // drops its old views and binds from scratch.
                                adapter=new FreeListAdapter(getContext(), videos,1);
                                free_list.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            Toast.makeText(getContext(), ""+videoBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean eventBusBean){
        // Only action "2947" triggers a new search here.
        if (eventBusBean.getAction().equals("2947")){
            //根据新的关键字重新搜索
            String keyword=""+eventBusBean.getContent();
            Log.d("", "onEvent: "+keyword);
            // A new list replaces the field. The adapter on screen still points at the old list
            // until onNext sets a new adapter over this one.
            videos =new ArrayList<>();
            getGoodVideo(keyword);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still on the way would fill a view that is gone.
        if (subscription != null) subscription.unsubscribe();
        // Unregistering here pairs with the register in initView, so a view built again can
        // register without error.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sticky events survive view rebuilds and are cleared only when the fragment itself is
        // destroyed. This removes every sticky event on the default bus.
        EventBus.getDefault().removeAllStickyEvents();
    }


}
