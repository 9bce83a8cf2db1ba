/*
 * Shows the signed-in user's teacher list (request type 1) in a MyGridView through
 * GridTeacherAdapter2. setList sends the request on the io scheduler and handles the answer on the
 * main thread. It appends the returned teachers to the list and notifies the adapter, or swaps the
 * grid for a no-data image. The list loads in onCreate and loads again in onRestart, so returning
 * to this screen shows current data.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Adapter.GridTeacherAdapter2;
import com.example.administrator.selectivecourses.Bean.UserListBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.MyGridView;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyInclinationListActivity extends Activity{
    GridTeacherAdapter2 adapter;
    private MyGridView my_gridView;
    private List<UserListBean.DataBean.ContentBean> teachers;
    private Subscription subscription;
    private View back_view;
    private ImageView no_message_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inclination_list);
        initView();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The reload starts from a new empty list and a new adapter, so items are not doubled on
        // top of those loaded earlier.
        teachers = new ArrayList<>();
        setList();
        adapter = new GridTeacherAdapter2(MyInclinationListActivity.this, teachers,0);
        my_gridView.setAdapter(adapter);
    }

    private void initData() {
        teachers = new ArrayList<>();
        // setList runs before the adapter is created, but onNext is delivered on the main thread
        // only after this method returns, so adapter is already set when notifyDataSetChanged is
        // called.
        setList();
        adapter = new GridTeacherAdapter2(MyInclinationListActivity.this, teachers,0);
        my_gridView.setAdapter(adapter);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        no_message_image = (ImageView) findViewById(R.id.no_message_image);
        my_gridView = (MyGridView) findViewById(R.id.my_gridView);
        back_view = findViewById(R.id.back_view);
    }

    private void setList() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", DbAccess.getUserId());
        map.put("type",1);
        subscription = ApiImp.get().myInclinationList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are only logged; the grid keeps whatever it showed before.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("", "onError: "+e);
                    }

                    @Override
                    public void onNext(UserListBean userListBean) {
                        if (userListBean.getState() == 200) {
                            // A non-empty message means no list update; only the exact literal
                            // below switches the grid for the no-data image.
                            if(!StringUtils.isEmpty(""+userListBean.getMessage()))
                            {
                                if(userListBean.getMessage().equals("暂无数据")){
                                    my_gridView.setVisibility(View.GONE);
                                    no_message_image.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // Appends to teachers, the list the current adapter was built
                                // with, and notifies it, instead of building a new adapter.
                                teachers.addAll(userListBean.getData().getContent());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(MyInclinationListActivity.this, "" + userListBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }
}
