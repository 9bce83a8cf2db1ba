/*
 * Unbinds the stored phone number from the current user in three network steps. initData reads the
 * phone from DbAccess and shows it. Tapping the code label calls sendCode unless
 * DbAccess.get60Time() reports a running countdown. On a 200 reply, a 60-second CountDownTimer
 * relabels the button and swaps its listeners. The confirm button needs a non-empty code, and then
 * updataPhone checks the code against the phone. Only if that returns 200 does closePhone call the
 * unbind endpoint. On success, closePhone clears the stored phone, posts two EventBus events and
 * closes the screen. The 60-second flag lives in DbAccess rather than in this activity.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.OrderDetailBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloseActivity extends Activity {

    private View back_view;
    private TextView yanzheng_yz1;
    /**
     * Starts as an empty string and is replaced once in initData by the stored number. Both
     * sendCode and updataPhone send this value, not the text shown in id_userName.
     */
    private String phone="";
    private EditText id_userYz1;
    private TextView id_userName;
    private Button login_button;
    /**
     * Every request assigns its Subscription here, so the field only holds the most recent one.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close);

        initView();
        initData();
    }

    private void initData() {
        // The phone is read once when the screen opens, so a change in DbAccess made later is not
        // picked up by this screen.
        phone = DbAccess.getphone();//拿到当前的手机号
        id_userName.setText(phone);

        yanzheng_yz1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get60Time() is true only while a countdown is running, because the timer sets it
                // true on every tick and back to false on finish.
                boolean istime=DbAccess.get60Time();
                if (istime){
                    Toast.makeText(CloseActivity.this, ""+getString(R.string.my_t44), Toast.LENGTH_SHORT).show();
                }else {
                    sendCode();
                }

            }
        });

        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked. The code is sent exactly as typed, spaces included,
                // and the server judges whether it is valid.
                if (StringUtils.isEmpty(id_userYz1.getText().toString())){
                    Toast.makeText(CloseActivity.this, ""+getString(R.string.my_t73), Toast.LENGTH_SHORT).show();
                    return;
                }
                //拿着phone和验证码请求
                updataPhone();

            }
        });

        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        yanzheng_yz1 = (TextView) findViewById(R.id.yanzheng_yz1);
        id_userYz1 = (EditText) findViewById(R.id.id_userYz1);
        id_userName = (TextView) findViewById(R.id.id_userName);
        login_button = (Button) findViewById(R.id.login_button);
        back_view = findViewById(R.id.back_view);
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The code request carries the stored phone and user id. sendOld's reply is read as an
        // OrderDetailBean, and only its state and message are used.
        HashMap<String, Object> map = new HashMap<>();
        map.put("phoneNumber", phone);
        map.put("userId", DbAccess.getUserId());
        subscription = ApiImp.get()
                .sendOld(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("", "onError: " + e);
                    }

                    @Override
                    public void onNext(OrderDetailBean bean) {
                        if (bean.getState() == 200) {
                            Toast.makeText(CloseActivity.this, ""+getString(R.string.my_t75), Toast.LENGTH_SHORT).show();
                            // Runs for 60 000 ms with a tick every 1 000 ms. The label shows whole
                            // seconds by integer division; for example, 59 500 ms left shows
                            // "还剩59秒".
                            CountDownTimer countDownTimer = new CountDownTimer(60*1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    yanzheng_yz1.setText("还剩" + (millisUntilFinished/1000) + "秒");
                                    // The flag and the blocking listener are set again on every
                                    // tick, not once. During the countdown a tap only shows a
                                    // toast, and the flag stays true until onFinish.
                                    DbAccess.set60Time(true);
                                    yanzheng_yz1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(CloseActivity.this,"验证码正在路上",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onFinish() {
                                    yanzheng_yz1.setText(""+getString(R.string.my_t13));
                                    // After the countdown the button calls sendCode() directly,
                                    // skipping the get60Time() check of the first listener.
                                    yanzheng_yz1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            sendCode() ;
                                        }
                                    });
                                    // The flag is cleared only when the timer finishes. If the
                                    // screen is left during the countdown, get60Time() can still
                                    // read true the next time the screen opens.
                                    DbAccess.set60Time(false);
                                }
                            };
                            countDownTimer.start();

                        } else {
                            Toast.makeText(CloseActivity.this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 验证验证码
     */
    private void updataPhone() {
        // Sends the stored phone under the key "phone", while sendCode uses "phoneNumber",
        // together with the user id and the typed code.
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("userId", DbAccess.getUserId());
        map.put("verificationCode", id_userYz1.getText().toString());
        subscription = ApiImp.get()
                .updatePhone(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("", "onError: " + e);
                    }

                    @Override
                    public void onNext(OrderDetailBean bean) {
                        if (bean.getState() == 200) {
                            // The unbind call is made only after the code check returns 200. A
                            // failed check shows the server message and does not unbind.
                            closePhone();
                        } else{
                            Toast.makeText(CloseActivity.this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 解绑
     */
    private void closePhone() {
        // The user id is appended directly to the relative path as the query value, and no request
        // body is sent.
        subscription = ApiImp.get()
                .closePhone("user/phoneRelieve?userId=" + DbAccess.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("CloseActivity", "onError: " + e);
                    }

                    @Override
                    public void onNext(OrderDetailBean bean) {
                        if (bean.getState() == 200) {
                            Toast.makeText(CloseActivity.this, "已解绑", Toast.LENGTH_SHORT).show();
                            // The stored phone is cleared before the events are posted, so any
                            // subscriber that reads DbAccess.getphone() then gets the empty value.
                            DbAccess.setphone("");
                            // Other screens subscribed on the default EventBus receive these events
                            // after the phone is unbound ("159" reloads the profile's phone).
                            EventBus.getDefault().post(new EventBusBean("742",742));
                            EventBus.getDefault().post(new EventBusBean("159",159));
                            // The screen closes only on success. After an error reply the user
                            // stays here and can enter a code again.
                            finish();
                        } else {
                            Toast.makeText(CloseActivity.this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
