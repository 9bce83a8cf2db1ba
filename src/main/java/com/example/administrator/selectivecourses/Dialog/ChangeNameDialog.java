/*
 * A centered dialog renames one video. The confirm button rejects empty input, then changeName
 * sends videoId and the new videoName to updateVideo on an IO thread and dismisses right away
 * without waiting for the reply. The reply is handled on the main thread. State 200 toasts my_t113
 * and posts an EventBus event carrying the name read back from the EditText; other states toast
 * the server message. Errors are only logged.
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

public class ChangeNameDialog extends Dialog {

    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private TextView text_exit;
    private TextView text_true;
    private EditText newVideoName;
    private Activity activity;
    private Subscription subscription;
    private String videoId;


    /**
     * videoId arrives as a String. EditChDialog builds it by concatenating the numeric id with "",
     * and it is sent unchanged as the videoId form value.
     */
    public ChangeNameDialog(Context context, int themeResId,String videoId) {
        super(context, themeResId);
        this.context = context;
        this.videoId=videoId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(context).inflate(R.layout.change_name_dialog, null);
        text_exit=inflate.findViewById(R.id.text_exit);
        text_true=inflate.findViewById(R.id.text_true);
        newVideoName=inflate.findViewById(R.id.newVideoName);
        setContentView(inflate);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        text_true.setOnClickListener(new clickListener());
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
            // Empty input shows my_t112 and returns before any request is made, so the dialog
            // stays open.
            if (StringUtils.isEmpty(newVideoName.getText().toString())) {
                Toast.makeText(context, ""+context.getString(R.string.my_t112), Toast.LENGTH_SHORT).show();
                return;
            }

            changeName();
            // Dismissal happens as soon as the request starts. The Observer still gets the reply,
            // and the EditText can still be read afterwards because this instance holds on to the
            // view.
            dismiss();
        }
    }
    public interface ClickListenerInterface {

        void end();
    }

    private void changeName() {
        HashMap<String, Object> form_data = new HashMap<>();
        form_data.put("videoId",videoId);
        form_data.put("videoName",newVideoName.getText().toString());
        subscription = ApiImp.get().updateVideo(form_data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The log tag comes from the video player library's manager, and the user
                        // sees no message on failure.
                        Log.i(GSYVideoBaseManager.TAG, "onError: "+e);
                    }

                    @Override
                    public void onNext(VideoBean infoBean) {
                        if (infoBean.getState()==200){
                            Toast.makeText(context, ""+context.getString(R.string.my_t113), Toast.LENGTH_SHORT).show();
                            // The event tag "8" carries the new name as payload. EditChDialog
                            // posts the same tag with payload 0 after a sale-state change.
                            EventBus.getDefault().post(new EventBusBean("8",newVideoName.getText().toString()));
                            // The dialog was already dismissed in onClick, and calling dismiss on
                            // a dialog that is no longer showing does nothing.
                            dismiss();
                        }else{
                            Toast.makeText(context, ""+infoBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
