/*
 * Phone-number registration screen. Tapping the code label needs only a phone number and calls
 * getMa, which asks the server for an SMS code and, on state 200, starts a 60-second countdown on
 * that label. Tapping register checks that all four fields are filled and calls newRegister, which
 * on state 200 opens LoginActivity and closes this screen. Both requests run on the io scheduler,
 * deliver their results on the main thread and are held in one CompositeSubscription. onDestroy
 * unsubscribes it and cancels the countdown, so neither can update this screen after it is gone.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class Register2Activity extends Activity implements View.OnClickListener {
    private View back_view;
    private TextView register_text;
    private Button text_register_bu;
    private EditText id_username;
    private EditText id_userPhone;
    private EditText id_userpwd;
    private EditText id_userYz;
    private TextView yanzheng_yz;

    /**
     * The screen's requests, released when it is destroyed.
     */
    CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Countdown shown on yanzheng_yz once a code has been sent. It stays null until the first send
     * with state 200, and each later such send replaces it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
        // The null check covers the case where no code was ever sent successfully, because no
        // timer exists then.
        if (timer != null) timer.cancel();
    }

    private void initView() {
        yanzheng_yz = (TextView) findViewById(R.id.yanzheng_yz);
        id_userPhone = (EditText) findViewById(R.id.id_userPhone);
        id_userpwd = (EditText) findViewById(R.id.id_userpwd);
        id_userYz = (EditText) findViewById(R.id.id_userYz);
        back_view = findViewById(R.id.back_view);
        text_register_bu = (Button) findViewById(R.id.text_register_bu);
        register_text = (TextView) findViewById(R.id.register_text);
        id_username = (EditText) findViewById(R.id.id_username);
        yanzheng_yz.setOnClickListener(this);
        text_register_bu.setOnClickListener(this);
        back_view.setOnClickListener(this);
        // register_text closes the screen just as back_view does, but through its own listener
        // instead of the shared onClick.
        register_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Reads only the phone field, which onClick has already checked is not empty.
     */
    private void getMa(){
        // The phone number is encoded, so what is typed stays one parameter's value.
        subscription.add(ApiImp.get().getMa("user/registrationSMSSend?phoneNumber="+Uri.encode(id_userPhone.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged, so the user sees no message and the
                        // label keeps its current text.
                        Log.e(GSYVideoBaseManager.TAG, "onError: "+ e);
                    }

                    @Override
                    public void onNext(OrderDetailBean messagesBean) {
                        // Any state other than 200 shows the server's message and leaves a running
                        // countdown as it is.
                        if (messagesBean.getState() == 200){
                            Toast.makeText(Register2Activity.this, ""+ getString(R.string.my_t75), Toast.LENGTH_SHORT).show();
                            // Ticks every 1000 ms over 60000 ms, so the label counts down from
                            // about 59 seconds; the button stays clickable, so another tap sends
                            // again and starts the countdown over.
                            if (timer != null) timer.cancel();
                            timer = new CountDownTimer(60000,1000) {
                                @Override
                                public void onTick(long l) {
                                    // The milliseconds left are turned into whole seconds by
                                    // integer division, so 45800 ms left shows 45.
                                    yanzheng_yz.setText("还剩"+l/1000+"秒");
                                }

                                @Override
                                public void onFinish() {
                                    // Once the time runs out, the label goes back to the string
                                    // resource text.
                                    yanzheng_yz.setText(""+getString(R.string.my_t13));
                                }
                            }.start();
                        }else{
                            Toast.makeText(Register2Activity.this, ""+messagesBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }


    /**
     * Builds the request body from the four fields exactly as typed, with no trimming. onClick has
     * rejected every empty field before this is called.
     */
    private void newRegister(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("phoneNumber",id_userPhone.getText().toString());
        map.put("userName",id_username.getText().toString());
        map.put("password",id_userpwd.getText().toString());
        map.put("verificationCode",id_userYz.getText().toString());
        subscription.add(ApiImp.get().newRegistered(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisteredUserBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Registration errors are only logged, so a network failure gives the user
                        // no feedback.
                        Log.e(GSYVideoBaseManager.TAG, "onError: "+ e );
                    }

                    @Override
                    public void onNext(RegisteredUserBean registeredUserBean) {
                        if (registeredUserBean.getState() == 200 ){
                            Toast.makeText(Register2Activity.this, ""+getString(R.string.my_t69), Toast.LENGTH_SHORT).show();
                            // LoginActivity is started before finish(), so closing this screen
                            // reveals the login screen.
                            startActivity(new Intent(Register2Activity.this,LoginActivity.class));
                            finish();
                        }else{
                            Toast.makeText(Register2Activity.this, ""+registeredUserBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }
    @Override
    public void onClick(View view) {

        // Register checks phone, password, code and then user name, and stops at the first empty
        // one with that field's own toast. This means one tap shows at most one message.
        switch (view.getId()){
            case R.id.back_view:
                finish();
                break;
            case R.id.text_register_bu:
                if (StringUtils.isEmpty(id_userPhone.getText().toString())){
                    Toast.makeText(this, ""+getString(R.string.my_t71), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(id_userpwd.getText().toString())){
                    Toast.makeText(this, ""+getString(R.string.login_pwd), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(id_userYz.getText().toString())){
                    Toast.makeText(this, ""+getString(R.string.my_t17), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StringUtils.isEmpty(id_username.getText().toString())){
                    Toast.makeText(this, ""+getString(R.string.my_t74), Toast.LENGTH_SHORT).show();
                    return;
                }

                newRegister();


                break;
            case R.id.yanzheng_yz :
                // Requesting a code needs only the phone number, so the other fields may still be
                // empty here.
                if (StringUtils.isEmpty(id_userPhone.getText().toString())){
                    Toast.makeText(this, ""+getString(R.string.my_t70), Toast.LENGTH_SHORT).show();
                    return;
                }

                getMa();

                break;
        }

    }
}
