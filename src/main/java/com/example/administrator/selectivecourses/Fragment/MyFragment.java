/*
 * Drives the profile tab: a login panel while signed out and a profile panel with the user's
 * details once signed in, switched by DbAccess.getisLogin() and by successful logins. Password
 * login sends the account, the MD5.getMD5 result of the password and a captcha, paired with a
 * per-attempt key kept in DbAccess.setUid. SMS login first asks the server to send a code, with a
 * 60-second resend countdown, then posts the phone number and code. Both successful logins store
 * the account in DbAccess and call getInfo, which fills the profile views and the settings
 * shortcut. Every request is held in one CompositeSubscription and ends in onDestroy, while
 * EventBus registration follows the view's lifetime.
 */
package com.example.administrator.selectivecourses.Fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.LoginBean;
import com.example.administrator.selectivecourses.Bean.OrderDetailBean;
import com.example.administrator.selectivecourses.Bean.UserInfoBean;
import com.example.administrator.selectivecourses.Dialog.ShareItemDialog;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.AdminActivity;
import com.example.administrator.selectivecourses.UI.FindPwdActivity;
import com.example.administrator.selectivecourses.UI.LearningActivity;
import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.MyCollectionActivity;
import com.example.administrator.selectivecourses.UI.MyInclinationListActivity;
import com.example.administrator.selectivecourses.UI.OrderActivity;
import com.example.administrator.selectivecourses.UI.Register2Activity;
import com.example.administrator.selectivecourses.UI.SettingActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.MD5;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles most taps through a single onClick switch on view id; some rows get their own anonymous
 * listeners instead.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and kept for the fragment's whole life, so the fields below and the view state
     * survive when the view is torn down and rebuilt.
     */
    View rootView;
    private ImageView setting_image;
    private LinearLayout my_order;
    private LinearLayout my_learning;
    private LinearLayout admin_ll;
    private TextView full_name;
    private TextView my_school;
    private TextView class_num;
    private TextView my_attention;
    private TextView my_fan;
    private ImageView my_share;
    private ImageView my_image;
    String name, sex, nickName, imageUrl;
    private TextView text_role;
    private LinearLayout my_co, my_gz;
    private LinearLayout my_learning1;
    private View view_admin;
    private LinearLayout ceshi;
    /**
     * The signed-in profile panel and the login panel; exactly one of them is shown at a time.
     */
    LinearLayout my_fragment_one_la, my_fragment_two_la;


    private TextView register_text;
    private Button login_button;
    private EditText id_userName,id_userPwd,id_userYz,id_userYz1;
    private TextView text_login1,text_login2;
    /**
     * Holds every network request started here, so onDestroy can cancel them all with one
     * unsubscribe call.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private ImageView clean_image,image_7,clean_Yz;
    private String realCode;
    /**
     * True while the password is shown in plain text; flipped by the eye icon and applied through
     * setOpen.
     */
    private boolean isOpen=false;

    private LinearLayout ll_7_login,message_ll,pwd_ll;
    /**
     * Login mode: false means account, password and captcha; true means phone number and SMS code.
     * It lives in the fragment, so a rebuilt view comes back in the last chosen mode.
     */
    boolean message=false;
    private TextView yanzheng_yz1;
    private static final String TAG = "sssss";
    private boolean islogin7;
    UserInfoBean bean;
    private File mfile;
    boolean flag=true;
    /**
     * The one live SMS resend countdown; a new one cancels the old one first so two never write to
     * the same button.
     */
    private CountDownTimer timer;

    /**
     * Builds the view only the first time, then detaches the kept view from its old parent,
     * because a view that still has a parent cannot be added to a new container. Listeners,
     * EventBus registration, the captcha and the profile request are set up again on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my, null);
        }
        // When the view is rebuilt, the kept view may still sit in the previous container; it has
        // to be removed before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }


        // Runs on every view creation, so each rebuild fetches a new captcha and the user info
        // again.
        initView(rootView);
        initData();
        return rootView;

    }

    /**
     * Looks up every view, wires the listeners, loads a fresh captcha image, restores the login
     * mode and the password visibility from the fragment fields, and shows the panel that fits the
     * stored login flag.
     */
    private void initView(View rootView) {
        setting_image = rootView.findViewById(R.id.setting_image);
        my_order = rootView.findViewById(R.id.my_order);
        my_learning = rootView.findViewById(R.id.my_learning);
        admin_ll = rootView.findViewById(R.id.admin_ll);
        full_name = rootView.findViewById(R.id.full_name);
        my_school = rootView.findViewById(R.id.my_school);
        my_image = rootView.findViewById(R.id.my_image);
        class_num = rootView.findViewById(R.id.class_num);
        my_attention = rootView.findViewById(R.id.my_attention);
        my_fan = rootView.findViewById(R.id.my_fan);
        my_gz = rootView.findViewById(R.id.my_gz);
        my_share = rootView.findViewById(R.id.my_share);
        text_role = rootView.findViewById(R.id.text_role);
        my_co = rootView.findViewById(R.id.my_co);
        my_learning1 = rootView.findViewById(R.id.my_learning1);

        my_fragment_one_la = rootView.findViewById(R.id.my_fragment_one_la);
        my_fragment_two_la = rootView.findViewById(R.id.my_fragment_two_la);
        register_text = rootView.findViewById(R.id.register_text);
        login_button = rootView.findViewById(R.id.login_button);
        id_userName = rootView.findViewById(R.id.id_userName);
        text_login1 = rootView.findViewById(R.id.text_login1);
        text_login2 = rootView.findViewById(R.id.text_login2);


        id_userPwd = rootView.findViewById(R.id.id_userPwd);
        id_userYz = rootView.findViewById(R.id.id_userYz);
        ll_7_login = rootView.findViewById(R.id.ll_7_login);
        clean_image= rootView.findViewById(R.id.clean_image);
        image_7 = rootView.findViewById(R.id.image_7);
        clean_Yz = rootView.findViewById(R.id.clean_Yz);
        id_userYz1= rootView.findViewById(R.id.id_userYz1);
        yanzheng_yz1 = rootView.findViewById(R.id.yanzheng_yz1);
        message_ll = rootView.findViewById(R.id.message_ll);
        pwd_ll= rootView.findViewById(R.id.pwd_ll);

        // These ids are routed to the shared onClick switch; the profile rows further down use
        // their own listeners.
        clean_image.setOnClickListener(this);
        ll_7_login.setOnClickListener(this);
        register_text.setOnClickListener(this);
        login_button.setOnClickListener(this);
        clean_Yz.setOnClickListener(this);
        text_login2.setOnClickListener(this);
        yanzheng_yz1.setOnClickListener(this);
        // The captcha key is the device pseudo-ID followed by the current time in milliseconds, so
        // each view creation gets a new key. The same key later goes into the login request so the
        // server can match the typed captcha to this image.
        String uid=getUniquePsuedoID()+ System.currentTimeMillis();
        DbAccess.setUid(uid);
        Log.e(TAG, "initView: "+uid );
        // The image URL carries the key as the verificationCodeKey query parameter; this URL is
        // built again in three places in this class.
        String url=ApiImp.HOST + "/index/getKaptchaImage?verificationCodeKey=" + DbAccess.getUid();
        // Memory and disk caching are both turned off, so the image is always fetched from the
        // server.
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(clean_Yz);
        // Same branches as setLoginMode; this restores the saved mode when the view is built.
        if (message){
            id_userName.setHint(""+getString(R.string.my_t71));
            text_login1.setText(""+getString(R.string.my_t11));
            text_login2.setText(getString(R.string.my_t12)+" > ");

            message_ll.setVisibility(View.VISIBLE);
            pwd_ll.setVisibility(View.GONE);

        }else {
            id_userName.setHint(""+getString(R.string.login_name));
            text_login2.setText(getString(R.string.my_t11)+" >");
            text_login1.setText(""+getString(R.string.my_t12));

            pwd_ll.setVisibility(View.VISIBLE);
            message_ll.setVisibility(View.GONE);
        }

        // Re-applies the stored visibility state so the eye icon and the password input type agree
        // after a rebuild.
        setOpen(clean_image, isOpen);


        admin_ll.setOnClickListener(this);
        my_learning.setOnClickListener(this);
        setting_image.setOnClickListener(this);
        my_order.setOnClickListener(this);

        // Paired with the unregister in onDestroyView. Because the handler is sticky, a matching
        // event posted earlier is delivered right away during this call.
        EventBus.getDefault().register(this);


        // Chooses the panel from the stored flag only. getInfo in initData runs whichever panel is
        // shown.
        if (DbAccess.getisLogin()) {
            my_fragment_two_la.setVisibility(View.GONE);
            my_fragment_one_la.setVisibility(View.VISIBLE);

        } else {

            my_fragment_one_la.setVisibility(View.GONE);
            my_fragment_two_la.setVisibility(View.VISIBLE);

        }

        // The student's row for learning; it opens the same screen as the teacher's my_learning
        // row and passes the role label text as "name".
        my_learning1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        new Intent(
                                getContext(),
                                LearningActivity.class).putExtra(
                                "name",
                                text_role.getText().toString()));
            }
        });


        my_co.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MyCollectionActivity.class));
            }
        });

        my_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getContext(), MyInclinationListActivity.class));
            }
        });

        my_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ShareItemDialog menuDialog = new ShareItemDialog(getContext(), R.style.testDialog);
                menuDialog.show();
            }
        });

    }

    /**
     * Loads the profile on every view creation, using whatever user id DbAccess holds at that
     * moment.
     */
    private void initData() {
        getInfo();

    }


    /**
     * Switches the password field between visible and masked input types and swaps the icon to
     * match. It takes the icon as a parameter but always changes id_userPwd.
     */
    private void setOpen(ImageView clean_pwd, boolean isOpen) {
        if (isOpen) { // 显示密码
            clean_pwd.setBackgroundResource(R.mipmap.icon_open);
            // The visible-password variation keeps the text unmasked; the password variation in
            // the else branch masks it.
            id_userPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

        } else { // 隐藏密码
            clean_pwd.setBackgroundResource(R.mipmap.icon_passward_close);
            id_userPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        }
    }

    /**
     * Builds a device identifier as a UUID string from two hashes: one of a 15-character digest of
     * Build fields, and one of the device serial.
     */
    public static String getUniquePsuedoID() {
        // 获取设备信息
        String serial = null;
        // A fixed "35" followed by 13 single digits, each the length of one Build field modulo 10.
        // For example, a BRAND of "google" (length 6) adds the digit 6, and a BOARD of length 12
        // adds 2.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);

        try {
            // Reads Build.SERIAL by reflection. Any failure, including a missing field, falls
            // through to the catch below.
            serial = android.os.Build.class.getField("SERIAL").get(null)
                    .toString();

            // The int hash codes are widened to long and used as the high and low 64 bits of the
            // UUID, so the same inputs always give the same string.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
                    .toString();
        } catch (Exception exception) {
            // Falling back to a fixed serial keeps the result deterministic for the device, based
            // only on the Build digest.
            serial = "serial"; // 读取失败时的固定值
        }


        // Reached only when reading the serial failed.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Shared handler for the ids registered with this in initView. The setting_image tap has no
     * case here, so it does nothing until getInfo installs its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.admin_ll:
                startActivity(new Intent(getContext(), AdminActivity.class));
                break;

            // Creates a new captcha key and loads the image for it. The key is stored first
            // because the URL and a later login both read it back from DbAccess.
            case R.id.clean_Yz:// 刷新验证码
                DbAccess.setUid(getUniquePsuedoID() + System.currentTimeMillis());
                String url = ApiImp.HOST + "/index/getKaptchaImage?verificationCodeKey=" + DbAccess.getUid();
                Glide.with(getContext())
                        .load(url)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(clean_Yz);
                break;
            case R.id.clean_image:// 密码可视
                // Each tap flips the state and re-applies the input type, so two taps bring the
                // field back to masked.
                isOpen = !isOpen;
                setOpen(clean_image, isOpen);
                break;
            case R.id.ll_7_login:// 登录遇到问题
                startActivity(new Intent(getContext(), FindPwdActivity.class));
                break;
            case R.id.login_button:
                // SMS mode checks three things in order: the phone is not empty, the code is not
                // empty, then the phone format. Only after all three pass does it call
                // messageLogin.
                if (message){// 短信登录
                    if (StringUtils.isEmpty(id_userName.getText().toString())) {
                        Toast.makeText(getContext(), ""+getString(R.string.my_t71), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtils.isEmpty(id_userYz1.getText().toString())) {
                        Toast.makeText(getContext(), ""+getString(R.string.my_t17), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The format check comes after the emptiness checks, so an empty field shows
                    // the "enter" prompt and not the format error.
                    if (!LoginActivity.isMobileNO(id_userName.getText().toString())) {
                        Toast.makeText(getContext(), ""+getString(R.string.my_t162), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    messageLogin();
                }else {
                    if (StringUtils.isEmpty(id_userName.getText().toString())) {
                        Toast.makeText(getContext(), "请输入账号", Toast.LENGTH_SHORT).show();
                        return;
                    }



                    if (StringUtils.isEmpty(id_userPwd.getText().toString())) {
                        Toast.makeText(getContext(), ""+getString(R.string.login_pwd), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtils.isEmpty(id_userYz.getText().toString())) {
                        Toast.makeText(getContext(), ""+getString(R.string.my_t17), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Password-mode pre-checks. This account name is refused on the client before
                    // any request is sent.
                    if (id_userName.getText().toString().equals("administrator")) {
                        Toast.makeText(getContext(), "你的角色暂不支持app登录", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A password equal to this literal is refused, and the message sends the user
                    // to SMS login.
                    if (id_userPwd.getText().toString().equals("000000")) {
                        Toast.makeText(getContext(), "初始密码过于简单，请使用手机快捷登录。", Toast.LENGTH_SHORT).show();

                        return;
                    }

                    // The plain password is stored before the request is sent, so it is saved
                    // whether or not the login succeeds.
                    DbAccess.setPwd(id_userPwd.getText().toString());
                    httpLogin(id_userName.getText().toString(), id_userPwd.getText().toString(), id_userYz.getText().toString());

                }

                break;
            case R.id.my_learning://班主任----> 我的班级
                startActivity(new Intent(getContext(), LearningActivity.class).putExtra("name", text_role.getText().toString()));
                break;

            case R.id.my_order:
                startActivity(new Intent(getContext(), OrderActivity.class));
                break;
            case R.id.register_text:
                startActivity(new Intent(getContext(), Register2Activity.class));
                break;
            // Flips the mode and redraws the labels and the visible input group. Typed text stays
            // in the fields.
            case R.id.text_login2:// 切换短信/密码登录
                message=!message;

                setLoginMode();


                break;
            // The first request for an SMS code. After a code has been sent, getMa replaces this
            // button's listener, so later taps no longer reach this case.
            case R.id.yanzheng_yz1:
                if (StringUtils.isEmpty(id_userName.getText().toString())) {
                    Toast.makeText(getContext(), ""+getString(R.string.my_t71), Toast.LENGTH_SHORT).show();
                    return;
                }if (!LoginActivity.isMobileNO(id_userName.getText().toString())) {
                    Toast.makeText(getContext(), ""+getString(R.string.my_t162), Toast.LENGTH_SHORT).show();
                    return;
                }
                getMa(id_userName.getText().toString());
                break;
        }
    }

    /**
     * Shows the phone-and-code group in SMS mode and the password group otherwise. It also swaps
     * the two label texts, so text_login2 always names the mode the user can switch to.
     */
    private void setLoginMode() {


        if (message){ // 短信登录

            id_userName.setHint(""+getString(R.string.my_t71));
            text_login1.setText(""+getString(R.string.my_t11));
            text_login2.setText(getString(R.string.my_t12)+" > ");


            message_ll.setVisibility(View.VISIBLE);
            pwd_ll.setVisibility(View.GONE);

        }else {//密码登录
            id_userName.setHint(""+getString(R.string.login_name));
            text_login2.setText(getString(R.string.my_t11)+" >");
            text_login1.setText(""+getString(R.string.my_t12));

            pwd_ll.setVisibility(View.VISIBLE);
            message_ll.setVisibility(View.GONE);
        }

    }

    /**
     * Asks the server to text a login code to the given phone. The number is appended to the path
     * as a query parameter, and the reply is parsed as OrderDetailBean. On state 200 it starts the
     * resend countdown; any other state shows the server message.
     */
    private void getMa(String s) {
        // The request runs on the io scheduler and the results are delivered on the main thread,
        // because the callbacks change views and show toasts.
        subscription.add(ApiImp.get()
                .sendMessage("user/loginSMSSend?phoneNumber="+s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e(TAG, "onError: "+e );
                    }

                    @Override
                    public void onNext(OrderDetailBean bean) {
                        // A failed transport only logs in onError, so the user sees nothing and
                        // the button stays usable.
                        if (bean.getState()==200){
                            Toast.makeText(getContext(), ""+getString(R.string.my_t75), Toast.LENGTH_SHORT).show();
                            // Cancelling the old timer stops it from overwriting the button text
                            // or restoring the listener in the middle of the new countdown.
                            if (timer != null) timer.cancel();
                            // Counts 60 seconds in one-second ticks. The label shows whole seconds
                            // from integer division; for example, 42,500 ms left shows 42.
                            timer = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    yanzheng_yz1.setText("还剩" + millisUntilFinished / 1000 + "秒");
                                    // A new listener is installed on every tick, and it only says
                                    // the code is on its way, so taps during the countdown send
                                    // nothing.
                                    yanzheng_yz1.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(getContext(), "验证码正在路上", Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                }

                                @Override
                                public void onFinish() {
                                    yanzheng_yz1.setText(""+getString(R.string.my_t13));
                                    // When the countdown ends, the label is restored and a
                                    // listener is installed that repeats the emptiness and format
                                    // checks of the onClick case before sending again.
                                    yanzheng_yz1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (StringUtils.isEmpty(id_userName.getText().toString())) {
                                                Toast.makeText(getContext(), ""+getString(R.string.my_t71), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (!LoginActivity.isMobileNO(id_userName.getText().toString())) {
                                                Toast.makeText(getContext(), ""+getString(R.string.my_t162), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            getMa(id_userName.getText().toString());
                                        }
                                    });
                                }
                            };
                            timer.start();
                        }else
                        Toast.makeText(getContext(), ""+bean.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }));
    }



    /**
     * Password login. It posts the account, the hashed password, the typed captcha and the current
     * captcha key. On state 200 it either refuses roles 1 and 2 or stores the session and switches
     * to the profile panel; any other state shows the message and loads a new captcha.
     */
    private void httpLogin(final String name, String pwd, String code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", name);
        // The password is sent as the MD5.getMD5 result, not as the typed text.
        map.put("password", MD5.getMD5(pwd));
        map.put("captcha", code);
        // This must be the same key that was used to load the captcha image now on screen, or the
        // typed captcha refers to a different image.
        map.put("verificationCodeKey", DbAccess.getUid());
        subscription.add(ApiImp.get()
                .login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("sssss", "onError: " + e);

                    }

                    @Override
                    public void onNext(LoginBean bean) {


                        if (bean.getState() == 200) {

                            // Roles 1 and 2 are turned away even after the server accepts them.
                            // Nothing is stored and the login panel stays visible.
                            if (bean.getData().getRole().getRoleId()==1){
                                Toast.makeText(getContext(), "暂不支持该账号登录", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (bean.getData().getRole().getRoleId()==2){
                                Toast.makeText(getContext(), "暂不支持该账号登录", Toast.LENGTH_SHORT).show();
                                return;
                            }


                            // The user id must be stored before getInfo runs below, because
                            // getInfo builds its request path from DbAccess.getUserId().
                            DbAccess.isLogin(true);

                            DbAccess.setUserId(bean.getData().getUserId());

                            // The captcha key is set to an empty string once the login succeeds.
                            DbAccess.setUid("");
                            DbAccess.setUserName(bean.getData().getUserName());

                            DbAccess.setStudent(bean.getData().getRole().getRoleId() + "");
                            DbAccess.setMySchoolId(bean.getData().getSchool().getSchoolId());

                            // Loads the profile for the new user while the panels switch. The
                            // profile fields fill in when the reply arrives.
                            getInfo();
                            my_fragment_one_la.setVisibility(View.VISIBLE);
                            my_fragment_two_la.setVisibility(View.GONE);

                        } else {
                            Toast.makeText(getContext(), "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                            // After a rejected attempt, a new key and image are loaded so the next
                            // attempt sends a key that matches the captcha now shown.
                            DbAccess.setUid(getUniquePsuedoID() + System.currentTimeMillis());
                            String url = ApiImp.HOST + "/index/getKaptchaImage?verificationCodeKey=" + DbAccess.getUid();
                            Glide.with(getContext())
                                    .load(url)
                                    .asBitmap()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(clean_Yz);
                        }
                    }
                }));
    }

    /**
     * SMS login. It posts the phone number and the typed code, with no captcha, and on success
     * keeps the same role rule and the same session storage as httpLogin.
     */
    private void messageLogin() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phoneNumber", id_userName.getText().toString());
        map.put("verificationCode", id_userYz1.getText().toString());

        // Same scheduling as the other requests: the call runs on io and the callbacks run on the
        // main thread.
        subscription.add(ApiImp.get()
                .MessageLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("sssss", "onError: " + e);

                    }

                    @Override
                    public void onNext(LoginBean bean) {


                        if (bean.getState() == 200) {

                            // Roles 1 and 2 are refused here as in httpLogin.
                            if (bean.getData().getRole().getRoleId()==1){
                                Toast.makeText(getContext(), "暂不支持该账号登录", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (bean.getData().getRole().getRoleId()==2){
                                Toast.makeText(getContext(), "暂不支持该账号登录", Toast.LENGTH_SHORT).show();
                                return;
                            }


                            DbAccess.isLogin(true);

                            DbAccess.setUserId(bean.getData().getUserId());

                            DbAccess.setUid("");

                            DbAccess.setStudent(bean.getData().getRole().getRoleId() + "");

                            DbAccess.setMySchoolId(bean.getData().getSchool().getSchoolId());

                            // Here the panels switch and getInfo runs before the user name is
                            // stored; getInfo reads only the user id, which is already set. A
                            // failure only shows the server message, because this mode has no
                            // captcha to refresh.
                            my_fragment_one_la.setVisibility(View.VISIBLE);
                            my_fragment_two_la.setVisibility(View.GONE);

                            getInfo();

                            DbAccess.setUserName(bean.getData().getUserName());

                        } else {
                            Toast.makeText(getContext(), "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Fetches /user/{id} for the stored user id and, on state 200, fills the profile views. It
     * keeps name, sex, nickName and imageUrl in fields for the settings screen, shows the views
     * for the role, and replaces the settings icon's listener. Any other state shows the server
     * message; a transport error is only logged.
     */
    private void getInfo() {
        subscription.add(ApiImp.get()
                .getUserInfo("/user/" + DbAccess.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.d("myFragment", "onError: " + e);

                    }

                    @Override
                    public void onNext(UserInfoBean bean) {

                        // On a non-200 reply, the values from the last successful load stay in the
                        // views and fields.
                        if (bean.getState() == 200) {
                            name = bean.getData().getFullName();
                            sex = bean.getData().getSex() + "";
                            nickName = bean.getData().getNickName();
                            full_name.setText(name);

                            my_school.setText(bean.getData().getSchool().getSchoolName());
                            class_num.setText(bean.getData().getCourse() + "");

                            my_attention.setText(bean.getData().getAttention() + "");
                            my_fan.setText(bean.getData().getFans() + "");

                            // With no avatar URL, the built-in picture is shown, and "0" is kept
                            // as imageUrl and passed to the settings screen in place of a URL.
                            if (StringUtils.isEmpty(bean.getData().getHeadImageURL())) {
                                    my_image.setImageResource(R.mipmap.head_sculpture);
                                imageUrl = "0";
                            } else {
                                imageUrl = bean.getData().getHeadImageURL();
                                Glide.with(getContext())
                                        .load(imageUrl)
                                        .asBitmap()
                                        .skipMemoryCache(true)   //禁止Glide内存缓存
                                        .diskCacheStrategy(DiskCacheStrategy.NONE) //禁止Glide硬盘缓存
                                        .into(my_image);
                            }
                            // A missing phone number becomes an empty string before it is captured
                            // for the settings listener.
                            String phone="";
                            if (StringUtils.isEmpty(bean.getData().getPhone()))
                                phone="";
                            else
                                phone=bean.getData().getPhone();

                            // Role 3 shows the teacher's class row and the admin entry; role 4
                            // shows the student's learning row. Any other role leaves all three
                            // rows as they already were.
                            if (bean.getData().getRole().getRoleId() == 3) {//   教师显示班主任登录 我的班级
                                my_learning1.setVisibility(View.GONE);
                                my_learning.setVisibility(View.VISIBLE);
                                admin_ll.setVisibility(View.VISIBLE);
                            } else if (bean.getData().getRole().getRoleId() == 4) {// 学生显示我的学习
                                admin_ll.setVisibility(View.GONE);
                                my_learning1.setVisibility(View.VISIBLE);
                                my_learning.setVisibility(View.GONE);
                            }


                            // A local final copy, because the anonymous listener can only capture
                            // effectively final locals.
                            final String finalPhone = phone;
                            setting_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getContext(), SettingActivity.class)
                                            .putExtra("name", name)
                                            .putExtra("sex", sex)
                                            .putExtra("nickName", nickName)
                                            .putExtra("image", imageUrl));

                                    DbAccess.setphone(finalPhone);
                                }
                            });
                        } else {


                            Toast.makeText(getContext(), "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }


    /**
     * A sticky subscription, so an event posted before this fragment registers is still handled
     * when it registers. With POSTING, the handler runs on the poster's thread, but getInfo
     * delivers its result on the main thread anyway.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean bean) {
        // 只处理 action 为 159 的事件，重新加载用户信息
        if (bean.getAction().equals("159")) {
            // The content is only logged; for this action, the handler's only effect is reloading
            // the profile.
            String content = bean.getContent() + "";
            Log.d("", "onEvent: " + content);
            getInfo();

        }
    }


    /**
     * Undoes the EventBus registration made in initView, so the next view creation can register
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears all sticky events in the bus, so an event that was already handled is not
        // delivered again when the view is recreated and registers.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        // The kept rootView lets answers and the SMS countdown go on between views; they end with
        // the fragment.
        subscription.unsubscribe();
        // Stops a running countdown so its ticks no longer touch the kept views after the fragment
        // is gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }


}
