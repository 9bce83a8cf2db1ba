/*
 * Lets a logged-in user change their password. The three fields are checked on the main thread
 * first. Then the old and new passwords are MD5-hashed and sent with the stored user id through
 * ApiImp on an IO thread, and the reply is handled back on the main thread. On state 200 the login
 * screen is started, the stored login flag is cleared and application.exit() is called; any other
 * state only shows the server's message. Each eye icon flips its own boolean and hands it to
 * setOpen, so the three fields switch between masked and visible independently.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Bean.UserListBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.MD5;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;

import java.util.HashMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePwdActivity extends Activity implements View.OnClickListener {

    private View back_view;
    private EditText id_userPwd;
    private TextView change_true;
    private EditText id_new_userPwd;
    private EditText id_again_userPwd;
    private Subscription subscription;
    private ImageView clean_image;
    private ImageView clean_new_image;
    private ImageView clean_again_image;
    /**
     * Visibility flags for the old, new and confirm fields. Each starts false, meaning masked, and
     * is flipped before setOpen reads it, so the first tap makes a field visible.
     */
    boolean isOldPwdOpen=false;
    boolean isNewPwdOpen=false;
    boolean isAgainPwdOpen=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);

        // The activity is registered with the application object before any views are wired; the
        // same application object's exit() is called after a successful change.
        SCApplication.myself.addActivity(this);
        // initView must run before initData, because initData sets listeners on the views that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        id_again_userPwd = findViewById(R.id.id_again_userPwd);
        id_userPwd = findViewById(R.id.id_userPwd);
        id_new_userPwd = findViewById(R.id.id_new_userPwd);
        clean_image = findViewById(R.id.clean_image);
        clean_new_image = findViewById(R.id.clean_new_image);
        clean_again_image = findViewById(R.id.clean_again_image);

        back_view = findViewById(R.id.back_view);
        change_true = findViewById(R.id.change_true);
    }

    private void initData() {
        clean_again_image.setOnClickListener(this);
        clean_image.setOnClickListener(this);
        clean_new_image.setOnClickListener(this);

        back_view.setOnClickListener(this);
        change_true.setOnClickListener(this);
    }

    /**
     * A true isOpen shows the open-eye icon with the visible-password variation, and false shows
     * the closed-eye icon with masked text input. The icon is set as the background, so it
     * replaces whatever background the view had.
     */
    private void setOpen(ImageView image, boolean isOpen,EditText editText){
        if (isOpen){
            image.setBackgroundResource(R.mipmap.icon_open);
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            image.setBackgroundResource(R.mipmap.icon_passward_close);
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_view:
                finish();
                break;
            case R.id.change_true:
                // The checks run in order and stop at the first failure, so at most one toast
                // shows: empty old, empty new, empty confirm, then mismatch. For example, new
                // "abc" with confirm "abd" passes all three empty checks and stops at the equality
                // test.
                String old_pwd = id_userPwd.getText().toString();
                String new_pwd = id_new_userPwd.getText().toString();
                String again_pwd = id_again_userPwd.getText().toString();
                if (StringUtils.isEmpty(old_pwd)) {
                    Toast.makeText(ChangePwdActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(new_pwd)) {
                    Toast.makeText(ChangePwdActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(again_pwd)) {
                    Toast.makeText(ChangePwdActivity.this, "请再次确认密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // String.equals is exact and case-sensitive with no trimming, so "abc " and "abc"
                // count as different.
                if (!new_pwd.equals(again_pwd)) {
                    Toast.makeText(ChangePwdActivity.this, "两次密码不相同", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The confirm value is not passed on, because at this point it equals new_pwd.
                changePwd(old_pwd,new_pwd);
                break;
            case R.id.clean_image:
                isOldPwdOpen = !isOldPwdOpen;
                setOpen(clean_image,isOldPwdOpen,id_userPwd);
                break;
            case R.id.clean_new_image:
                isNewPwdOpen = !isNewPwdOpen;
                setOpen(clean_new_image,isNewPwdOpen,id_new_userPwd);
                break;
            case R.id.clean_again_image:
                isAgainPwdOpen = !isAgainPwdOpen;
                setOpen(clean_again_image,isAgainPwdOpen,id_again_userPwd);
                break;
        }
    }

    /**
     * 修改密碼
     */
    private void changePwd(String oldPwd,String newPwd) {
        // Both passwords go out only as MD5.getMD5 results, never as typed text. The user id comes
        // from DbAccess rather than from this screen.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", DbAccess.getUserId());
        map.put("password", MD5.getMD5(oldPwd));
        map.put("newPassword", MD5.getMD5(newPwd));
        // The request runs on the IO scheduler, and the observer is moved to the main thread so
        // that the Toast and startActivity calls in onNext run on the UI thread.
        subscription = ApiImp.get()
                .changePwd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserListBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserListBean userBean) {
                        // Only state 200 counts as success. The login screen is started before the
                        // login flag is cleared and exit() runs, and the toast text comes from a
                        // string resource. Any other state keeps the user on this screen with the
                        // server's message.
                        if (userBean.getState() == 200) {
                            Toast.makeText(ChangePwdActivity.this, ""+getString(R.string.my_t31), Toast.LENGTH_SHORT).show();
                            SCApplication application= (SCApplication) getApplication();
                            startActivity(new Intent(ChangePwdActivity.this,LoginActivity.class));
                            DbAccess.isLogin(false);
                            application.exit();
                        } else  {
                            Toast.makeText(ChangePwdActivity.this, ""+userBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }
}
