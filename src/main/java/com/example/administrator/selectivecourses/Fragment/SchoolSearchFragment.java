/*
 * Shows school results for a search word. The word in DbAccess is searched when the view is made,
 * and a sticky EventBusBean with action "1" searches again with its content. getSearch keeps a
 * single Subscription and cancels the previous search before starting a new one; its answer
 * rebuilds the grid adapter, the counts and the empty-result image. The fragment registers with
 * EventBus in initData and, in onDestroyView, unregisters, drops all sticky events and cancels any
 * pending search.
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

import com.example.administrator.selectivecourses.Adapter.GridSchoolAdapter;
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
 * 学校搜索结果
 */

public class SchoolSearchFragment extends Fragment {
    private View rootView;
    private MyGridView search_gridView;
    private GridSchoolAdapter adapter;

    private List<SearchListBean.DataBeanXXXXX.SchoolResultBean.DataBeanXX.ContentBeanXX> schoolList;
    /**
     * The only search in flight, replaced on each getSearch call.
     */
    private Subscription subscription;

    private TextView search_words;
    private TextView search_num;
    private ImageView image_nodate;
    private LinearLayout search_school;
    private TextView school_num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated once and reused across view recreation; the cached layout is detached from
            // any old parent before it is returned.
            rootView = inflater.inflate(R.layout.fragment_search_school, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View view) {
        search_gridView = view.findViewById(R.id.search_gridView);
        search_words = view.findViewById(R.id.search_words);
        search_num = view.findViewById(R.id.search_num);
        image_nodate = view.findViewById(R.id.image_nodate);
        search_school = view.findViewById(R.id.search_school);
        school_num = view.findViewById(R.id.school_num);
    }

    private void initData() {
        // Registering delivers any stored sticky event at once on this thread, so its search
        // starts here and is then cancelled by the getSearch call below in favour of the DbAccess
        // word.
        EventBus.getDefault().register(this);
        schoolList = new ArrayList<>();
        getSearch(DbAccess.getSearchWord());
        adapter = new GridSchoolAdapter(getContext(), schoolList);
        search_gridView.setAdapter(adapter);
    }
    /**
     * 查询搜索
     *
     * @param word 关键词
     */
    private void getSearch(String word) {
        // The word is shown at once, before the answer arrives.
        search_words.setText("" + word);
        HashMap<String, Object> maps = new HashMap<>();
        // A page size of 999 asks for the results in a single page.
        maps.put("pageSize", 999);
        maps.put("keyword", word);
        // A search still running is cancelled, so its late answer cannot overwrite this one.
        if (subscription != null) subscription.unsubscribe();
        subscription = ApiImp.get().searchList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("", "onError: " + e);
                    }

                    @Override
                    public void onNext(final SearchListBean bean) {
                        if (bean.getState() == 200) {
                            int count = 0;
                            // The count covers only school results. For example, 3 schools give
                            // count 3, show the school block and grid, hide the empty image and
                            // set school_num to the label followed by "(3)".
                            if (bean.getData().getSchoolResult().getData().getContent().size() > 0) {
                                count += bean.getData().getSchoolResult().getData().getContent().size();
                                // A new list and adapter replace the old ones. When there are no
                                // schools, the old adapter stays but its block is hidden.
                                schoolList = new ArrayList<>();
                                schoolList.addAll(bean.getData().getSchoolResult().getData().getContent());
                                search_school.setVisibility(View.VISIBLE);
                                adapter = new GridSchoolAdapter(getContext(), schoolList);
                                search_gridView.setAdapter(adapter);
                            } else {
                                search_school.setVisibility(View.GONE);
                            }
                            if (count == 0) {
                                image_nodate.setVisibility(View.VISIBLE);
                            } else {
                                image_nodate.setVisibility(View.GONE);
                            }
                            search_num.setText("" + count);
                            school_num.setText(getContext().getString(R.string.my_t102)+"(" + count + ")");
                        } else {
                            // On a non-200 state the count reads 0 but the empty-result image is
                            // hidden, and the server message is shown.
                            image_nodate.setVisibility(View.GONE);
                            search_num.setText("0");
                            Toast.makeText(getContext(), ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * POSTING runs the handler on the posting thread, and getSearch sets a TextView directly, so
     * events must be posted from the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean eventBusBean) {
        // Only action "1" starts a search. The content is turned into text with "" +, so a null
        // content searches for "null".
        if (eventBusBean.getAction().equals("1")) {
            String word = "" + eventBusBean.getContent();
            Log.d("", "onEvent: " + word);
            getSearch(word);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every sticky event in the default bus, of any type, so an old search word is not
        // delivered again on the next register.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (subscription != null) subscription.unsubscribe();
    }
}
