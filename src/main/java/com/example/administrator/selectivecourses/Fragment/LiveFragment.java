/*
 * Shows the live-class results of a keyword search in a vertical list, with a result count and an
 * image for when nothing is found. The first search uses the word read from DbAccess. Later
 * searches come from sticky EventBusBean events with action "1". getSearch sends the request on an
 * io thread and handles the answer on the main thread, where onNext installs a new adapter and
 * switches between the result block and the no-data image. The EventBus registration and the
 * running request last from view creation until onDestroyView, which unregisters and cancels both.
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

public class LiveFragment extends Fragment {
    /**
     * Kept across view recreation, so when the view is destroyed and created again the same
     * inflated tree is reused.
     */
    private View rootView;
    private RecyclerView search_recycleView;
    private TextView search_words;
    private TextView search_num;
    private AutoPollAdapterTwo adapter;
    /**
     * The running search request, or null before the first one. It is held so that a new search or
     * onDestroyView can cancel it.
     */
    private Subscription subscription;
    private ImageView image_nodate;
    /**
     * Results of the latest successful search; onNext builds a new list for each answer and hands
     * it to a new adapter.
     */
    private List<SearchListBean.DataBeanXXXXX.LiveResultBean.DataBeanXXX.ContentBeanXXX> lives;
    private LinearLayout search_class_ll;
    private TextView video_num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls reuse the tree, so the views keep their
        // last content until a new answer arrives.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_search_class, null);
        }
        // A View can have only one parent, so the reused tree is detached from its previous
        // container before it is returned; adding it again while still attached would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // initView must run first, because it finds the views that initData and the search answer
        // write to.
        initView(rootView);
        initData();

        return rootView;
    }

    private void initView(View view) {
        search_recycleView = view.findViewById(R.id.search_recycleView);
        search_words = view.findViewById(R.id.search_words);
        search_num = view.findViewById(R.id.search_num);
        image_nodate = view.findViewById(R.id.image_nodate);
        search_class_ll = view.findViewById(R.id.search_class_ll);
        video_num = view.findViewById(R.id.video_num);
        // This runs on every view creation and is paired with unregister in onDestroyView.
        // Registering the same subscriber twice without unregistering throws in EventBus. A
        // pending sticky search is delivered here, once the views it fills are found.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        search_recycleView.setLayoutManager(layoutManager);
        lives = new ArrayList<>();
        // The stored word is read here, after initView has already registered for events, and its
        // search starts at once.
        String searchWord = DbAccess.getSearchWord();
        getSearch(searchWord);
        search_recycleView.setNestedScrollingEnabled(false);//嵌套RecycleView滑动事件冲突问题
    }


    private void getSearch(String keyword) {
        // The empty-string prefix turns the keyword into text, so a null keyword would show as the
        // word null.
        search_words.setText("" + keyword);
        HashMap<String, Object> params = new HashMap<>();
        // One request with a page size of 999; no further pages are fetched.
        params.put("pageSize", 999);
        params.put("keyword", keyword);
        // A search still running is cancelled, so its late answer cannot overwrite this one.
        if (subscription != null) subscription.unsubscribe();
        // The request runs on an io thread and the observer runs on the main thread, so onNext may
        // update views directly.
        subscription = ApiImp.get().searchList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the list, the counts and the images keep
                        // whatever the last answer set.
                        Log.d("", "onError: " + e);
                    }

                    @Override
                    public void onNext(SearchListBean searchListBean) {
                        // Only state 200 fills the views; any other state sets the count to 0 and
                        // shows the server message in a toast.
                        if (searchListBean.getState() == 200) {
                            int searchCount = 0;
                            // An empty content list leaves searchCount at 0, hides the result
                            // block and shows the no-data image; the previous adapter stays on the
                            // hidden list.
                            if (searchListBean.getData().getLiveResult().getData().getContent().size() > 0) {
                                searchCount= searchListBean.getData().getLiveResult().getData().getContent().size();
                                lives = new ArrayList<>();
                                lives.addAll(searchListBean.getData().getLiveResult().getData().getContent());
                                search_class_ll.setVisibility(View.VISIBLE);
                                image_nodate.setVisibility(View.GONE);
                                // A fresh adapter is built for each answer rather than notifying
                                // the old one, since lives now points at a new list.
                                adapter = new AutoPollAdapterTwo(getContext(), lives);
                                search_recycleView.setAdapter(adapter);
                            } else {
                                image_nodate.setVisibility(View.VISIBLE);
                                search_class_ll.setVisibility(View.GONE);
                            }
                            // The count comes from the list size; for example, 3 results show the
                            // my_t165 text followed by "(3)".
                            video_num.setText(getContext().getString(R.string.my_t165)+"(" + searchCount + ")");
                            // search_num shows only the number, for example 3, while video_num
                            // carries the labelled form.
                            search_num.setText(""+searchCount);
                        } else {
                            search_num.setText("0");
                            Toast.makeText(getContext(), "" + searchListBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sticky, so an event posted before registration is delivered during the register call in
     * initView; POSTING runs the handler on the thread that posts or registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean entity) {
        // Only action "1" starts a search; other actions, such as the "2" that the order fragments
        // react to, are ignored here.
        if (entity.getAction().equals("1")) {//直播
            // The content becomes the keyword, so content "java" searches for java and puts java
            // in the label.
            String keyword = "" + entity.getContent();
            Log.d("", "onEvent: " + keyword);
            getSearch(keyword);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every sticky event on the default bus, of any type, so the next view creation
        // starts from the stored word unless a new event is posted.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // Answers still on the way would fill a view that is gone.
        if (subscription != null) subscription.unsubscribe();
    }
}
