/*
 * A bottom sheet of actions for one video. The video's isSale value decides whether the unlist row
 * or the settings row is shown, and one listener class dispatches on the tapped view id. Unlisting
 * calls isSale(0), which sends updateVideo and, on state 200, dismisses and posts an EventBus
 * event tagged "8". Delete calls deleteVideo with a path built from the id. Rename and settings
 * first dismiss this sheet, then open ChangeNameDialog or SettingDialog. Delete and rename are
 * refused with my_t115 while isSale is not 0.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.NoCollectionBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditChDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private Activity activity;
    private LinearLayout share_qq,dialog_dismiss,dialog_update,dialog_setting,dialog_delete,dialog_name;
    private TextView text_pa;
    EditChDialog editChDialog;
    ChangeNameDialog changeNameDialog;
    private SettingDialog dialog;
    private Subscription subscription;
    VideoBean.DataBean.ContentBean content;
    /**
     * The id is copied from content in the constructor and used only for the delete path; isSale
     * reads content.getVideoId() instead.
     */
    int id;//要删除的videoId

    /**
     * content must not be null, since getVideoId is called here. getIsSale is read later, in
     * onCreate and in each click.
     */
    public EditChDialog(Context context, int themeResId, VideoBean.DataBean.ContentBean content) {
        super(context, themeResId);
        this.context=context;
        this.content=content;
        this.id=content.getVideoId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(context).inflate(R.layout.edit_dalog, null);
        dialog_dismiss=inflate.findViewById(R.id.dialog_dismiss);
        dialog_update=inflate.findViewById(R.id.dialog_update);
        dialog_setting=inflate.findViewById(R.id.dialog_setting);
        dialog_delete=inflate.findViewById(R.id.dialog_delete);
        dialog_name=inflate.findViewById(R.id.dialog_name);
        setContentView(inflate);

        // With isSale 0, the settings row is shown; with any other value, the unlist row is shown.
        // Listeners are attached to both rows, but a GONE view cannot be tapped.
        if (content.getIsSale()==0){
            dialog_update.setVisibility(View.GONE);
            dialog_setting.setVisibility(View.VISIBLE);
        }else{
            dialog_setting.setVisibility(View.GONE);
            dialog_update.setVisibility(View.VISIBLE);
        }
        // Each row gets its own listener instance. The instances hold no state of their own, so
        // they all behave the same and branch only on the view id.
        dialog_update.setOnClickListener(new clickListener());
        dialog_dismiss.setOnClickListener(new clickListener());
        dialog_delete.setOnClickListener(new clickListener());
        dialog_name.setOnClickListener(new clickListener());
        dialog_setting.setOnClickListener(new clickListener());
        Window dialogWindow = getWindow();
        // Bottom gravity with full width makes the dialog span the screen along its bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // This row is visible only when isSale is non-zero, and it always calls isSale(0),
                // so the request carries isSale 0 and no "state" key.
                case R.id.dialog_update://下架
                    isSale(0);
                    break;
                case R.id.dialog_dismiss://取消
                    dismiss();
                    break;
                case R.id.dialog_delete://删除
                    // The on-sale check comes before the request; an on-sale video gets the toast
                    // and nothing is sent.
                    if (content.getIsSale()!=0){
                        Toast.makeText(context, ""+context.getString(R.string.my_t115), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    deleteVideo();
                    break;
                case R.id.dialog_name://更改信息
                    if (content.getIsSale()!=0){
                        Toast.makeText(context, ""+context.getString(R.string.my_t115), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dismiss();
                    // The int id is turned into a String for ChangeNameDialog, while SettingDialog
                    // below receives it as an int. Both dialogs use the same testDialog style.
                    changeNameDialog = new ChangeNameDialog(context,  R.style.testDialog,content.getVideoId()+"");
                    changeNameDialog.show();
                    break;
                case R.id.dialog_setting:
                    dismiss();
                    dialog = new SettingDialog(context, R.style.testDialog,content.getVideoId());
                    dialog.show();
                    break;
            }
        }
    }
    public interface ClickListenerInterface {

        void end();
    }

    private void isSale(int type) {
        HashMap<String, Object> form_data = new HashMap<>();
        form_data.put("videoId",content.getVideoId());
        // The "state" key is added only for type 1. For example, isSale(1) sends {videoId, state:
        // 0, isSale: 1}, while isSale(0) sends {videoId, isSale: 0}.
        if (type==1){
            form_data.put("state",0);
        }
        form_data.put("isSale",type);
        subscription = ApiImp.get().updateVideo(form_data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(GSYVideoBaseManager.TAG, "onError: "+e);
                    }

                    @Override
                    public void onNext(VideoBean infoBean) {
                        if (infoBean.getState()==200){
                            // The toast follows the type that was sent: 0 shows my_t45, and any
                            // other value shows my_t46.
                            if (type==0){
                                Toast.makeText(context, ""+context.getString(R.string.my_t45), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context, ""+context.getString(R.string.my_t46), Toast.LENGTH_SHORT).show();
                            }
                            dismiss();
                            // Dismissal comes before the event, which reuses tag "8" with payload
                            // 0.
                            EventBus.getDefault().post(new EventBusBean("8",0));
                        }else{
                            Toast.makeText(context, ""+infoBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void deleteVideo() {
        // The path is built from the stored id; for example, id 42 gives "/video/42". On success
        // the code only toasts: it does not dismiss or post an event, so the sheet stays open.
        subscription = ApiImp.get().deleteVideo("/video/"+id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoCollectionBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the sheet stays open with no message to
                        // the user.
                        Log.i(GSYVideoBaseManager.TAG, "onError: "+e);
                    }

                    @Override
                    public void onNext(NoCollectionBean infoBean) {
                        if (infoBean.getState()==200){
                            Toast.makeText(context, ""+context.getString(R.string.my_t116), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, ""+infoBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
