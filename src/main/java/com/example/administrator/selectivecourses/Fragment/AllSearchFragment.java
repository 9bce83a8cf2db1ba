/*
 * Shows the combined search page: for one keyword it makes a single searchList request and splits
 * the answer into four sections, which are courses, teachers, schools and live sessions.
 * onCreateView keeps one inflated view across rebuilds and finds the widgets. initData then
 * registers with EventBus and calls getSearch with the keyword stored by DbAccess. getSearch is
 * the one path for every search, and onEvent feeds it new keywords. The shared subscription field
 * lets each new call cancel the previous one. Each successful answer rebuilds the section
 * adapters, writes each heading as label(n) and fills the total; onDestroyView clears sticky
 * events, unregisters and cancels.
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

import com.example.administrator.selectivecourses.Adapter.AutoPollAdapterTwo;
import com.example.administrator.selectivecourses.Adapter.FreeListAdapter;
import com.example.administrator.selectivecourses.Adapter.GridSchoolAdapter;
import com.example.administrator.selectivecourses.Adapter.GridTeacherAdapter;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.SearchListBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.MyGridView;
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

public class AllSearchFragment extends Fragment {
    /**
     * 课程
     */
    private RecyclerView search_recycleView;
    /**
     * 老师、学校
     */
    private MyGridView search_gridView,search_school_gridView;
    /**
     * Section headings, each rewritten as label(n) on every answer; search_words echoes the
     * keyword and search_num holds the sum of the four section sizes.
     */
    private TextView search_teacher_text,search_school_text,search_kecheng_text,search_words,search_num
            ,search_live_text;
    /**
     * Section containers, set VISIBLE or GONE on every successful answer depending on whether
     * their list is empty.
     */
    private LinearLayout search_kecheng,search_teacher,search_school,search_live;
    private List<VideoBean.DataBean.ContentBean> strings;
    /**
     * 视频结果实体类
     */
    private List<SearchListBean.DataBeanXXXXX.VideoResultBean.DataBeanXXXX.ContentBeanXXXX> videoResultBeans;
    /**
     * 用户结果实体类
     */
    private List<SearchListBean.DataBeanXXXXX.UserResultBean.DataBeanX.ContentBeanX> userResultBeans;
    /**
     * 直播结果实体类
     */
    private List<SearchListBean.DataBeanXXXXX.LiveResultBean.DataBeanXXX.ContentBeanXXX> liveResultBeans;
    /**
     * 学校结果实体类
     */
    private List<SearchListBean.DataBeanXXXXX.SchoolResultBean.DataBeanXX.ContentBeanXX> schoolResultBeans;
    /**
     * 网络请求
     */
    private Subscription subscription;
    /**
     * Shown only when the four result lists of a successful answer are all empty.
     */
    private ImageView image_nodate;
    /**
     * Every adapter field is replaced by a new instance on each answer rather than updated in
     * place.
     */
    private FreeListAdapter adapter;
    private GridTeacherAdapter gridAdapter;
    private RecyclerView search_live_recycleView;
    /**
     * 直播适配器
     */
    private AutoPollAdapterTwo autoPollAdapterTwo;
    private TextView more_class,more_live;

    /**
     * 学校
     */
    private GridSchoolAdapter gridSchoolAdapter;

    /**
     * Kept across onCreateView calls, so a rebuilt fragment view reuses the same tree and still
     * shows the last results until a new answer arrives.
     */
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only the first time; later calls skip it and reuse the cached tree.
        if (view==null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search_all, null);
        }
        // A View can have only one parent, and the framework adds the returned view to the new
        // container, which throws IllegalStateException if the cached view is still attached to
        // the old one.
        ViewGroup viewGroup = (ViewGroup) view.getParent();//得到view的父布局
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        // initView must run before initData, because registering there may deliver a sticky event
        // at once, and its getSearch writes to search_words.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // The subscriber is sticky, so registering immediately delivers the last sticky
        // EventBusBean on this thread. A search it starts is replaced by the one below.
        EventBus.getDefault().register(this);
        /**
         * 设置布局管理器
         */
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be
        // attached to two RecyclerViews.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        search_recycleView.setLayoutManager(manager);

        LinearLayoutManager livemanager=new LinearLayoutManager(getContext());
        livemanager.setOrientation(LinearLayoutManager.VERTICAL);
        search_live_recycleView.setLayoutManager(livemanager);

        /**
         * 搜索请求网络
         */
        getSearch(DbAccess.getSearchWord());
    }

    private void initView(View view) {
        /**
         * 老师、课程
         */
        search_gridView=view.findViewById(R.id.search_gridView);
        search_recycleView=view.findViewById(R.id.search_recycleView);
        /**
         * 学校
         */
        search_school_gridView=view.findViewById(R.id.search_school_gridView);
        /**
         * 总的搜索到的结果
         */
        search_num=view.findViewById(R.id.search_num);
        /**
         * 课程
         */
        search_kecheng=view.findViewById(R.id.search_kecheng);
        search_kecheng_text=view.findViewById(R.id.search_kecheng_text);
        /**
         * 老师
         */
        search_teacher_text=view.findViewById(R.id.search_teacher_text);
        search_teacher=view.findViewById(R.id.search_teacher);
        /**
         * 学校
         */
        search_school_text=view.findViewById(R.id.search_school_text);
        search_school=view.findViewById(R.id.search_school);
        /**
         * 搜索关键字
         */
        search_words=view.findViewById(R.id.search_words);
        image_nodate=view.findViewById(R.id.image_nodate);
        /**
         * 查看更多
         */
        more_class=view.findViewById(R.id.more_class);
        /**
         * 直播
         */
        search_live_recycleView=view.findViewById(R.id.search_live_recycleView);
        search_live=view.findViewById(R.id.search_live);
        search_live_text=view.findViewById(R.id.search_live_text);
        more_live=view.findViewById(R.id.more_live);

    }

    /**
     * Echoes the keyword at once, then makes the request, whose answer is handled in onNext on the
     * main thread.
     */
    private void getSearch(String content) {
        // Concatenating with an empty string turns a null keyword into the text null rather than
        // failing.
        search_words.setText(""+content);
        HashMap<String,Object> map=new HashMap<>();
        map.put("keyword",content);
        // Everything comes back in one page of up to 999 entries per section, so this fragment
        // does no paging.
        map.put("pageSize",999);
        // The request runs on the io scheduler, and the callbacks are moved to the main thread
        // because they touch views. A search still running is cancelled, so its late answer
        // cannot overwrite this one.
        if (subscription != null) subscription.unsubscribe();
        subscription= ApiImp.get().searchList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged, so the sections keep whatever the last
                        // successful answer showed.
                        Log.d("", "onError: "+e);
                    }

                    @Override
                    public void onNext(SearchListBean searchListBean) {
                        // Sums the sizes of the four result lists; it drives the empty image and
                        // the total text.
                        int count=0;
                        // Only state 200 counts as success; any other state sets the total to 0,
                        // leaves the sections as they were and toasts the server message.
                        if (searchListBean.getState()==200){
                            // Worked example: 3 courses, 0 teachers, 2 schools and 1 live session
                            // make count 6. The teacher section is hidden and the course heading
                            // reads the my_t101 text followed by (3).
                            if (searchListBean.getData().getVideoResult().getData().getContent()
                                    .size()>0){
                                // A fresh list per answer, so the adapter built for the previous
                                // answer keeps its own list until it is replaced below.
                                videoResultBeans=new ArrayList<>();
                                count+=searchListBean.getData().getVideoResult().getData()
                                        .getContent().size();
                                videoResultBeans.addAll(searchListBean.getData().getVideoResult().getData()
                                        .getContent());
                                search_kecheng_text.setText(getContext().getString(R.string.my_t101)+"("+
                                        searchListBean.getData().getVideoResult().getData()
                                        .getContent().size()+")");
                                adapter=new FreeListAdapter(getContext(),videoResultBeans,2,2);
                                search_recycleView.setAdapter(adapter);
                                search_kecheng.setVisibility(View.VISIBLE);
                            }else {
                                search_kecheng.setVisibility(View.GONE);
                            }
                            // The teacher section follows the same pattern with the user results
                            // and a grid adapter.
                            if (searchListBean.getData().getUserResult().getData().getContent()
                                    .size()>0
                                    ){

                                count+=searchListBean.getData().getUserResult().getData().getContent()
                                        .size();
                                userResultBeans=new ArrayList<>();
                                userResultBeans.addAll(searchListBean.getData().getUserResult().getData().getContent());
                                search_teacher_text.setText(getContext().getString(R.string.my_t96)+
                                        "("+searchListBean.getData().getUserResult().getData().getContent()
                                        .size()+")");
                                search_teacher.setVisibility(View.VISIBLE);
                                gridAdapter=new GridTeacherAdapter(getContext(),userResultBeans,1
                                        ,2);
                                search_gridView.setAdapter(gridAdapter);
                            }else {
                                search_teacher.setVisibility(View.GONE);
                            }
                            // The school section follows the same pattern with the school results.
                            if (searchListBean.getData().getSchoolResult().getData().getContent()
                                    .size()>0
                                    ){

                                count+=searchListBean.getData().getSchoolResult().getData().getContent()
                                        .size();
                                schoolResultBeans=new ArrayList<>();
                                schoolResultBeans.addAll(searchListBean.getData().getSchoolResult().getData().getContent());
                                search_school_text.setText(getContext().getString(R.string.my_t102)+
                                        "("+searchListBean.getData().getSchoolResult().getData().getContent().size()+")");
                                search_school.setVisibility(View.VISIBLE);
                                gridSchoolAdapter=new GridSchoolAdapter(getContext(),schoolResultBeans);
                                search_school_gridView.setAdapter(gridSchoolAdapter);
                            }else {
                                search_school.setVisibility(View.GONE);
                            }
                            // The live section follows the same pattern, filling the second
                            // vertical RecyclerView.
                            if (searchListBean.getData().getLiveResult().getData().getContent()
                                    .size()>0){

                                count+=searchListBean.getData().getLiveResult().getData().getContent()
                                        .size();
                                liveResultBeans=new ArrayList<>();
                                liveResultBeans.addAll(searchListBean.getData().getLiveResult().getData().getContent());
                                search_live_text.setText(getContext().getString(R.string.my_t165)+
                                        "("+searchListBean.getData().getLiveResult().getData().getContent()
                                        .size()+")");
                                search_live.setVisibility(View.VISIBLE);
                                autoPollAdapterTwo=new AutoPollAdapterTwo(getContext(),liveResultBeans);
                                search_live_recycleView.setAdapter(autoPollAdapterTwo);
                            }else {
                                search_live.setVisibility(View.GONE);
                            }
                            /**
                             * 无数据显示图片
                             */
                            if (count==0){
                                image_nodate.setVisibility(View.VISIBLE);
                                search_kecheng.setVisibility(View.GONE);
                                search_teacher.setVisibility(View.GONE);
                                search_school.setVisibility(View.GONE);
                            }else {
                                image_nodate.setVisibility(View.GONE);
                            }

                            // The total is the sum of all sections, for example 6 in the trace
                            // above.
                            search_num.setText(""+count);
                        }else {
                            search_num.setText("0");
                            Toast.makeText(getContext(), ""+searchListBean.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * POSTING runs this handler on the thread that posts the event. getSearch sets a TextView
     * first, so the event must come from the main thread; sticky delivery during register happens
     * on the registering thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean eventBusBean){
        // Only action "1" means a new keyword; events with any other action are ignored here.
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
        // This clears every sticky event on the default bus, of any type, so a later registration
        // here or elsewhere replays nothing.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // Cancelling stops a pending answer from writing into views that are being torn down.
        if (subscription != null) subscription.unsubscribe();
    }
}
