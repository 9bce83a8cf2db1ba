/*
 * Shows a grid of teachers fetched from the server and fetches again when a sticky EventBus event
 * carrying a search keyword arrives. onCreateView inflates the layout and registers on the bus in
 * initView. initData then creates the list and adapter and starts a fetch with an empty keyword.
 * Every fetch goes through getTeacher, which cancels the request still running, calls the server
 * on an io thread and handles the answer on the main thread. The answer switches between the grid
 * and an empty-state image. The subscription field and the teachers list are shared by the first
 * fetch and every keyword fetch.
 */
package com.example.administrator.selectivecourses.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.GridTeacherAdapter;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.UserListBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.MyGridView;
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

public class TeacherFragment extends Fragment {
    private MyGridView my_gridView;
    GridTeacherAdapter adapter;
    /**
     * Holds the latest getTeacher request so that a newer fetch or onDestroyView can cancel it.
     */
    private Subscription subscription;
    /**
     * Backs the grid; when an answer arrives, getTeacher's onNext clears and refills whichever
     * list this field holds at that moment.
     */
    private List<UserListBean.DataBean.ContentBean> teachers;
    private ImageView no_message_image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: container only supplies layout params, and the fragment manager
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.teacher_item,container,false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // Registering delivers any sticky EventBusBean already posted right here, on this thread.
        // So onEvent can run getTeacher before initData has created the list and adapter. The
        // unregister in onDestroyView matches it, so a view made again registers once.
        EventBus.getDefault().register(this);
        my_gridView = view.findViewById(R.id.my_gridView);
        no_message_image = view.findViewById(R.id.no_message_image);

    }

    private void initData() {
        teachers = new ArrayList<>();
        // The answer is handled on the main thread after this method returns, so the adapter set
        // below already exists when onNext uses it.
        getTeacher("");
        adapter = new GridTeacherAdapter(getContext(),teachers,0);
        my_gridView.setAdapter(adapter);
    }

    private void getTeacher(String keyword) {
        // Request body: fixed roleId, pageSize and state values, plus the keyword and the school
        // id read from DbAccess at call time.
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("roleId",3);
        hashMap.put("pageSize",10);
        hashMap.put("state",1);
        hashMap.put("keyword",keyword);
        hashMap.put("schoolId", DbAccess.getSchoolId());

        // A search still running is cancelled, so its late answer cannot overwrite this one.
        if (subscription != null) subscription.unsubscribe();
        subscription = ApiImp.get().getTeacher(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows the throwable's text in a toast and logs it under the
                        // video player's tag; the grid keeps what it showed.
                        Toast.makeText(getContext(),""+e,Toast.LENGTH_SHORT).show();
                        Log.d(GSYVideoBaseManager.TAG, "onError: "+e);
                    }

                    @Override
                    public void onNext(UserListBean userListBean) {
                        // Only state 200 counts as success; any other state toasts the server's
                        // message and leaves the grid unchanged.
                        if (userListBean.getState() == 200){
                            // An empty result hides the grid and shows the empty image, but leaves
                            // teachers and the adapter as they were.
                            if (userListBean.getData().getContent().size() < 1){
                                my_gridView.setVisibility(View.GONE);
                                no_message_image.setVisibility(View.VISIBLE);
                            }else {
                                no_message_image.setVisibility(View.GONE);
                                my_gridView.setVisibility(View.VISIBLE);
                                // The answer replaces the list: answers to quick edits land on
                                // the same latest list.
                                teachers.clear();
                                teachers.addAll(userListBean.getData().getContent());
                                // A new adapter is built over the refilled list on each non-empty
                                // answer and set on the grid.
                                adapter = new GridTeacherAdapter(getContext(),teachers,0);
                                my_gridView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            Toast.makeText(getContext(),""+userListBean.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean eventBusBean) {
        // Only events whose action is "2947" are handled; "" + turns the content into a string, so
        // a null content becomes the text "null".
        if (eventBusBean.getAction().equals("2947")){    //2947
            String keyword = eventBusBean.getContent()+"";
            Log.d("", "onEvent: "+keyword);
            // A new empty list is assigned before the fetch; onNext fills this list and builds a
            // new adapter on it.
            teachers = new ArrayList<>();
            getTeacher(keyword);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still on the way would fill a view that is gone.
        if (subscription != null) subscription.unsubscribe();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onDestroy() {
        // Clears every sticky event on the default bus, not only this fragment's, so a keyword
        // posted earlier is not redelivered to the next subscriber that registers.
        super.onDestroy();
        EventBus.getDefault().removeAllStickyEvents();
    }
}
