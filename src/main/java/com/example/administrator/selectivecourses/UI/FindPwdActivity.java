/*
 * Resets a forgotten password through an SMS code. The code label first checks that the user name
 * and phone are filled in. getMa then sends both, URL-encoded, in a GET path, and on state 200 a
 * 60-second countdown relabels the label. Submit checks all four fields in order, and then findPwd
 * sends the phone, new password and code. On state 200 it opens LoginActivity and closes this
 * screen. Every request is added to one CompositeSubscription and the only timer is kept in a
 * field, which lets onDestroy unsubscribe all requests and cancel the timer together.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Bean.OrderDetailBean;
import com.example.administrator.selectivecourses.Bean.RegisteredUserBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 找回密码
 */
public class FindPwdActivity extends Activity implements View.OnClickListener {

    private TextView yanzheng_yz;
    private View back_view;
    private TextView register_text;
    private EditText id_userName, id_userPhone, id_userpwd, id_userYz;
    private Button text_register_bu;
    /**
     * Collects every request this screen starts, so one unsubscribe() in onDestroy stops all of
     * them, including one whose reply has not yet arrived.
     */
    CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Holds at most one countdown. It stays null until the first successful code request.
     */
    private CountDownTimer timer;
    private ImageView clean_image;
    private boolean islogin7;
    /**
     * Starts false, meaning masked. initView applies this state once so that the field and the
     * icon agree before the first tap.
     */
    private boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The requests are unsubscribed and the timer cancelled on destroy, so neither the
        // observers nor the timer callbacks run against this activity after it is gone.
        subscription.unsubscribe();
        // The null check covers a screen that is closed before any code was sent, when no timer
        // exists yet.
        if (timer != null) timer.cancel();
    }

    private void initView() {
        yanzheng_yz = (TextView) findViewById(R.id.yanzheng_yz);
        id_userPhone = (EditText) findViewById(R.id.id_userPhone);
        id_userpwd = (EditText) findViewById(R.id.id_userpwd);
        id_userYz = (EditText) findViewById(R.id.id_userYz);
        back_view = findViewById(R.id.back_view);
        text_register_bu = (Button) findViewById(R.id.text_register_bu);
        id_userName = (EditText) findViewById(R.id.id_userName);
        register_text = (TextView) findViewById(R.id.register_text);
        clean_image = (ImageView) findViewById(R.id.clean_image);
        clean_image.setOnClickListener(this);
        yanzheng_yz.setOnClickListener(this);
        register_text.setOnClickListener(this);
        text_register_bu.setOnClickListener(this);
        back_view.setOnClickListener(this);
        // Without this call, the field would keep the input type from the layout and could
        // disagree with the closed-eye icon shown before the first toggle.
        setOpen(clean_image, isOpen);
    }

    /**
     * Only ever changes id_userpwd; the image argument just gets the icon. Both branches include
     * TYPE_CLASS_TEXT, so only the variation changes.
     */
    private void setOpen(ImageView image, boolean isOpen) {
        if (isOpen) {
            image.setBackgroundResource(R.mipmap.icon_open);
            id_userpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            image.setBackgroundResource(R.mipmap.icon_passward_close);
            id_userpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * 获取验证码
     */
    private void getMa() {
        // The user name and phone are encoded, so what is typed stays each parameter's value.
        subscription.add(ApiImp.get()
                .getMa("user/phoneRetrievePasswordSMSSend?userName=" + Uri.encode(id_userName.getText().toString())
                        + "&phoneNumber=" + Uri.encode(id_userPhone.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(GSYVideoBaseManager.TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(OrderDetailBean bean) {
                        if (bean.getState() == 200) {
                            Toast.makeText(FindPwdActivity.this, "" + getString(R.string.my_t75), Toast.LENGTH_SHORT).show();
                            // The countdown only updates the label; the button keeps its listener,
                            // so tapping again during the 60 seconds sends another code and starts
                            // the countdown over.
                            if (timer != null) timer.cancel();
                            // 60 000 ms total with 1 000 ms ticks, and the label shows
                            // millisUntilFinished / 1000. For example, 30 400 ms left shows
                            // "还剩30秒"; at the end the label switches back to the my_t13 text.
                            timer = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    yanzheng_yz.setText("还剩" + (millisUntilFinished / 1000) + "秒");
                                }

                                @Override
                                public void onFinish() {
                                    yanzheng_yz.setText("" + getString(R.string.my_t13));
                                }
                            };
                            timer.start();

                        } else {
                            Toast.makeText(FindPwdActivity.this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * 找回密碼
     */
    private void findPwd() {
        // Only the phone, new password and code are put in the body. The user name that is checked
        // on submit and on the code request is not part of this map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("phoneNumber", id_userPhone.getText().toString());
        map.put("newPassword", id_userpwd.getText().toString());
        map.put("verificationCode", id_userYz.getText().toString());
        subscription.add(ApiImp.get()
                .findPwd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisteredUserBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(GSYVideoBaseManager.TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(RegisteredUserBean bean) {
                        // On state 200 the login screen is opened and this screen is closed. Other
                        // states leave the fields as they are and show the server message.
                        if (bean.getState() == 200) {
                            Toast.makeText(FindPwdActivity.this, "找回密码成功", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(FindPwdActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            Toast.makeText(FindPwdActivity.this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            // The name is checked before the phone, and only these two are needed to request a
            // code. The password and code fields may still be empty.
            case R.id.yanzheng_yz://获取验证码

                if (StringUtils.isEmpty(id_userName.getText().toString())) {
                    Toast.makeText(FindPwdActivity.this, "" + getString(R.string.my_t74), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(id_userPhone.getText().toString())) {
                    Toast.makeText(FindPwdActivity.this, "" + getString(R.string.my_t70), Toast.LENGTH_SHORT).show();
                    return;
                }

                getMa();
                break;

            case R.id.text_register_bu://请求网络

                // Checks run in order and stop at the first empty field: name, phone, new
                // password, code. For example, a filled name with an empty phone stops at the
                // second check and shows my_t71.
                if (StringUtils.isEmpty(id_userName.getText().toString())) {
                    Toast.makeText(FindPwdActivity.this, "" + getString(R.string.my_t74), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(id_userPhone.getText().toString())) {
                    Toast.makeText(FindPwdActivity.this, "" + getString(R.string.my_t71), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(id_userpwd.getText().toString())) {
                    Toast.makeText(FindPwdActivity.this, "" + getString(R.string.login_pwd), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(id_userYz.getText().toString())) {
                    Toast.makeText(FindPwdActivity.this, "" + getString(R.string.my_t17), Toast.LENGTH_SHORT).show();
                    return;
                }
                findPwd();
                break;

            // Does the same as the back view: it closes this screen and starts nothing.
            case R.id.register_text:
                finish();
                break;

            case R.id.clean_image:
                // The flag is flipped before setOpen reads it, so each tap switches the field
                // between masked and visible.
                isOpen = !isOpen;
                setOpen(clean_image,isOpen);

                break;
        }
    }
}
