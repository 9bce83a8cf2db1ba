/*
 * Lets the user set the video identified by the constructor's id as either charged with a price or
 * free, then sends that choice to the server through ApiImp's updateVideo. The state field carries
 * the choice between callbacks: it starts at 2 for no choice, and the radio listener sets 0 for
 * charged (showing the price row) or 1 for free (hiding it). The confirm handler validates against
 * state before calling isSale. The request runs on the io scheduler and reports on the main
 * thread; a response with state 200 shows a success toast, dismisses the dialog and posts
 * EventBusBean("8", 0) on the default EventBus.
 */
package com.example.administrator.selectivecourses.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingDialog extends Dialog{
    private Context context;
    private TextView text_exit;
    private TextView text_true;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioGroup radio_group;
    private LinearLayout share_qq;
    private Activity activity;
    private Subscription subscription;
    private RelativeLayout newVideoCostLL;
    private EditText newVideoCost;

    /**
     * 2 means nothing is chosen, and confirm then only shows a toast. 0 and 1 are the only values
     * isSale receives.
     */
    private int state = 2;
    /**
     * Sent as videoId and also picks the success toast: 0 gets one message, any other id gets the
     * other.
     */
    private int id = 0;

    public SettingDialog(Context context, int themeResId, int id) {
        super(context, themeResId);
        this.context = context;
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.up_dialog, null);


        newVideoCostLL = view.findViewById(R.id.newVideoCostLL);
        newVideoCost = view.findViewById(R.id.newVideoCost);
        radioButton1 = view.findViewById(R.id.radio_b1);
        radioButton2 = view.findViewById(R.id.radio_b2);
        radio_group = view.findViewById(R.id.radio_group);

        text_exit = view.findViewById(R.id.text_exit);
        text_true = view.findViewById(R.id.text_true);
        setContentView(view);

        // Picks up whichever button the layout inflates as checked. If neither is checked, state
        // stays 2 until the user taps one.
        if (radioButton1.isChecked()) {
            state = 0;
        } else if (radioButton2.isChecked()) {
            state = 1;
        }



        Window window = getWindow();
        //根据xml布局文件中的控件大小调整Dialog的大小
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        text_true.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For state 0 the price text must be non-empty and parse to more than
                        // zero. "12.5" passes and calls isSale, while "abc" and "0" both become
                        // 0.0 and show the same toast with the dialog left open.
                        if (state == 2) {
                            Toast.makeText(context, "" + context.getString(R.string.my_t141), Toast.LENGTH_SHORT).show();
                            return;
                        }else if(state == 0){
                            if(StringUtils.isEmpty(newVideoCost.getText().toString())){
                                Toast.makeText(context, "" + context.getString(R.string.my_t140), Toast.LENGTH_SHORT).show();
                                return;
                            }else if(convertToDouble(newVideoCost.getText().toString()) <= 0.00){
                                Toast.makeText(context, "" + context.getString(R.string.my_t142), Toast.LENGTH_SHORT).show();
                                return;
                            }else {
                                isSale(id, state);
                            }
                        }
                        // This is a separate if rather than an else branch. After a valid charged
                        // request state is still 0, so this is skipped, and only the free choice
                        // sends here.
                        if(state == 1){
                            isSale(id, state);
                        }
                        // Reached for either valid choice right after the request is started, so
                        // the dialog closes without waiting for the server's answer.
                        dismiss();
                    }
                }
        );
        text_exit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );

        radio_group.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Keeps state and the price row's visibility in step with the selection.
                        // Switching back to free hides the row but leaves any typed price in
                        // place, which isSale ignores for state 1.
                        switch (checkedId) {
                            case R.id.radio_b1:
                                radioButton1.setChecked(true);
                                state = 0;
                                newVideoCostLL.setVisibility(View.VISIBLE);
                                break;
                            case R.id.radio_b2:
                                radioButton2.setChecked(true);
                                state = 1;
                                newVideoCostLL.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
        );


    }


    /**
     * Single-method callback contract; setClickListenerInterface stores the implementation in the
     * field below.
     */
    public interface ClickListenerInterface {
        public void end();
    }

    private ClickListenerInterface clickListenerInterface;

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }




    /**
     * Builds the update body: videoId always, isSale always 1, and either cost plus isCharge 1 or
     * isCharge 0 alone. For id 42, state 0 and price text "9.9", the map is {videoId=42,
     * cost="9.9", isCharge=1, isSale=1}, where cost is the raw text rather than the parsed number.
     */
    private void isSale(int id, int state) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("videoId", id);
        if(state == 0){     //收费
            map.put("cost", newVideoCost.getText().toString()); //价格
            map.put("isCharge", 1);
        }else{
            map.put("isCharge", 0);
        }
        map.put("isSale", 1); //状态

        // The subscription is kept in a field. observeOn with the main thread is what lets the
        // callbacks below show toasts and dismiss the dialog.
        subscription = ApiImp.get().updateVideo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(GSYVideoBaseManager.TAG, "onError: " + e);
                        Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(VideoBean videoBean) {
                        // Only state 200 counts as success; any other state shows the server's
                        // message and posts no event.
                        if (videoBean.getState() == 200) {
                            if(id == 0){
                                Toast.makeText(context, ""+context.getString(R.string.my_t45), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context, ""+context.getString(R.string.my_t46), Toast.LENGTH_SHORT).show();
                            }
                            dismiss();
                            EventBus.getDefault().post(
                                    new EventBusBean("8", 0));
                        } else {
                            Toast.makeText(context, "" + videoBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Returns 0.0 for null, empty or unparseable text, so the caller's single "<= 0" check covers
     * blank, non-numeric, zero and negative input. For example, "-3" gives -3.0 and "7" gives 7.0.
     */
    public static double convertToDouble(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0.00;
        }

        try {
            return Double.parseDouble(number);
        } catch (Exception e) {
            return 0.00;
        }
    }


}
