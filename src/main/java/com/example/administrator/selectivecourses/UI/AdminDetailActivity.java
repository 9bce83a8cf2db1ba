/*
 * Shows the details of one video on an admin screen. It reads an id from the launching intent,
 * asks the server for that video's record on an IO thread, and fills the text views on the main
 * thread when the answer arrives. onCreate binds every view before the request starts, so the
 * callback never writes to a view that has not been looked up. The one subscription is kept so
 * onDestroy can drop an answer that is still pending. The watch link is wired only after a
 * successful answer, and it opens the player with the video's id.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Bean.VideoDetailBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 管理页：视频管理详情Activity
 */

public class AdminDetailActivity extends Activity {

    private TextView watch_text, data_zt, data_subject, data_downNum, data_timeData, data_time;
    private TextView data_name,data_PlayNum,data_isCharge,data_isSale,data_money;
    private View back_view;
    /**
     * Held so onDestroy can unsubscribe; without that, a late answer would run onNext against a
     * finished screen.
     */
    private Subscription subscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_detail);
        SCApplication.myself.addActivity(this);
        initView();
        initData();
    }

    private void initData() {
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        watch_text = (TextView) findViewById(R.id.watch_text);
        data_zt = (TextView) findViewById(R.id.data_zt);//状态
        data_subject = (TextView) findViewById(R.id.data_subject);//主题
        data_downNum = (TextView) findViewById(R.id.data_downNum);//下载数
        data_timeData = (TextView) findViewById(R.id.data_timeData);
        data_time = (TextView) findViewById(R.id.data_time);
        data_name = (TextView) findViewById(R.id.data_name);
        back_view = findViewById(R.id.back_view);

        data_PlayNum = (TextView) findViewById(R.id.data_PlayNum);
        data_isCharge = (TextView) findViewById(R.id.data_isCharge);
        data_isSale = (TextView) findViewById(R.id.data_isSale);
        data_money = (TextView) findViewById(R.id.data_money);



        // Called last so every view the callback touches is already bound; the answer is delivered
        // on the main thread only after onCreate returns.
        getVideoInfo();
    }

    private void getVideoInfo() {
        // The path is the id extra appended to /video/, so id 42 gives /video/42.
        String url = "/video/"+getIntent().getStringExtra("id");
        subscription = ApiImp.get().getVideoInfo(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures are only logged, so the views keep their
                        // layout text and the watch link gets no action.
                        Log.d(GSYVideoBaseManager.TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(final VideoDetailBean videoDetailBean) {
                        // State 200 is the success case; any other state shows the server's
                        // message and leaves the views and the watch link as they are.
                        if(videoDetailBean.getState()==200){
                        data_name.setText(""+videoDetailBean.getData().getVideoName());
                        data_time.setText(""+videoDetailBean.getData().getCreateDate());
                        data_PlayNum.setText(""+videoDetailBean.getData().getPlayCount());
                        data_downNum.setText(""+videoDetailBean.getData().getDownloadCount());
                        data_subject.setText(""+videoDetailBean.getData().getSubjectId());
                        // Only 0 picks the first status text and any other value picks the second;
                        // the sale and charge flags below use the same 0-versus-other split.
                        if (videoDetailBean.getData().getState()==0){
                            data_zt.setText(""+getString(R.string.my_t129));
                        }else {
                            data_zt.setText(""+getString(R.string.my_t130));
                        }
                        if (videoDetailBean.getData().getIsSale()==0){
                            data_isSale.setText(""+getString(R.string.my_t125));
                        }else {
                            data_isSale.setText(""+getString(R.string.my_t124));
                        }
                        if (videoDetailBean.getData().getIsCharge()==0){
                            // A free video shows a fixed zero amount whatever cost the record
                            // holds; a charged one appends the cost as it is returned, with no
                            // rounding to two decimals.
                            data_isCharge.setText(""+getString(R.string.my_t48));
                            data_money.setText("\uffe5 0.00");
                        }else {
                            data_isCharge.setText(""+getString(R.string.my_t127));
                            data_money.setText("\uffe5 "+videoDetailBean.getData().getCost());
                        }
                        // Attached only inside a successful answer, so this code gives the link no
                        // action before then; the player receives the record's video id as a
                        // string extra.
                        watch_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(AdminDetailActivity.this, PlayActivity.class).putExtra("id",""+videoDetailBean.getData().getVideoId()));
                            }
                        });

                        }else {
                            Toast.makeText(AdminDetailActivity.this, ""+videoDetailBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before getVideoInfo has assigned the
        // subscription.
        if (subscription != null) subscription.unsubscribe();
    }
}
