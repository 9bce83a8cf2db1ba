/*
 * Shows a splash layout, waits three seconds, then decides where to go from how the activity was
 * launched. A plain launch goes straight to MainActivity. An ACTION_VIEW launch with a userId
 * query parameter refreshes the profile only when the device is already logged in and that id
 * matches the stored DbAccess user id; the fetch runs through ApiImp on an IO thread and delivers
 * on the main thread. Every path ends by starting MainActivity and finishing this activity.
 */
package com.example.administrator.selectivecourses.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Bean.UserInfoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FirstActivity extends Activity {
    /**
     * Holds the profile request; it stays null unless the link's userId matches the logged-in
     * user.
     */
    private Subscription subscription;

    /**
     * Created during field initialisation on the main thread, so it runs on the main looper; the
     * message content is ignored and any message simply triggers initView.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initView();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // The 3000 ms delay keeps the splash layout on screen before navigation; only this one
        // message is ever sent, so initView runs once.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    private void initView() {
        Intent intent = getIntent();
        //判断是否外链跳转
        if (Intent.ACTION_VIEW.equals(intent.getAction())){
            //解析数据
            Uri uri = intent.getData();
            // Null when the link has no data or no userId parameter.
            String userId = uri == null ? null : uri.getQueryParameter("userId");
            // A missing id or the fixed literal clears the stored login flag before going to the
            // home screen.
            if (userId == null || userId.equals("ltk")){
                DbAccess.isLogin(false);
            startActivity(new Intent(FirstActivity.this,MainActivity.class));
            finish();
        }else if (!DbAccess.getisLogin() || !userId.equals("" + DbAccess.getUserId())){
            //外链不能登录任何人：只刷新本机已登录用户自己的信息，其他链接照常进入首页
            startActivity(new Intent(FirstActivity.this,MainActivity.class));
            finish();
        }else {
            // Reached only when logged in and the link id equals the stored id in string form,
            // e.g. stored 42 and userId=42 give the request path "/user/42".
            Log.i("", "initView: " + userId);
                subscription = ApiImp.get().getUserInfo("/user/"+userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserInfoBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request changes nothing in DbAccess and still moves on
                                // to the home screen.
                                Log.e("", "onError: "+e );
                                startActivity(new Intent(FirstActivity.this,MainActivity.class));
                                finish();
                            }

                            @Override
                            public void onNext(UserInfoBean userInfoBean) {
                                if (userInfoBean.getState() == 200){
                                    DbAccess.setMySchoolId(userInfoBean.getData().getSchoolId());
                                    DbAccess.setUserId(userInfoBean.getData().getUserId());
                                    DbAccess.setUid("");
                                    DbAccess.setUserName(userInfoBean.getData().getUserName());
                                    // The role id is stored as a string by concatenating it onto
                                    // an empty string.
                                    DbAccess.setStudent(""+userInfoBean.getData().getRole().getRoleId());
                                    startActivity(new Intent(FirstActivity.this,MainActivity.class));
                                    // startActivity only queues the launch, so the flag is already
                                    // true when MainActivity is created.
                                    DbAccess.isLogin(true);
                                    finish();
                                }else{
                                    // A non-200 state shows the server message and leaves the
                                    // stored login untouched.
                                    Toast.makeText(FirstActivity.this, "" + userInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(FirstActivity.this,MainActivity.class));
                                    finish();
                                }
                            }
                        });
        }
        }else {
            //不是外链
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
    }
}
