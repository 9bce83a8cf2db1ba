/*
 * Runs the login screen, which has two modes: account and password with an image captcha, or phone
 * number with an SMS code. isMessageLogin selects the mode, setText swaps the visible fields, and
 * onClick checks the input before calling httpLogin or messageLogin. Each network call runs on an
 * io thread, returns to the main thread, and is held in one CompositeSubscription that onDestroy
 * unsubscribes. The captcha key is kept in DbAccess: it is rebuilt from a device id and the
 * current time before each captcha image load, sent with the password login, and cleared after a
 * successful login. At startup the screen also asks for permissions and compares the installed
 * version name with the server's, offering a download when they differ.
 */
package com.example.administrator.selectivecourses.UI;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.DownAPPBean;
import com.example.administrator.selectivecourses.Bean.LoginBean;
import com.example.administrator.selectivecourses.Bean.OrderDetailBean;
import com.example.administrator.selectivecourses.Bean.VersionBean;
import com.example.administrator.selectivecourses.Dialog.UpDialog;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.Util.AppDownloadManager;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.MD5;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginActivity extends Activity implements View.OnClickListener
{
    private TextView register_text, yanzheng_yz1, text_login1, text_login2;
    private Button login_button;
    private EditText id_userName, id_userPwd, id_userYz, id_userYz1;
    /**
     * Seven-day login flag read from DbAccess in initData; here it only picks the icon shown on
     * image_7.
     */
    private boolean islogin7;
    /**
     * True while the password is shown in plain text; clean_image clicks flip it and setOpen
     * applies it.
     */
    private boolean isOpen = false;
    private LinearLayout ll_7_login, message_ll, pwd_ll;
    private ImageView clean_image, image_7, clean_Yz;
    private String realCode;
    /**
     * Holds every request this screen starts, so one unsubscribe in onDestroy drops all of their
     * pending callbacks.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Latest SMS resend countdown; it is kept so onDestroy can cancel it and stop ticks from
     * reaching a destroyed activity.
     */
    private CountDownTimer timer;
    private File mfile;

    /**
     * Replaced with a new instance each time startDownload runs.
     */
    private AppDownloadManager mDownloadManager;
    private static final String TAG = "sssss";
    /**
     * Must match the case checked in onRequestPermissionsResult, or the result is ignored.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    /**
     * False means password login and true means SMS login; setText and the login_button branch
     * both read it.
     */
    boolean isMessageLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SCApplication.myself.addActivity(this);
        // initView must run first because initData uses clean_image, image_7 and id_userPwd, which
        // are only looked up there.
        initView();
        initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        subscription.unsubscribe();
        if (timer != null)
        {
            timer.cancel();
        }
    }

    private void initData()
    {
        /*从数据库中获得7天免登录的状态*/
        islogin7 = DbAccess.getLogin7();
        setSwitchImg(image_7, islogin7);
        // Starts the version check as soon as the screen opens; the update dialog may appear over
        // the form.
        getVersion();
        /*初始化控制密码可见性的状态*/
        setOpen(clean_image, isOpen);
    }

    private void initView()
    {
        register_text = (TextView) findViewById(R.id.register_text);
        login_button = (Button) findViewById(R.id.login_button);
        id_userName = (EditText) findViewById(R.id.id_userName);
        text_login1 = (TextView) findViewById(R.id.text_login1);
        text_login2 = (TextView) findViewById(R.id.text_login2);
        id_userPwd = (EditText) findViewById(R.id.id_userPwd);
        id_userYz = (EditText) findViewById(R.id.id_userYz);
        ll_7_login = (LinearLayout) findViewById(R.id.ll_7_login);
        clean_image = (ImageView) findViewById(R.id.clean_image);
        image_7 = (ImageView) findViewById(R.id.image_7);
        clean_Yz = (ImageView) findViewById(R.id.clean_Yz);
        id_userYz1 = (EditText) findViewById(R.id.id_userYz1);
        yanzheng_yz1 = (TextView) findViewById(R.id.yanzheng_yz1);
        message_ll = (LinearLayout) findViewById(R.id.message_ll);
        pwd_ll = (LinearLayout) findViewById(R.id.pwd_ll);

        /*设置事件*/
        clean_image.setOnClickListener(this);
        ll_7_login.setOnClickListener(this);
        register_text.setOnClickListener(this);
        login_button.setOnClickListener(this);
        clean_Yz.setOnClickListener(this);
        text_login2.setOnClickListener(this);
        // This routing through onClick lasts only until the first SMS is sent, because getMa's
        // countdown then sets its own listeners on yanzheng_yz1.
        yanzheng_yz1.setOnClickListener(this);

        /*更新验证码*/
        String uid = getUniquePsuedoID() + System.currentTimeMillis();
        // The key is a per-device UUID string followed by the millisecond time, so each refresh
        // gives a new key; it is stored because httpLogin reads it back and sends it with the
        // typed captcha.
        DbAccess.setUid(uid);
        Log.e(TAG, "initView: " + uid);
        String url1 = ApiImp.HOST + "/index/getKaptchaImage?verificationCodeKey=" + DbAccess.getUid();
        // With the memory cache skipped and no disk cache, the image is always fetched from the
        // server for the current key.
        Glide.with(this).load(url1).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(clean_Yz);
        requestPermission();
        // Draws the starting layout, which is password mode because isMessageLogin starts false.
        setText();
    }

    private void setText()
    {
        // Swaps the hint and the two labels and shows exactly one of message_ll and pwd_ll;
        // text_login2 always names the mode the user can switch to.
        if (isMessageLogin == true)
        {
            id_userName.setHint(getString(R.string.my_t71) + "");
            text_login1.setText(getString(R.string.my_t11) + "");
            text_login2.setText(getString(R.string.my_t12) + " > ");
            message_ll.setVisibility(View.VISIBLE);
            pwd_ll.setVisibility(View.GONE);
        }
        else
        {
            id_userName.setHint(getString(R.string.login_name) + "");
            text_login2.setText(getString(R.string.my_t11) + " >");
            text_login1.setText(getString(R.string.my_t12) + "");
            pwd_ll.setVisibility(View.VISIBLE);
            message_ll.setVisibility(View.GONE);
        }
    }

    private void requestPermission()
    {

        // Asks for both permissions again if either one is missing, so a user who granted only one
        // is asked for both.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {


            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, PERMISSIONS_REQUEST_CODE);
        }
    }

    private static void showToast(Context context, String text)
    {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSIONS_REQUEST_CODE:
                // An empty result, or any single denial, gives the same toast; a full grant falls
                // through with no further action.
                if (grantResults.length == 0)
                {
                    showToast(this, getString(R.string.permission_rejected));
                    return;
                }
                for (int r : grantResults)
                {
                    if (r == PackageManager.PERMISSION_DENIED)
                    {
                        showToast(this, getString(R.string.permission_rejected));
                        return;
                    }
                }
                break;

        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.clean_Yz:
                /*更新验证码*/
                DbAccess.setUid(getUniquePsuedoID() + System.currentTimeMillis());
                // Same refresh as in initView: a new key first, then an image loaded for that key,
                // so the next login sends the key of the image on screen.
                String url1 = ApiImp.HOST + "/index/getKaptchaImage?verificationCodeKey=" + DbAccess.getUid();
                Glide.with(this).load(url1).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(clean_Yz);
                break;
            case R.id.text_login2:
                // Flipping the mode keeps the typed user name; only the hint and the visible
                // fields change.
                isMessageLogin = !isMessageLogin;
                setText();
                break;
            case R.id.ll_7_login:
                /*跳转至忘记密码的页面*/
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.clean_image:
                /*设置密码可见性*/
                isOpen = !isOpen;
                setOpen(clean_image, isOpen);
                break;
            case R.id.register_text:
                /*跳转至注册页面*/
                startActivity(new Intent(this, Register2Activity.class));
                break;
            case R.id.login_button:
                // SMS mode checks, in order: phone present, code present, then phone format; the
                // first failure shows a toast and stops.
                if (isMessageLogin == true)
                {
                    if (StringUtils.isEmpty(id_userName.getText().toString()))
                    {
                        Toast.makeText(this, getString(R.string.my_t71) + "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (StringUtils.isEmpty(id_userYz1.getText().toString()))
                    {
                        Toast.makeText(this, getString(R.string.my_t17) + "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (!isMobileNO(id_userName.getText().toString()))
                    {
                        Toast.makeText(this, getString(R.string.my_t162) + "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    messageLogin();
                }
                else
                {
                    // Password mode checks, in order: account, password, captcha, then refuses the
                    // exact account name administrator and the exact password 000000 before any
                    // request is sent.
                    if (StringUtils.isEmpty(id_userName.getText().toString()))
                    {
                        Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (StringUtils.isEmpty(id_userPwd.getText().toString()))
                    {
                        Toast.makeText(this, getString(R.string.login_pwd) + "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (StringUtils.isEmpty(id_userYz.getText().toString()))
                    {
                        Toast.makeText(this, getString(R.string.my_t17) + "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (id_userName.getText().toString().equals("administrator"))
                    {
                        Toast.makeText(this, "你的角色暂不支持app登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (id_userPwd.getText().toString().equals("000000"))
                    {
                        Toast.makeText(this, "初始密码过于简单，请使用手机快捷登录。", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The typed password is saved in plain form before the request, so it is saved
                    // even when login fails.
                    DbAccess.setPwd(id_userPwd.getText().toString());
                    httpLogin(id_userName.getText().toString(), id_userPwd.getText().toString(), id_userYz.getText().toString());
                }
                break;
            case R.id.yanzheng_yz1:
                if (StringUtils.isEmpty(id_userName.getText().toString()))
                {
                    Toast.makeText(this, getString(R.string.my_t71) + "", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (!isMobileNO(id_userName.getText().toString()))
                {
                    Toast.makeText(this, getString(R.string.my_t162) + "", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The SMS button needs only a valid phone number; no captcha is asked for.
                getMa(id_userName.getText().toString());
                break;
        }
    }

    /**
     * 设置七天自动登录的按钮图片的转换和状态的改变
     *
     * @param iv is the ImageView be pressed
     * @param is the data in sharedPreferences the return islogin7's value
     */
    private void setSwitchImg(ImageView iv, boolean is)
    {
        // Chooses the selected or normal icon; it sets the background, not the image source.
        if (is)
        {
            iv.setBackgroundResource(R.drawable.icon_choice);
        }
        else
        {
            iv.setBackgroundResource(R.drawable.icon_choice_normal);
        }
    }

    /*设置密码是否可见的按钮图片转换 和 密码输入框的inputtype*/
    private void setOpen(ImageView iv, boolean is)
    {
        if (is)
        {
            iv.setBackgroundResource(R.mipmap.icon_open);
            // Visible mode uses the visible-password variation, so typed characters stay readable;
            // the other branch masks them again.
            id_userPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        else
        {
            iv.setBackgroundResource(R.mipmap.icon_passward_close);
            id_userPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 用户登录请求
     *
     * @param userName 用户名
     * @param pwd      密码
     * @param captcha  验证码
     */
    private void httpLogin(String userName, String pwd, String captcha)
    {
        // The request sends the MD5 of the password, never the raw text, together with the captcha
        // and the key that loaded the captcha image.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", MD5.getMD5(pwd));
        map.put("captcha", captcha);
        map.put("verificationCodeKey", DbAccess.getUid());
        subscription.add(ApiImp.get().login(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginBean>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                Log.d(TAG, "onError: " + e);
            }

            @Override
            public void onNext(LoginBean loginBean)
            {

                // Only state 200 counts as success; every other state shows the server message and
                // gets a new captcha.
                if (loginBean.getState() == 200)//判断请求成功的状态码
                {
                    // Role ids 1 and 2 are turned away with a toast even after a 200 reply, and
                    // nothing is written to DbAccess for them.
                    if (loginBean.getData().getRole().getRoleId() == 1)
                    {
                        Toast.makeText(LoginActivity.this,"暂不支持该账号登录",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (loginBean.getData().getRole().getRoleId() == 2)
                    {
                        Toast.makeText(LoginActivity.this,"暂不支持该账号登录",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Writes the session into DbAccess; the role id is saved as a string, for
                    // example 3 becomes "3".
                    DbAccess.isLogin(true);
                    DbAccess.setUserId(loginBean.getData().getUserId());
                    // The captcha key is cleared after success, so any later captcha needs a new
                    // key.
                    DbAccess.setUid("");//将唯一设备编码清空
                    DbAccess.setUserName(loginBean.getData().getUserName());
                    DbAccess.setStudent("" + loginBean.getData().getRole().getRoleId());
                    DbAccess.setMySchoolId(loginBean.getData().getSchool().getSchoolId());
                    Intent intent = getIntent();
                    String data = intent.getStringExtra("activity");
                    // When the launching intent carries a non-empty "activity" extra, the screen
                    // returns result code 2 to its caller; otherwise it opens MainActivity. It
                    // finishes in both cases.
                    if (!StringUtils.isEmpty(data))
                    {
                        LoginActivity.this.setResult(2, intent);
                        LoginActivity.this.finish();
                    }
                    else
                    {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        LoginActivity.this.finish();
                    }
                }
                else
                {
                    Toast.makeText(LoginActivity.this, loginBean.getMessage() + "", Toast.LENGTH_SHORT).show();
                    /*更新验证码*/
                    DbAccess.setUid(getUniquePsuedoID() + System.currentTimeMillis());
                    // A failed attempt reloads the captcha under a new key, so the user must read
                    // and type a new code.
                    String url1 = ApiImp.HOST + "/index/getKaptchaImage?verificationCodeKey=" + DbAccess.getUid();
                    Glide.with(LoginActivity.this).load(url1).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(clean_Yz);
                }
            }
        }));
    }

    /**
     * 短信验证码登录
     */
    private void messageLogin()
    {
        // The phone and code are read from the fields again at send time, after onClick has
        // checked them.
        HashMap<String, Object> map = new HashMap<>();
        map.put("phoneNumber", id_userName.getText().toString());
        map.put("verificationCode", id_userYz1.getText().toString());
        // Sends to a different endpoint from httpLogin and sends no captcha key.
        subscription.add(ApiImp.get().MessageLogin(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginBean>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                Log.d(TAG, "onError: " + e);
            }

            @Override
            public void onNext(LoginBean loginBean)
            {

                // Success handling matches httpLogin: the same role refusals, the same DbAccess
                // writes and the same return-or-main choice.
                if (loginBean.getState() == 200)//判断请求成功的状态码
                {
                    if (loginBean.getData().getRole().getRoleId() == 1)
                    {
                        Toast.makeText(LoginActivity.this,"暂不支持该账号登录",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (loginBean.getData().getRole().getRoleId() == 2)
                    {
                        Toast.makeText(LoginActivity.this,"暂不支持该账号登录",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    DbAccess.isLogin(true);
                    DbAccess.setUserId(loginBean.getData().getUserId());
                    DbAccess.setUid("");//将唯一设备编码清空
                    DbAccess.setStudent("" + loginBean.getData().getRole().getRoleId());
                    DbAccess.setMySchoolId(loginBean.getData().getSchool().getSchoolId());
                    DbAccess.setUserName(loginBean.getData().getUserName());
                    Intent intent = getIntent();
                    String data = intent.getStringExtra("activity");
                    if (!StringUtils.isEmpty(data))
                    {
                        LoginActivity.this.setResult(2, intent);
                        LoginActivity.this.finish();
                    }
                    else
                    {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        LoginActivity.this.finish();
                    }
                }
                else
                {
                    // A failed SMS login only shows the message; unlike password login, no captcha
                    // is refreshed.
                    Toast.makeText(LoginActivity.this, loginBean.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * 获取手机验证码
     */
    private void getMa(String phoneNum)
    {
        // The phone number is added to the query string directly, and the reply is read as an
        // OrderDetailBean for its state and message.
        subscription.add(ApiImp.get().sendMessage("user/loginSMSSend?phoneNumber=" + phoneNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<OrderDetailBean>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                Log.e(TAG, "onError: " + e);
            }

            @Override
            public void onNext(OrderDetailBean bean)
            {

                // Only state 200 starts the resend countdown; any other state just shows the
                // server message.
                if (bean.getState() == 200)
                {
                    Toast.makeText(LoginActivity.this, getString(R.string.my_t75) + "", Toast.LENGTH_SHORT).show();
                    // Counts down 60000 ms in 1000 ms ticks, so the resend button is blocked for
                    // about one minute.
                    timer = new CountDownTimer(60000, 1000)
                    {
                        @Override
                        public void onTick(long millisUntilFinished)
                        {
                            // Seconds left come from integer division, for example 59400 ms shows
                            // 59.
                            yanzheng_yz1.setText("还剩" + millisUntilFinished / 1000 + "秒");
                            // While the countdown runs, tapping only shows a toast, so no second
                            // SMS can be requested.
                            yanzheng_yz1.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    Toast.makeText(LoginActivity.this, "验证码正在路上", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onFinish()
                        {

                            // At the end the label is restored and a new listener repeats the
                            // checks from onClick before calling getMa again.
                            yanzheng_yz1.setText(getString(R.string.my_t13) + "");
                            yanzheng_yz1.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    if (StringUtils.isEmpty(id_userName.getText().toString()))
                                    {
                                        Toast.makeText(LoginActivity.this, getString(R.string.my_t71) + "", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    else if (!isMobileNO(id_userName.getText().toString()))
                                    {
                                        Toast.makeText(LoginActivity.this, getString(R.string.my_t162) + "", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    getMa(id_userName.getText().toString());
                                }
                            });
                        }
                    }.start();
                }
                else
                {
                    Toast.makeText(LoginActivity.this, bean.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * 判断是否为手机号码
     */
    public static boolean isMobileNO(String mobiles)
    {
        // Empty or null input fails at once, before the pattern is tried.
        if (TextUtils.isEmpty(mobiles))
        {
            return false;
        }
        else
        {
            // Needs exactly 11 digits: a listed prefix of three characters, then eight more
            // digits. For example 13812345678 matches, and 12812345678 does not because 12 is not
            // a listed prefix.
            String telRegex = "^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";
            return mobiles.matches(telRegex);
        }
    }


    /**
     * 获得新版本信息
     */
    private void getVersion()
    {
        // The request asks the server for the entry keyed app_version.
        HashMap<String, Object> map = new HashMap<>();
        map.put("keying", "app_version");
        subscription.add(ApiImp.get().getVersion(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VersionBean>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {

                Log.e(TAG, "onError: " + e);
            }

            @Override
            public void onNext(VersionBean dataBean)
            {

                if (dataBean.getState() == 200)
                {
                    // Any difference from the installed version name counts as an update, newer or
                    // older; the code assumes the data list has at least one entry.
                    if (!getVerName(LoginActivity.this).equals("" + dataBean.getData().get(0).getValue()))
                    {
                        // The download uses a fixed APK path on ApiImp.HOST, and isUp records "0"
                        // when an update was offered and "1" when the versions match.
                        startDownload(ApiImp.HOST + "/vod/system/app/app.apk");
                        DbAccess.isUp("0");
                    }
                    else
                    {
                        DbAccess.isUp("1");
                    }
                }
                else
                {
                    Toast.makeText(LoginActivity.this, dataBean.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * 获取下载地址
     */
    void getDownApp()
    {
        // Gets the download address from the server and passes it to startDownload, which shows
        // the same update dialog as getVersion.
        subscription.add(ApiImp.get().downApp("configure/downloadAPP").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DownAPPBean>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {

                Log.e(TAG, "onError: " + e);
            }

            @Override
            public void onNext(final DownAPPBean downAPPBean)
            {
                startDownload(downAPPBean.getDownloadURL());
            }
        }));
    }

    /**
     * 获取当前版本号
     *
     * @param context c
     * @return name
     */
    public static String getVerName(Context context)
    {
        // Returns an empty string if the package cannot be found, and getVersion would then see
        // any server version as different.
        String verName = "";
        try
        {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 开始下载
     *
     * @param downloadUrl downloadUrl
     */

    private void startDownload(final String downloadUrl)
    {
        // The download does not start here; it starts only when the dialog calls end(), and the
        // dialog is then closed.
        mDownloadManager = new AppDownloadManager(this);
        final UpDialog upDialog = new UpDialog(LoginActivity.this, R.style.testDialog);
        upDialog.setClickListenerInterface(new UpDialog.ClickListenerInterface()
        {
            @Override
            public void end()
            {
                // Passes a fixed title and an empty description to the download manager.
                mDownloadManager.downloadApk(downloadUrl, "来挑课下载", "");
                upDialog.dismiss();
            }
        });
        upDialog.show();
    }


    /**
     * 获取文件名， 超过80个字符就取后面的80个，否则就全部
     */
    public static String getFileName(String pathandname)
    {
        // Only the last part of the path is kept, so the folders never count toward the limit.
        File file = new File(pathandname);
        String filename = file.getName();
        // For example, a 100-character name returns substring(20, 100), which is its last 80
        // characters.
        if (filename.length() > 80)
        {
            return filename.substring(filename.length() - 80, filename.length());
        }
        else
        {
            return filename;
        }

    }

    /**
     * 自动安装apk
     *
     * @param context context
     * @param file    file
     */
    private void autoInstallApk(Context context, File file)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Below Android N a file URI and the new-task flag are used; from N on the file goes
        // through the FileProvider as a content URI, and only the read-grant flag is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else
        {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(this, "com.example.administrator.selectivecourses.fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 获取设备的唯一识别码
     *
     * @return UUID
     */
    public static String getUniquePsuedoID()
    {
        // Builds a 15-character string: the prefix 35, then one digit for each of 13 Build fields,
        // each digit being that field's length mod 10. For example, a BRAND of length 7 adds 7 and
        // a MODEL of length 12 adds 2.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);
        String serial = null;
        try
        {
            // Reads SERIAL through reflection, so a missing field, or a null value that breaks
            // toString, falls into the catch instead of crashing.
            serial = Build.class.getField("SERIAL").get(null).toString();
            // The high 64 bits come from the hash of the digit string and the low 64 bits from the
            // serial's hash, so the same device gives the same id each time.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
        catch (Exception exception)
        {
            //取不到serial时使用固定值
            serial = "serial";
        }
        // Reached only when reading the serial failed; the fixed text is then hashed in its place,
        // so such devices differ only through the digit string.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    private static void goToDownload(Context context,String url)
    {
    }
}
