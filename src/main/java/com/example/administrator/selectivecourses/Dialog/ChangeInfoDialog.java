/*
 * A centered dialog edits one profile field chosen by the type code: "10" and "11" take text from
 * an EditText, while "12" hides that row and shows a two-button radio group. onCreate lays out the
 * view for the type, and the confirm listener checks the input and then calls setChange. setChange
 * sends userId plus that one field to updateUser on an IO thread and handles the reply on the main
 * thread. On state 200 it toasts, posts an EventBus event, writes the new value into the caller's
 * TextView and dismisses; any other state toasts the server message. The sex field is shared by
 * onCreate, the radio listener and setChange.
 */
package com.example.administrator.selectivecourses.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

public class ChangeInfoDialog extends Dialog {

    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private TextView text_exit;
    private TextView text_true,change_table;
    private EditText valueEdit;
    private RadioGroup radio_group;
    private RadioButton radio_b1,radio_b2;
    /**
     * On entry sex holds the current display value; for type "12" it then holds the code "1" or
     * "2" of the checked button, and that code is what is sent.
     */
    String sex="",type;
    private Activity activity;
    private Subscription subscription;
    private String videoId;
    TextView textView;
    private RelativeLayout change_re;


    /**
     * type picks the field to edit. sex is the value currently shown to the user, used as the
     * EditText hint or to preselect a radio button. textView is the caller's label, overwritten
     * with the new value only after the server accepts it.
     */
    public ChangeInfoDialog( Context context, int themeResId,String type,String sex,TextView textView) {
        super(context, themeResId);
        this.context = context;
        this.type=type;
        this.sex=sex;
        this.textView=textView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and attached by setContentView further down,
        // after the type-specific visibility changes.
        View inflate = LayoutInflater.from(context).inflate(R.layout.change_info_dialog, null);
        text_exit=inflate.findViewById(R.id.text_exit);
        text_true=inflate.findViewById(R.id.text_true);
        valueEdit=inflate.findViewById(R.id.newVideoName2);
        radio_group=inflate.findViewById(R.id.radio_group);
        radio_b1=inflate.findViewById(R.id.radio_b1);
        radio_b2=inflate.findViewById(R.id.radio_b2);
        change_table=inflate.findViewById(R.id.change_table2);
        change_re=inflate.findViewById(R.id.change_re);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        // A type other than "10", "11" or "12" leaves the default layout, and setChange then sends
        // a form holding only userId.
        switch (type){
            case "10":
                change_table.setText(""+context.getString(R.string.my_t26));
                // The current value is only a hint, so the field starts empty; confirming without
                // typing is rejected in clickListener.
                valueEdit.setHint(sex);
                break;
            case "11":
                change_table.setText(""+context.getString(R.string.my_t28));
                valueEdit.setHint(""+sex);
                break;
            case "12":
                change_table.setText(""+context.getString(R.string.my_t30));
                change_re.setVisibility(View.GONE);
                radio_group.setVisibility(View.VISIBLE);
                // The label is compared with the two localized strings. If it matches neither, no
                // button is checked and sex keeps the display text, which is what gets sent unless
                // the user picks a button first.
                if (sex.equals(""+context.getString(R.string.my_t7))){
                    radio_b1.setChecked(true);
                    sex="1";
                }else if (sex.equals(""+context.getString(R.string.my_t8))){
                    radio_b2.setChecked(true);
                    sex="2";
                }
                break;
        }
        setContentView(inflate);
        text_true.setOnClickListener(new clickListener());
        // The listener is attached after the initial setChecked calls; the preselected code was
        // set above.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the code in sex matters here; the setChecked calls repeat the state the
                // group already has.
                switch (checkedId){
                    case R.id.radio_b1://选了1
                        radio_b1.setChecked(true);
                        sex="1";
                        break;
                    case R.id.radio_b2://选了2
                        radio_b2.setChecked(true);
                        sex="2";
                        break;
                }
            }
        });
        text_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // For "10" and "11", empty text shows my_t110 and returns before any request is made.
            // "12" has no check, so an unchosen value goes out as described above.
            switch (type){
                case "10"://昵称
                    if (StringUtils.isEmpty(valueEdit.getText().toString())) {
                        Toast.makeText(context, ""+context.getString(R.string.my_t110), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    break;
                case "11"://姓名
                    if (StringUtils.isEmpty(valueEdit.getText().toString())) {
                        Toast.makeText(context, ""+context.getString(R.string.my_t110), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case "12"://性别

                    break;
            }
            // Every type that passes the checks reaches setChange, including types the switch does
            // not list.
            setChange(type);

        }
    }
    public interface ClickListenerInterface {

        void end();
    }

    private void setChange(String type) {
        // A new form is built on each confirm, so pressing confirm again resends the current input
        // rather than adding to an earlier request.
        HashMap<String, Object> form_data = new HashMap<>();
        form_data.put("userId", DbAccess.getUserId());
        switch (type) {
            case "10"://昵称
                form_data.put("nickName", valueEdit.getText().toString());
                break;
            case "11"://姓名
                form_data.put("fullName", valueEdit.getText().toString());
                break;
            case "12"://性别
                form_data.put("sex", sex);
                break;

        }
        // The network call runs on an IO thread, and the callbacks run on the main thread so that
        // the toasts and setText calls are allowed. Each confirm starts a new request and
        // overwrites the stored subscription.
        subscription = ApiImp.get().updateUser(form_data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged. The dialog stays open and no message is shown,
                        // so the user can press confirm again.
                        Log.e("", "onError: "+e);
                    }

                    @Override
                    public void onNext(OrderDetailBean infoBean) {
                        // Only state 200 counts as success. Any other state shows the server's
                        // message and keeps the dialog open for another try.
                        if (infoBean.getState()==200){
                            Toast.makeText(context, ""+context.getString(R.string.my_t31), Toast.LENGTH_SHORT).show();
                            // The event is posted before the caller's label is updated and before
                            // dismiss.
                            EventBus.getDefault().post(new EventBusBean("159",159));
                            switch (type) {
                                case "10"://昵称
                                    // The label text is read from the EditText again when the
                                    // reply arrives, not taken from the form that was sent.
                                    textView.setText(valueEdit.getText().toString());
                                    break;
                                case "11"://姓名
                                    textView.setText(valueEdit.getText().toString());
                                    break;
                                case "12"://性别
                                    // The label is set from the code that was sent. A value other
                                    // than "1" or "2" is shown as the fixed text "隐藏".
                                    if (sex.equals("1")){
                                        textView.setText(""+context.getString(R.string.my_t7));
                                        sex="1";
                                    }else if (sex.equals("2")){
                                        textView.setText(""+context.getString(R.string.my_t8));
                                        sex="2";
                                    }else{
                                        textView.setText("隐藏");
                                    }
                                    break;

                            }
                            dismiss();
                        }else{
                            Toast.makeText(context, ""+infoBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
