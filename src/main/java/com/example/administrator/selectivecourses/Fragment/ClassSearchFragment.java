/*
 * Shows only the course results of a keyword search. getSearch sends the keyword to searchList and
 * uses only the video result list of the answer. onCreateView reuses one inflated tree, initView
 * finds the widgets and registers with EventBus, and initData sets up the list and searches with
 * the keyword stored by DbAccess. onEvent reruns getSearch for action "1" events, and the
 * subscription field lets each search cancel the previous one. onDestroyView clears sticky events,
 * unregisters and cancels.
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
import com.example.administrator.selectivecourses.Bean.SearchListBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;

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

public class ClassSearchFragment extends Fragment {
    /**
     * RecycleView展示列表
     */
    private RecyclerView search_recycleView;
    /**
     * 搜索结果条数
     * 搜索关键字
     * 视频个数
     */
    private TextView search_num,search_words,video_num;
    /**
     * Replaced by a new list on each non-empty answer; an empty answer leaves it as it was.
     */
    private List<SearchListBean.DataBeanXXXXX.VideoResultBean.DataBeanXXXX.ContentBeanXXXX> videos;
    private Subscription subscription;
    /**
     * 无数据的图片
     */
    private ImageView image_nodate;
    private LinearLayout search_class_ll;
    private FreeListAdapter adapter;
    /**
     * Cached across onCreateView calls, so a rebuilt view shows the previous results until a new
     * answer arrives.
     */
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only once; later calls reuse the same tree.
        if (rootView==null){
            rootView = inflater.inflate(R.layout.fragment_search_class, null);
        }
        // The cached view may still sit in the old container, and handing back a view that has a
        // parent makes the framework throw IllegalStateException.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();//得到view的父布局
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        /**
         * 课程
         */
        search_recycleView=rootView.findViewById(R.id.search_recycleView);
        /**
         * 搜到的关键字
         */
        search_words=rootView.findViewById(R.id.search_words);
        /**
         * 视频个数
         */
        video_num=rootView.findViewById(R.id.video_num);
        /**
         * 搜索结果条数
         */
        search_num=rootView.findViewById(R.id.search_num);
        /**
         * 无数据图片
         */
        image_nodate=rootView.findViewById(R.id.image_nodate);
        /**
         * 数据
         */
        search_class_ll=rootView.findViewById(R.id.search_class_ll);
        // Registration runs on every onCreateView and is matched by the unregister in
        // onDestroyView. Because the subscriber is sticky, a pending keyword event is delivered
        // right here, once the views it fills are found.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        /**
         * 设置适配器
         */
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        search_recycleView.setLayoutManager(manager);
        // Any keyword search started by a sticky event during register is cancelled by the
        // getSearch call below, which searches the DbAccess keyword instead.
        videos=new ArrayList<>();

        /**
         * 搜索请求网络
         */
        getSearch(DbAccess.getSearchWord());
        // The request answers later on the main thread, so this adapter over the empty list is set
        // first and then replaced in onNext.
        adapter=new FreeListAdapter(getContext(),videos,2,2);
        search_recycleView.setAdapter(adapter);
        /**
         * 禁止嵌套滑动
         */
        search_recycleView.setNestedScrollingEnabled(false);

    }

    /**
     * Echoes the keyword, requests results and shows only the video part of the answer.
     */
    private void getSearch(String content) {
        /**
         * 搜索的文字设置
         */
        search_words.setText(""+content);
        HashMap<String,Object> map=new HashMap<>();
        // One page of up to 999 entries, so no paging is done here.
        map.put("pageSize",999);
        map.put("keyword",content);
        // A search still running is cancelled, so its late answer cannot overwrite this one.
        if (subscription != null) subscription.unsubscribe();
        subscription= ApiImp.get().searchList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the list keeps what the last successful answer
                        // showed.
                        Log.d("", "onError: "+e);
                    }

                    @Override
                    public void onNext(SearchListBean searchListBean) {

                        // count is just the video result size, and both the course heading and the
                        // total show it. For example, 4 videos give the my_t101 text followed by
                        // (4), and a total of 4.
                        int count=0;
                        if (searchListBean.getState()==200){
                            if (searchListBean.getData().getVideoResult().getData().getContent()
                                    .size()>0){
                                // A fresh list, so the adapter from the previous answer keeps its
                                // own data until replaced.
                                videos=new ArrayList<>();
                                count+=searchListBean.getData().getVideoResult().getData()
                                        .getContent().size();
                                videos.addAll(searchListBean.getData().getVideoResult().getData().getContent());
                                adapter=new FreeListAdapter(getContext(),videos,2,2);
                                search_recycleView.setAdapter(adapter);
                                // Nested scrolling is turned off again on each new adapter,
                                // matching initData.
                                search_recycleView.setNestedScrollingEnabled(false);
                                search_class_ll.setVisibility(View.VISIBLE);
                                image_nodate.setVisibility(View.GONE);
                            }else {
                                // An empty answer shows the no-data image and hides the list
                                // without clearing videos.
                                image_nodate.setVisibility(View.VISIBLE);
                                search_class_ll.setVisibility(View.GONE);
                            }
                            /**
                             * 视频条目
                             */
                            video_num.setText(getContext().getString(R.string.my_t101)+
                                    "("+count+")");
                            /**
                             * 结果总个数
                             */
                            search_num.setText(""+count);
                        }else {
                            // Any state other than 200 sets the total to 0 and toasts the server
                            // message, leaving the list unchanged.
                            search_num.setText("0");
                            Toast.makeText(getContext(), ""+searchListBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * POSTING runs this on the posting thread. getSearch sets a TextView first, so the event must
     * be posted from the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean eventBusBean){
        // Only action "1" triggers a new search.
        if (eventBusBean.getAction().equals("1")){
            //根据新的关键字重新搜索
            String keyword=""+eventBusBean.getContent();
            Log.d("", "onEvent: "+keyword);
            getSearch(keyword);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears every sticky event on the default bus, so the next register replays no
        // keyword.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // Answers still on the way would fill a view that is gone.
        if (subscription != null) subscription.unsubscribe();
    }
}
