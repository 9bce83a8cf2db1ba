/*
 * Registration screen where the user picks a school, a role and a protocol value. onCreate adds
 * the activity to SCApplication's list and starts getSchoolList, which fills dataBeans when the
 * server returns state 200. The arrow icon opens a SchoolDialog built over dataBeans and hands it
 * register_edit_name. The radio group keeps roleId at 3 or 4. The register button checks three
 * fields and then calls Register. Register posts the values as a map and, on state 200, opens
 * LoginActivity and closes this screen. Both requests share one CompositeSubscription, which
 * onDestroy unsubscribes.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Bean.RegisteredUserBean;
import com.example.administrator.selectivecourses.Bean.SchoolBean;
import com.example.administrator.selectivecourses.Dialog.SchoolDialog;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RegisterActivity extends Activity implements View.OnClickListener {

    private View back_view;
    private EditText register_edit_name;
    private EditText id_userYz;
    private EditText id_userPwd;
    private RadioGroup radio_group;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private Button text_register_bu;
    private ImageView clean_image;
    private boolean isOpen=false;
    private TextView register_text;
    private ImageView icon_arrow_press;

    private List<String> strings;

    /**
     * Holds null until getSchoolList receives state 200. A SchoolDialog opened before that point
     * is therefore given null.
     */
    private List<SchoolBean.DataBean.ContentBean> dataBeans;

    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        SCApplication.myself.addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops any school-list or registration result that has not yet arrived, so
        // its toast or navigation never runs.
        subscription.unsubscribe();
    }

    private void initView() {
        register_text = (TextView) findViewById(R.id.register_text);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radioButton1 = (RadioButton) findViewById(R.id.radio_b1);
        radioButton2 = (RadioButton) findViewById(R.id.radio_b2);
        text_register_bu = (Button) findViewById(R.id.text_register_bu);
        icon_arrow_press = (ImageView) findViewById(R.id.icon_arrow_press);
        register_edit_name = (EditText) findViewById(R.id.register_edit_name);
        back_view = findViewById(R.id.back_view);
        id_userPwd = (EditText) findViewById(R.id.id_userPwd);
        id_userYz = (EditText) findViewById(R.id.id_userYz);
        back_view.setOnClickListener(this);
        text_register_bu.setOnClickListener(this);
        icon_arrow_press.setOnClickListener(this);
        register_text.setOnClickListener(this);

        // roleId follows the checked button: radio_b1 gives 3 and radio_b2 gives 4. Any other id
        // leaves roleId unchanged.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.radio_b1:
                        radioButton1.setChecked(true);
                        roleId = 3;
                        break;
                    case R.id.radio_b2:
                        radioButton2.setChecked(true);
                        roleId=4;
                        break;
                }
            }
        });

        // The list is requested at creation, so it can already be present when the arrow icon is
        // tapped.
        getSchoolList();


    }


    /**
     * Role sent with registration. It starts at 3, which matches radio_b1, until the group reports
     * a change.
     */
    int roleId = 3;
    private SchoolDialog schoolDialog;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_view:
                finish();
                break;
            case R.id.icon_arrow_press:
                // A new dialog is built on each tap from the current dataBeans. It is handed
                // register_edit_name, the field that the first check below reads as the chosen
                // school.
                schoolDialog= new SchoolDialog(this,dataBeans,R.style.testDialog,register_edit_name);
                schoolDialog.show();
                // Sizing is applied to the dialog's window after show().
                setDialogWidthAndHeight(schoolDialog);
                break;
            case R.id.text_register_bu:
                // Checks run in order (school name, then id_userPwd, then id_userYz), and the
                // first empty one stops the tap with its own toast.
                if (StringUtils.isEmpty(register_edit_name.getText().toString())){
                    Toast.makeText(this, "请选择学校", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(id_userPwd.getText().toString())){
                    Toast.makeText(this, ""+getString(R.string.my_t111), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StringUtils.isEmpty(id_userYz.getText().toString())){
                    Toast.makeText(this, "请输入协议号", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    Integer.parseInt(id_userYz.getText().toString());
                }catch (Exception e){
                    e.printStackTrace();
                }


                // The text of id_userPwd is passed as the userName argument. The school id comes
                // from DbAccess.getSchoolId() at tap time, not from register_edit_name's text.
                Register(id_userPwd.getText().toString(),roleId,DbAccess.getSchoolId(),id_userYz.getText().toString());


                break;

            case R.id.register_text :
                // Opens the login screen and closes this one, so back does not return here.
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                break;
        }
    }


    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric text such as "12a". A
     * leading-zero value like "007" gives 7.
     */
    public static int stringToInt(String str) {
        return Integer.valueOf(str).intValue();
    }


    // Shows the dialog at the bottom, full screen width and a fixed height
    public void setDialogWidthAndHeight(Dialog dialog) {
        WindowManager wm  = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outmetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outmetrics);
        int widthPixels = outmetrics.widthPixels;
        int heightPixels = outmetrics.heightPixels;
        float density = outmetrics.density;
        int densityDpi = outmetrics.densityDpi;

        int px=40*densityDpi/160;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();//获得以前窗口的参数
        params.width = widthPixels;
        // The width is the full display width in pixels. The height is a fixed 606 pixels whatever
        // the density, so the dialog covers a different share of the screen on each device.
        params.height =  606;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(params);//重新设置dia窗口的参数
    }

    private void getSchoolList(){
        subscription.add(ApiImp.get().schoolList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SchoolBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed school-list request is only logged, so dataBeans stays null and
                        // the dialog opens with nothing from the server.
                        Log.d(GSYVideoBaseManager.TAG, "onError: "+ e);
                    }

                    @Override
                    public void onNext(SchoolBean schoolBean) {
                        if (schoolBean.getState() == 200){

                            // Each success makes a new list and copies the returned content into
                            // it, replacing any earlier list.
                            dataBeans = new ArrayList<>();
                            dataBeans.addAll(schoolBean.getData().getContent());

                        }else{
                            Toast.makeText(RegisterActivity.this, ""+schoolBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }



    /**
     * Sends the four values in a map under the keys userName, role, school and
     * protocolMemberValue. role and school are ints, and the protocol value is sent as the string
     * typed.
     */
    private void Register(String userName,int roleId,int schoolId,String protocolMemberValue){
        HashMap<String,Object> map = new HashMap<>();
        map.put("userName",userName);
        map.put("role",roleId);
        map.put("school",schoolId);
        map.put("protocolMemberValue",protocolMemberValue);

        subscription.add(ApiImp.get().registeredUser(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisteredUserBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Registration errors are only logged, so the user gets no message on
                        // failure.
                        Log.d(GSYVideoBaseManager.TAG, "onError: "+ e);
                    }

                    @Override
                    public void onNext(RegisteredUserBean registeredUserBean) {
                        if (registeredUserBean.getState() == 200 ){
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            // LoginActivity is started before finish(), so closing this screen
                            // reveals the login screen.
                            startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
                            finish();
                        }else{
                            Toast.makeText(RegisterActivity.this, ""+registeredUserBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

}
