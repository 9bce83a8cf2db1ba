/*
 * Bottom-sheet dialog for changing the user's profile picture. Its three rows open the camera
 * after a storage-permission check, open the gallery picker, or close the dialog. Camera and
 * gallery results go back to the host activity through startActivityForResult with request codes 4
 * and 200. onCreate also installs a process-wide PhotoFactory handler that explains permanently
 * denied permissions. saveFile writes a bitmap to external storage. setImage uploads a file as
 * multipart data for the current user and, once the server answers with state 200, shows the
 * bitmap in imgPhoto and posts an EventBus event.
 */
package com.example.administrator.selectivecourses.Dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anlia.photofactory.factory.PhotoFactory;
import com.anlia.photofactory.permission.PermissionAlwaysDenied;
import com.anlia.photofactory.result.ResultData;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.OrderDetailBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 实现修改图片的类
 */

public class PhotoDialog extends Dialog {
    private Context context;
    private Activity activity;
    private LinearLayout dialog_cra,dialog_photo,dialog_dismiss,dialog_name,dialog_update;
    private String picName;

    private SettingDialog dialog;
    private TextView text_pa;

    private PhotoFactory photoFactory;
    Subscription subscription;
    private LinearLayout share_qq;
    RoundedImageView imgPhoto;
    /**
     * Content type given to the uploaded file part in setImage.
     */
    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * 保存图片
     */
    public File saveFile(Bitmap photo, String spath) throws IOException {
        // spath is appended without a separator, so it must start with one: "/a.jpg" gives the
        // external storage root followed by /Ask/a.jpg. mkdir creates only the Ask folder itself.
        String savePath = Environment.getExternalStorageDirectory() + "/Ask";
        File filePic;
        if (!(filePic = new File(savePath)).exists()) {
            filePic.mkdir();
        }
        filePic = new File(savePath + spath);
        // The stream is closed also when compress or flush throws; the IOException still
        // propagates.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePic));
        try {
            // Always written as JPEG at quality 80, whatever extension spath has.
            photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return filePic;
    }

    private ClickListenerInterface clickListenerInterface;


    ChangeNameDialog changeNameDialog;
    PhotoDialog photoDialog;
     int id;
    VideoBean.DataBean.ContentBean content;



    public interface ClickListenerInterface {
        void end();
    }

    /**
     * imgPhoto is the view that receives a cropped or uploaded bitmap. activity must be the
     * Activity that handles the permission answer and the camera and gallery results, since all
     * three are sent to it.
     */
    public PhotoDialog(Context context, int theme, RoundedImageView imgPhoto, Activity activity) {
        super(context, theme);
        this.context = context;
        this.activity = activity;
        this.imgPhoto = imgPhoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.photo_dalog, null);
        dialog_cra =view.findViewById(R.id.dialog_cra);
        dialog_photo =view.findViewById(R.id.dialog_photo);
        dialog_dismiss =view.findViewById(R.id.dialog_dismiss);
        setContentView(view);
        // Millisecond timestamp plus ".png", regenerated each time onCreate runs, so dialogs
        // created in different milliseconds get different names.
        picName = Calendar.getInstance().getTimeInMillis() + ".png";
        dialog_cra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the storage permission is checked here, while both camera and storage are
                // requested. The dialog stays open while the request is pending, so the user taps
                // the camera row again after granting. The answer reaches the activity with
                // request code 1.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //先判断有没有权限 ，没有就在这里进行权限的申请
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                } else {
                    //已有存储权限，打开相机
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // No output uri is put on the intent, so the camera app returns its picture
                    // inside the result data that the activity receives under request code 4.
                    activity.startActivityForResult(cameraIntent, 4);
                    dismiss();
                }
            }
        });
        dialog_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 200);
                dismiss();
            }
        });
        dialog_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        /**
         * 获取Dialog窗口对象
         * 使用LayoutParams设置Dialog的宽高
         */
        Window window = this.getWindow();
        // Anchored at the bottom edge, full width and as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();


        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);





        //设置权限被永久拒绝时的动作
        PhotoFactory.setPermissionAlwaysDeniedAction(new PermissionAlwaysDenied.Action() {
            @Override
            public void onAction(final Context context, List<String> deniedPermissions, final PermissionAlwaysDenied.Executor executor) {
                // join puts the separator only between names, and the message adds one more "权限"
                // after the last; for names A and B the text becomes "A权限\nB权限".
                String command = TextUtils.join("权限\n", PhotoFactory.transformPermissionText(context, deniedPermissions));
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("权限说明");
                builder.setMessage("您禁止了以下权限的动态申请：\n\n" + command + "权限\n\n是否去应用权限管理中手动授权呢？");
                builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.toSetting();
                    }
                });
                // Cancel only closes the alert; the permission stays denied.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
    }




    /**
     * 选图片回调处理
     */
    private void dealSelectPhoto(ResultData resultData) {
        // Registers a listener that toasts only the exception type string, then reads the uri from
        // the result.
        resultData
                .setExceptionListener(new ResultData.OnExceptionListener() {
                    @Override
                    public void onCatch(String type, Exception e) {
                        Toast.makeText(context , type , Toast.LENGTH_SHORT).show();
                    }
                })
                .GetUri();
    }

    /**
     * 裁切图片开始处理
     */
    private void dealCropPhoto(Bitmap bitmap) {

        // Shows the bitmap locally only; nothing is uploaded here.
        imgPhoto.setImageBitmap(bitmap);

    }
    private void setImage(Bitmap bitmap, File file) {


        // The part is labelled image/png and sent under the form field "file", carrying the file's
        // own name.
        RequestBody requestFile =
                RequestBody.create(MEDIA_TYPE_PNG, file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // The user id is turned into a String by concatenation, so 12 becomes "12".
        subscription = ApiImp.get().updateTheHeadPortrait(DbAccess.getUserId()+"",body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the image view keeps its old picture and no
                        // message is shown.
                        Log.e(GSYVideoBaseManager.TAG, "onError: "+e );
                    }

                    @Override
                    public void onNext(OrderDetailBean orderDetailBean) {
                        if (orderDetailBean.getState()==200){
                            String hints= "2131558701";
                            // The new picture is shown only after the server confirms with state
                            // 200, so a rejected upload leaves the old image in place.
                            imgPhoto.setImageBitmap(bitmap);
                            Toast.makeText(context,hints, Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventBusBean("159", 159));
                        }else{
                            Toast.makeText(context, ""+orderDetailBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

}
