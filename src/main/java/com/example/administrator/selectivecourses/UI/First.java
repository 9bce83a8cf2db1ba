/*
 * Sets a user name and password for the current user. The button checks that both fields are
 * non-empty, and then setNameAndPwd sends the user id, name and password through ApiImp.firstName
 * on an IO thread, handling the reply on the main thread. On state 200 the new name is saved in
 * DbAccess and MainActivity is opened; any other state shows the server's message.
 */
package com.example.administrator.selectivecourses.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Bean.LivePwdBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;

import java.util.HashMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class First extends AppCompatActivity {

    private Button first_button;
    /**
     * Holds the latest request's Subscription, replaced on each button press.
     */
    private Subscription subscription;
    private EditText first_pwd;
    private EditText first_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first2);

        initView();
    }

    private void initView() {
        first_button = (Button) findViewById(R.id.first_bu);
        first_pwd = (EditText) findViewById(R.id.first_pwd);
        first_name = (EditText) findViewById(R.id.first_name);
        first_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the password, and the first empty one stops the click
                // with its own toast. Values are not trimmed, so a single space passes.
                if (StringUtils.isEmpty(first_name.getText().toString())) {
                    Toast.makeText(First.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StringUtils.isEmpty(first_pwd.getText().toString())) {
                    Toast.makeText(First.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                setNameAndPwd();

            }
        });

    }

    private void setNameAndPwd() {
        HashMap<String, Object> map = new HashMap<>();
        // The user id comes from DbAccess. The name and password are put as typed, and only their
        // emptiness is checked beforehand.
        map.put("userId", DbAccess.getUserId());
        map.put("userName", first_name.getText().toString());
        map.put("password", first_pwd.getText().toString());
        subscription = ApiImp.get()
                .firstName(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LivePwdBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("FirstActivity", "onError: " + e);
                    }

                    @Override
                    public void onNext(LivePwdBean bean) {
                        if (bean.getState() == 200) {
                            Toast.makeText(First.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // The name is read from the field again when the reply arrives, so an
                            // edit made while the request was in flight is what gets stored.
                            DbAccess.setUserName(first_name.getText().toString());
                            // This screen is not finished here, so it stays in the back stack
                            // beneath MainActivity.
                            startActivity(new Intent(First.this, MainActivity.class));
                        } else {
                            Toast.makeText(First.this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
