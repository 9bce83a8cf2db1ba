/*
 * Confirmation dialog that removes the current user's saved record for one object. Tapping confirm
 * runs two chained server calls: isCollection looks up the user's records of type 2 for the object
 * id. When at least one record exists, the first record's inclinationId is handed to noCollection,
 * which sends the removal request. On success the dialog closes and two EventBus events are
 * posted; on a non-200 state the server message is toasted. Both requests run on the io scheduler
 * and deliver their results on the main thread.
 */
package com.example.administrator.selectivecourses.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.selectivecourses.Bean.CollectionListBean;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.NoCollectionBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoDailgo extends Dialog {
    private Context context;
    private TextView text_exit,text_true;
    private int state=2;


    private Subscription subscription;
    private ClickListenerInterface clickListenerInterface;
    public interface ClickListenerInterface {
        void end();
    }
    /**
     * Set only when the lookup returns a non-empty list; with several matches only the first
     * entry's inclinationId is used.
     */
    int collectionId;
    private int id;

    /**
     * id is the object looked up when confirm is tapped; theme is the style resource handed to the
     * Dialog constructor.
     */
    public NoDailgo(Context context, int theme, int id) {
        super(context, theme);
        this.context = context;
        this.id=id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.no_dialog, null);
        text_exit =view.findViewById(R.id.text_exit);
        text_true =view.findViewById(R.id.text_true);
        setContentView(view);

        /**
         * 获取Dialog窗口对象
         * 使用LayoutParams设置Dialog的宽高
         */
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        text_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm starts the lookup rather than a removal, because the removal path needs
                // the record's own id, not the object id. The dialog stays open until the removal
                // succeeds or cancel is tapped.
                isCollection(id);

            }
        });
        text_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



    }
    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    /*
    * 取消收藏
    * */
    private void noCollection(int collectionId){
        // The record id is appended to the path, so 42 gives "/inclination/42". onError is empty,
        // so a failed call leaves the dialog open with no message.
        subscription = ApiImp.get()
                .noCollection("/inclination/"+collectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoCollectionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NoCollectionBean noCollectionBean) {
                        if (noCollectionBean.getState()==200){
                            Toast.makeText(context, "已"+getContext().getString(R.string.my_t156), Toast.LENGTH_SHORT).show();
                            dismiss();
                            // Two separate events are posted, each carrying its number both as a
                            // string and as an int; subscribers of either id are notified.
                            EventBus.getDefault().post(new EventBusBean("78952", 78952));
                            EventBus.getDefault().post(new EventBusBean("159", 159));
                        }else {
                            Toast.makeText(getContext(), "" + noCollectionBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
    /*
    * 查询自己收藏的id
    * */
    private void isCollection(int id){
        // Query keys are inclinationType, fixed at 2, objectId from the constructor, and the
        // current userId read from DbAccess.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("inclinationType",2);
        hashMap.put("objectId",id);
        hashMap.put("userId", DbAccess.getUserId());
        subscription = ApiImp.get()
                .CollectionList(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectionListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CollectionListBean collectionListBean) {
                        if (collectionListBean.getState()==200){

                            // An empty content list ends the chain silently: nothing is removed,
                            // no message is shown and the dialog stays open.
                            if (collectionListBean.getData().getContent().size()>0){
                                collectionId =collectionListBean.getData().getContent().get(0).getInclinationId();
                                noCollection(collectionId);
                            }

                        }else {
                            Toast.makeText(context, "" + collectionListBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
