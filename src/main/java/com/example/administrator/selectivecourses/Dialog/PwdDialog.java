/*
 * Centered dialog that asks for a password before entering the live session identified by liveId.
 * Confirm rejects an empty field with a toast. Otherwise it sends liveId and the typed password to
 * the server and closes the dialog at once, without waiting for the answer. When the reply has
 * state 200, LiveActivity is started with the id as a string extra. Any other state, or a request
 * error, is shown as a toast.
 */
package com.example.administrator.selectivecourses.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Bean.LivePwdBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.LiveActivity;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.HashMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PwdDialog extends Dialog {
    private Context context;
    private Activity activity;
    private TextView text_exit,text_true;
    private EditText pwdEdit;
    private int liveId;

    /**
     * Typed as ChangeNameDialog's listener interface rather than the nested one below, so
     * setClickListenerInterface must be given that type.
     */
    private ChangeNameDialog.ClickListenerInterface clickListenerInterface;
    private Subscription subscription;
    public interface ClickListenerInterface {
        void end();
    }

    /**
     * liveId is sent along with the password and passed on to LiveActivity when the password is
     * accepted.
     */
    public PwdDialog(Context context, int theme, int liveId) {
        super(context, theme);
        this.context = context;
        this.liveId=liveId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.pwd_dialog, null);
        text_exit =view.findViewById(R.id.text_exit);
        text_true =view.findViewById(R.id.text_true);
        pwdEdit =view.findViewById(R.id.newVideoName);
        setContentView(view);

        /**
         * 获取Dialog窗口对象
         * 使用LayoutParams设置Dialog的宽高
         */
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        text_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast and keeps the dialog open for another try.
                if (StringUtils.isEmpty(pwdEdit.getText().toString())){
                    Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    putInPwd();
                    // The dialog closes right after the request is sent, so a wrong password is
                    // reported by a toast after the dialog is gone, and the user reopens it to
                    // retry.
                    dismiss();
                }

            }
        });
        text_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



    }
    public void setClickListenerInterface(ChangeNameDialog.ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    /*
    * 密码正确后进入直播
    * */
    private void putInPwd(){
        // The password is read from the field again here, exactly as typed and untrimmed.
        HashMap<String,Object> map=new HashMap<>();
        map.put("liveId",liveId);
        map.put("password",pwdEdit.getText().toString());
        subscription = ApiImp.get()
                .getLivePwd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LivePwdBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(GSYVideoBaseManager.TAG, "onError: "+e );
                        // The exception's toString is toasted, which is its class name followed by
                        // its message.
                        Toast.makeText(context, ""+e, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(LivePwdBean livePwdBean) {
                        if (livePwdBean.getState()==200){
                            // The id extra is a String, so liveId 7 is sent as "7" and must be
                            // read as a string by LiveActivity.
                            context.startActivity(new Intent(context,LiveActivity.class).putExtra("id",""+liveId));
                        }else {
                            Toast.makeText(context, ""+livePwdBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
