/*
 * Changes the account phone number, or sets one for the first time, using SMS codes. When a number
 * is stored, the old-number panel shows first: sendOldCode texts a code to that number,
 * updataPhone checks the code, and success swaps to the new-number panel. Without a stored number
 * the new-number panel shows at once. There, sendNewCode texts a code to the entered number, and
 * updataPhoneNew submits the number and code, saves the number locally and posts event bus notices
 * before finishing. Each successful send starts a sixty-second CountDownTimer that relabels its
 * button and swaps its click listener, and onDestroy cancels those timers along with the requests
 * held in the CompositeSubscription.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 个人中心：修改手机号
 */

public class ChangePhoneActivity extends Activity {

    /**
     * The stored number, read once in onCreate. sendOldCode and updataPhone send it, and this
     * field is never reassigned afterwards.
     */
    String phone;
    private TextView change_title,id_userName,yanzheng_yz1,yanzheng_yz11;
    private LinearLayout old_phone,new_phone;
    private EditText id_userName1,id_userYz1,id_userYz11;
    private Button login_button,login_button1;
    private View back_view;
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Each successful send replaces the matching timer, so onDestroy cancels only the latest one
     * of each.
     */
    private CountDownTimer oldTimer, newTimer;
    int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        back_view = findViewById(R.id.back_view);
        old_phone = (LinearLayout) findViewById(R.id.old_phone);
        new_phone = (LinearLayout) findViewById(R.id.new_phone);
        id_userName = (TextView) findViewById(R.id.id_userName);
        yanzheng_yz1 = (TextView) findViewById(R.id.yanzheng_yz1);
        id_userYz1 = (EditText) findViewById(R.id.id_userYz1);
        login_button = (Button) findViewById(R.id.login_button);
        id_userName1 = (EditText) findViewById(R.id.id_userName1);
        yanzheng_yz11 = (TextView) findViewById(R.id.yanzheng_yz11);
        login_button1 = (Button) findViewById(R.id.login_button1);
        id_userYz11 = (EditText) findViewById(R.id.id_userYz11);
        change_title = (TextView) findViewById(R.id.change_title);
        phone = DbAccess.getphone();
        // A stored number means a change, which starts by proving the old number; no stored number
        // means binding one, so the old-number step is skipped.
        if (!StringUtils.isEmpty(phone)){
            change_title.setText(getString(R.string.change_phone));
            old_phone.setVisibility(View.VISIBLE);
            new_phone.setVisibility(View.GONE);
            id_userName.setText(phone);
        }else {
            change_title.setText(getString(R.string.my_t43));
            old_phone.setVisibility(View.GONE);
            new_phone.setVisibility(View.VISIBLE);
        }
        login_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the number's format is checked here; the code box is passed on as typed.
                if (!ChangePhoneActivity.isMobileNO(id_userName1.getText().toString())) {
                    Toast.makeText(ChangePhoneActivity.this, "" + getString(R.string.my_t162), Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    updataPhoneNew(id_userName1.getText().toString(),id_userYz11.getText().toString());
                }
            }
        });

        yanzheng_yz11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box gets its own message before the format check, although isMobileNO
                // would reject it as well.
                if (StringUtils.isEmpty(id_userName1.getText().toString())){
                    Toast.makeText(ChangePhoneActivity.this, ""+getString(R.string.my_t70), Toast.LENGTH_SHORT).show();
                    return;
                }else if (!ChangePhoneActivity.isMobileNO(id_userName1.getText().toString())) {
                    Toast.makeText(ChangePhoneActivity.this, "" + getString(R.string.my_t162), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    sendNewCode(id_userName1.getText().toString());
                }
            }
        });
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the code's emptiness is checked locally; updataPhone sends the stored
                // number along with it.
                if (StringUtils.isEmpty(id_userYz1.getText().toString())){
                    Toast.makeText(ChangePhoneActivity.this, ""+getString(R.string.my_t73), Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    updataPhone();
                }

            }
        });
        yanzheng_yz1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first send goes straight out; the empty and format checks on the stored
                // number apply only to the resend bound after a countdown.
                sendOldCode();
            }
        });
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases pending sends and checks, and stops the timers so no tick writes to the buttons
        // after the screen is gone.
        subscription.unsubscribe();
        if (oldTimer != null) oldTimer.cancel();
        if (newTimer != null) newTimer.cancel();
    }

    private void sendOldCode() {
        HashMap<String, Object> map = new HashMap<>();
        // The server's state in the answer decides whether the countdown starts.
        map.put("phoneNumber",phone);
        map.put("userId",DbAccess.getUserId());
        subscription.add(ApiImp.get().sendOld(map)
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
                            Toast.makeText(ChangePhoneActivity.this, ""+getString(R.string.my_t75),Toast.LENGTH_SHORT).show();
                            // Runs 60000 ms with a 1000 ms interval, so the label counts down
                            // about once a second; for example, 59400 ms left shows 59 because of
                            // integer division.
                            oldTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {//还剩xx秒
                                    yanzheng_yz1.setText("还剩" + millisUntilFinished / 1000 + "秒");
                                    // Each tick rebinds the button to a waiting message, so a tap
                                    // during the countdown sends nothing.
                                    yanzheng_yz1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Toast.makeText(ChangePhoneActivity.this, "验证码正在路上", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onFinish() {
                                    yanzheng_yz1.setText(""+getString(R.string.my_t13));
                                    // After the countdown the button sends again, but only once
                                    // the stored number passes the empty and format checks.
                                    yanzheng_yz1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (StringUtils.isEmpty(phone)){
                                                Toast.makeText(ChangePhoneActivity.this, ""+getString(R.string.my_t71), Toast.LENGTH_SHORT).show();
                                                return;
                                            }else {
                                                if (!isMobileNO(phone)) {
                                                    Toast.makeText(ChangePhoneActivity.this, "" + getString(R.string.my_t162), Toast.LENGTH_SHORT).show();
                                                    return;
                                                } else {
                                                    sendOldCode();
                                                }
                                            }
                                        }
                                    });
                                }
                            }.start();

                        } else {
                            // On a failed send no timer starts and the button keeps its current
                            // listener, so it can be tapped again.
                            Toast.makeText(ChangePhoneActivity.this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }
    /**
     * Same countdown flow as sendOldCode but for the new number; the parameter shadows the field,
     * so the resend after the countdown uses the number entered at first send, not the stored one.
     */
    private void sendNewCode(final String phone) {
        HashMap<String, Object> map = new HashMap<>();
        // The number comes from the argument, so the server gets what was typed, not the stored
        // number.
        map.put("phoneNumber",phone);
        map.put("userId",DbAccess.getUserId());
        subscription.add(ApiImp.get().sendNew(map)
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
                            Toast.makeText(ChangePhoneActivity.this, ""+getString(R.string.my_t75),Toast.LENGTH_SHORT).show();
                            // Same timing and listener swapping as the old-number timer, but it is
                            // stored in newTimer and drives the new-number button.
                            newTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {//还剩xx秒
                                    yanzheng_yz11.setText("还剩" + millisUntilFinished / 1000 + "秒");
                                    yanzheng_yz11.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Toast.makeText(ChangePhoneActivity.this, "验证码正在路上", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onFinish() {
                                    yanzheng_yz11.setText(""+getString(R.string.my_t13));
                                    yanzheng_yz11.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (StringUtils.isEmpty(phone)){
                                                Toast.makeText(ChangePhoneActivity.this, ""+getString(R.string.my_t71), Toast.LENGTH_SHORT).show();
                                                return;
                                            }else {
                                                if (!isMobileNO(phone)) {
                                                    Toast.makeText(ChangePhoneActivity.this, "" + getString(R.string.my_t162), Toast.LENGTH_SHORT).show();
                                                    return;
                                                } else {
                                                    sendNewCode(phone);
                                                }
                                            }
                                        }
                                    });
                                }
                            }.start();

                        } else {
                            Toast.makeText(ChangePhoneActivity.this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    private void updataPhone() {
        HashMap<String, Object> map = new HashMap<>();
        // The stored number, not a typed one, goes with the code to prove ownership of the old
        // number.
        map.put("phone",phone);
        map.put("userId",DbAccess.getUserId());
        map.put("verificationCode",id_userYz1.getText().toString());
        subscription.add(ApiImp.get().updatePhone(map)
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
                            // Success only swaps panels; the stored number and DbAccess stay
                            // unchanged until updataPhoneNew succeeds.
                            old_phone.setVisibility(View.GONE);
                            new_phone.setVisibility(View.VISIBLE);

                        } else {
                            Toast.makeText(ChangePhoneActivity.this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }
    /**
     * The parameter shadows the field, so success saves the entered number, for example
     * 13912345678, while the phone field keeps the old value.
     */
    private void updataPhoneNew(final String phone,String verificationCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone",phone);
        map.put("userId",DbAccess.getUserId());
        map.put("verificationCode",verificationCode);
        // Not released with the screen: its answer stores the new number and tells the other screens.
        ApiImp.get().newUpdatePhone(map)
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
                            // Two notices go out, one before and one after the new number is saved
                            // locally; what they trigger is handled outside this class.
                            EventBus.getDefault().post(new EventBusBean("159", 11));
                            DbAccess.setphone(""+phone);
                            Toast.makeText(ChangePhoneActivity.this, "成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventBusBean("741", 741));
                            finish();

                        } else {
                            // On failure the screen stays on the new-number panel for another try.
                            Toast.makeText(ChangePhoneActivity.this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    public static boolean isMobileNO(String mobiles) {
        // Null or empty input is rejected before the regex runs.
        if (TextUtils.isEmpty(mobiles)) return false;
        // The whole string must be one listed three-character prefix followed by exactly eight
        // digits, eleven characters in all; for example, 13812345678 passes through 13[0-9], while
        // 12812345678 fails because no group begins with 12.
        String telRegex = "^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";
        return mobiles.matches(telRegex);
    }
}
