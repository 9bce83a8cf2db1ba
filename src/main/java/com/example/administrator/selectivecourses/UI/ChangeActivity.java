/*
 * Edits one profile field, chosen by the num extra. Types 10 and 11 take text from the edit box
 * and send it as nickName or fullName; type 12 hides the box and picks sex with two radio buttons.
 * The confirm button sends userId plus that one field to the server. On success the screen posts
 * an event bus notice, hands the new value back to its caller through setResult, and finishes. The
 * type string read in onCreate drives both the layout choice and the request that setChange
 * builds, and pending requests sit in a CompositeSubscription that onDestroy releases.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.OrderDetailBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 个人中心：昵称&&真实姓名Activity
 */

public class ChangeActivity extends Activity {

    private TextView change_table,change_true;
    private EditText change_edit;
    private View back_view;
    private CompositeSubscription subscription = new CompositeSubscription();
    private RadioGroup radio_group;
    private RadioButton radio_b1 ,radio_b2;
    /**
     * Set once from the num extra. Only 10, 11 and 12 change the layout or the request, and any
     * value other than 12 returns the edit text on success.
     */
    String type;
    /**
     * Holds 1 or 2 for the two radio buttons. It starts as the sex extra, the radio listener
     * updates it, and setChange sends it for type 12.
     */
    String sex="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);
        change_table = (TextView) findViewById(R.id.change_table);
        change_edit = (EditText) findViewById(R.id.change_edit);
        change_true = (TextView) findViewById(R.id.change_true);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_b1 = (RadioButton) findViewById(R.id.radio_b1);
        radio_b2 = (RadioButton) findViewById(R.id.radio_b2);
        back_view = findViewById(R.id.back_view);
        type = getIntent().getStringExtra("num");
        // A value outside 10, 11 and 12 leaves the layout's default title and a visible edit box.
        switch (type){
            case "10":
                change_table.setText(""+getString(R.string.my_t26));
                change_edit.setHint(""+getString(R.string.my_t27));
                break;
            case "11":
                change_table.setText(""+getString(R.string.my_t28));
                change_edit.setHint(""+getString(R.string.my_t29));
                break;
            case "12":
                change_table.setText(""+getString(R.string.my_t30));
                change_edit.setVisibility(View.GONE);
                radio_group.setVisibility(View.VISIBLE);
                break;
        }
        // The radio is preselected before the change listener is registered, so this does not run
        // the listener; sex already holds the passed value, and any value other than 1 or 2 leaves
        // both buttons unchecked.
        sex = getIntent().getStringExtra("sex");
        if (sex.equals("1")){
            radio_b1.setChecked(true);
        }else if (sex.equals("2")){
            radio_b2.setChecked(true);
        }
        change_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChange(type);
            }
        });
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.radio_b1:
                        radio_b1.setChecked(true);
                        sex = "1";
                        break;
                    case R.id.radio_b2:
                        radio_b2.setChecked(true);
                        sex = "2";
                        break;
                    default:
                        break;
                }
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
        // Cancels a pending update so its onNext cannot toast or set a result after the screen is
        // gone.
        subscription.unsubscribe();
    }

    private void setChange(String s) {
        // userId is always sent; the switch adds exactly one field for types 10 to 12, and any
        // other type sends userId alone.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", DbAccess.getUserId());
        switch (s){
            case "10":
                map.put("nickName",change_edit.getText().toString());
                break;
            case "11":
                map.put("fullName",change_edit.getText().toString());
                break;
            case "12":
                map.put("sex",sex);
                break;
        }
        subscription.add(ApiImp.get().updateUser(map)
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
                            Toast.makeText(ChangeActivity.this, ""+getString(R.string.my_t31), Toast.LENGTH_SHORT).show();
                            // This notice goes out for every successful change, before the result
                            // is set; its receivers are outside this class.
                            EventBus.getDefault().post(new EventBusBean("159", 159));
                            // Result code 3 carries the sex value and code 2 carries the text, so
                            // the caller can tell the kind of field from the code; the text is
                            // read from the box again at this point, not taken from the request.
                            if (type.equals("12")){
                                Intent i = new Intent();
                                i.putExtra("sex",sex);
                                setResult(3,i);
                                finish();
                            }else {
                                Intent i = new Intent();
                                i.putExtra("edit",change_edit.getText().toString());
                                setResult(2,i);
                                finish();
                            }
                        } else {
                            // A non-200 state keeps the screen open with the server's message, so
                            // the user can edit and confirm again.
                            Toast.makeText(ChangeActivity.this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }
}
