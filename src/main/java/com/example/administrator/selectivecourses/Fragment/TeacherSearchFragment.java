/*
 * Shows the teacher part of a search result, with the searched words and the hit count above a
 * grid. The inflated root view is kept in a field and reused each time the fragment creates its
 * view again. initData registers on EventBus and searches with the word stored in DbAccess, and a
 * sticky event with action "1" starts another search with its own keyword. getSearch cancels any
 * running request and fetches on an io thread. On the main thread it switches between the grid and
 * an empty image and writes the count into two labels.
 */
package com.example.administrator.selectivecourses.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.GridTeacherAdapter;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.SearchListBean;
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

/**
 * 查询老师列表
 */
public class TeacherSearchFragment extends Fragment {

    private MyGridView search_gridView;
    private GridTeacherAdapter gridAdapter;
    private Subscription subscription;
    /**
     * Replaced by a new list, not cleared, on each successful non-empty answer, and the adapter is
     * rebuilt on it.
     */
    private List<SearchListBean.DataBeanXXXXX.UserResultBean.DataBeanX.ContentBeanX> teachers;
    private TextView search_words,search_num;
    /**
     * Kept across onDestroyView because the fragment instance keeps its fields, so later views
     * reuse the same inflated tree and its widgets.
     */
    private View rootView;
    private ImageView image_nodate;
    private LinearLayout search_teacher;
    private TextView teacher_num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null){
            // Inflated with no parent, so the layout params on the XML root are not applied here.
            rootView  = inflater.inflate(R.layout.fragment_search_teacher,null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A View can have only one parent. A reused root still attached to the old container is
        // detached first, because adding it again would throw IllegalStateException.
        if (parent != null){
            parent.removeView(rootView);
        }
        // Runs on every view creation, including with a reused root, so bus registration and the
        // first search repeat each time; onDestroyView undoes the registration.
        initView(rootView);
        initData();

        return rootView;
    }

    private void initView(View view) {
        search_gridView = view.findViewById(R.id.search_gridView);
        search_teacher = view.findViewById(R.id.search_teacher);
        search_words = view.findViewById(R.id.search_words);
        search_num = view.findViewById(R.id.search_num);
        image_nodate = view.findViewById(R.id.image_nodate);
        teacher_num = view.findViewById(R.id.teacher_num);
    }

    private void initData() {
        // A sticky event is delivered during register(), before teachers and gridAdapter are set
        // here. getSearch only touches them inside onNext, which runs later.
        EventBus.getDefault().register(this);
          teachers = new ArrayList<>();
          // Searches the word kept in DbAccess, which is what the screen shows when no sticky
          // event arrives.
          getSearch(DbAccess.getSearchWord());
          gridAdapter = new GridTeacherAdapter(getContext(),teachers,1,2);
          search_gridView.setAdapter(gridAdapter);
    }

    private void getSearch(String keyword) {
        // The label shows the keyword as soon as the search starts, before any answer arrives; ""
        // + turns null into "null".
        search_words.setText(""+keyword);
        HashMap<String,Object> hashMap = new HashMap<>();
        // Only pageSize 999 and the keyword are sent, with no school or role values as in
        // TeacherFragment.
        hashMap.put("pageSize",999);
        hashMap.put("keyword",keyword);

        // A search still running is cancelled, so its late answer cannot overwrite this one.
        if (subscription != null) subscription.unsubscribe();
        subscription =  ApiImp.get().searchList(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the labels and grid keep their previous state.
                        Log.d("", "onError: "+e);
                    }

                    @Override
                    public void onNext(SearchListBean searchListBean) {
                        // count holds the number of hits shown in both labels. It stays 0 when the
                        // result is empty.
                        int count = 0;
                        if (searchListBean.getState() == 200){
                            // The hits sit four levels deep in the answer: data, userResult, data,
                            // content.
                            if (searchListBean.getData().getUserResult().getData().getContent().size() > 0){
                                count = count+searchListBean.getData().getUserResult().getData().getContent().size();
                                teachers = new ArrayList<>();
                                teachers.addAll(searchListBean.getData().getUserResult().getData().getContent());
                                search_teacher.setVisibility(View.VISIBLE);
                                image_nodate.setVisibility(View.GONE);
                                gridAdapter = new GridTeacherAdapter(getContext(),teachers,1,2);
                                search_gridView.setAdapter(gridAdapter);
                                }else {
                                search_teacher.setVisibility(View.GONE);
                                image_nodate.setVisibility(View.VISIBLE);
                            }
                            search_num.setText(count+"");
                            // Example: 3 hits set search_num to "3" and teacher_num to the my_t96
                            // string followed by "(3)".
                            teacher_num.setText(getContext().getString(R.string.my_t96)+"("+count+")");
                    }  else {
                            // On a non-200 state the message is toasted and search_num is set to
                            // "0", while teacher_num and the grid keep their earlier values.
                            Toast.makeText(getContext(),""+searchListBean.getMessage(),Toast.LENGTH_SHORT).show();
                            search_num.setText("0");
                        }
                    }
                });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean eventBusBean) {
        // Only action "1" is handled; because the subscription is sticky, an event posted before
        // this fragment registered is delivered at register().
        if (eventBusBean.getAction().equals("1")){    //   1
            String keyword = eventBusBean.getContent()+"";
            Log.d("", "onEvent: "+keyword);
            getSearch(keyword);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sticky events are cleared first, so a recreated view that registers again gets no stale
        // keyword and searches with DbAccess.getSearchWord() instead. This clears sticky events of
        // every type on the default bus.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (subscription != null) subscription.unsubscribe();
    }
}
