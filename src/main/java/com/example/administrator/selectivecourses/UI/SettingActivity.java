/*
 * Fills the rows from intent extras, registers with SCApplication, and sends every click through
 * one onClick switch. The text rows open ChangeInfoDialog with a code string, the row's current
 * text and its view. The head row opens PhotoDialog, whose picked image comes back through
 * onActivityResult, is written to a cache JPEG and uploaded. The version row asks the server for
 * the current version. Both network calls run on an io thread, deliver on the main thread and
 * store their Subscription in the same field.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.EventBusBean;
import com.example.administrator.selectivecourses.Bean.OrderDetailBean;
import com.example.administrator.selectivecourses.Bean.VersionBean;
import com.example.administrator.selectivecourses.Dialog.ChangeInfoDialog;
import com.example.administrator.selectivecourses.Dialog.PhotoDialog;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.SCApplication;
import com.example.administrator.selectivecourses.Util.AppDownloadManager;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.net.ApiImp;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置：头像、昵称、姓名、性别、账号安全、检查更新、退出登录
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    private View back_view;
    private RoundedImageView setting_head;
    private RelativeLayout head_re, nick_re, name_re, sex_re, safety_re, version_re;
    private TextView nick_text, name_text, sex_text, version_text, logout_text;
    /**
     * Holds the request started last; the head upload and the version check both overwrite it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        SCApplication.myself.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        back_view = findViewById(R.id.back_view);
        setting_head = (RoundedImageView) findViewById(R.id.setting_head);
        head_re = (RelativeLayout) findViewById(R.id.head_re);
        nick_re = (RelativeLayout) findViewById(R.id.nick_re);
        name_re = (RelativeLayout) findViewById(R.id.name_re);
        sex_re = (RelativeLayout) findViewById(R.id.sex_re);
        safety_re = (RelativeLayout) findViewById(R.id.safety_re);
        version_re = (RelativeLayout) findViewById(R.id.version_re);
        nick_text = (TextView) findViewById(R.id.nick_text);
        name_text = (TextView) findViewById(R.id.name_text);
        sex_text = (TextView) findViewById(R.id.sex_text);
        version_text = (TextView) findViewById(R.id.version_text);
        logout_text = (TextView) findViewById(R.id.logout_text);
        back_view.setOnClickListener(this);
        head_re.setOnClickListener(this);
        nick_re.setOnClickListener(this);
        name_re.setOnClickListener(this);
        sex_re.setOnClickListener(this);
        safety_re.setOnClickListener(this);
        version_re.setOnClickListener(this);
        logout_text.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        nick_text.setText(intent.getStringExtra("nickName"));
        name_text.setText(intent.getStringExtra("name"));
        // ChangeInfoDialog 比较的是显示文字（男/女），所以这里把 "1"/"2" 转成文字
        String sex = intent.getStringExtra("sex");
        // Any value other than "1" or "2", a missing extra included, leaves sex_text as the layout
        // set it.
        if ("1".equals(sex)) {
            sex_text.setText(getString(R.string.my_t7));
        } else if ("2".equals(sex)) {
            sex_text.setText(getString(R.string.my_t8));
        }
        String image = intent.getStringExtra("image");
        // The string "0" selects the bundled default head; any other value is handed to Glide as
        // the load source.
        if ("0".equals(image)) {
            setting_head.setImageResource(R.mipmap.head_sculpture);
        } else {
            // Caching is off in memory and on disk, so a changed head at the same address is
            // fetched fresh.
            Glide.with(this).load(image).asBitmap()
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(setting_head);
        }
        // Shows the version name from LoginActivity.getVerName after a V, for example V1.2 when it
        // returns 1.2.
        version_text.setText("V" + LoginActivity.getVerName(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.head_re:
                new PhotoDialog(this, R.style.testDialog, setting_head, this).show();
                break;
            case R.id.nick_re:
                // Each text row passes its own code string, its current text and its TextView to
                // the same dialog class.
                new ChangeInfoDialog(this, R.style.testDialog, "10", nick_text.getText().toString(), nick_text).show();
                break;
            case R.id.name_re:
                new ChangeInfoDialog(this, R.style.testDialog, "11", name_text.getText().toString(), name_text).show();
                break;
            case R.id.sex_re:
                new ChangeInfoDialog(this, R.style.testDialog, "12", sex_text.getText().toString(), sex_text).show();
                break;
            case R.id.safety_re:
                startActivity(new Intent(this, SafetyActivity.class));
                break;
            case R.id.version_re:
                getVersion();
                break;
            case R.id.logout_text:
                // Done before the relaunch below, whose rebuilt main screen shows the login form.
                DbAccess.isLogin(false);
                // 重建主界面，我的页面回到登录表单
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
        }
    }

    /**
     * PhotoDialog 把相机(4)和相册(200)的结果交给这里，上传头像
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent ends here with nothing written or uploaded.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            Bitmap bitmap = null;
            // The camera path takes a bitmap from the "data" extra, while the album path decodes
            // the picked content URI through MediaStore; any other request code leaves bitmap null
            // and skips the upload.
            if (requestCode == 4) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == 200) {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            }
            if (bitmap != null) {
                // The file name is fixed, so each pick overwrites the previous head.jpg in the
                // cache directory.
                File file = new File(getCacheDir(), "head.jpg");
                FileOutputStream out = new FileOutputStream(file);
                // Writes JPEG at quality 80, then closes the stream so the file is complete before
                // setImage builds the request from it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                setImage(bitmap, file);
            }
        } catch (IOException e) {
            Log.e("SettingActivity", "onActivityResult: " + e);
        }
    }

    private void setImage(final Bitmap bitmap, File file) {
        // The multipart part is named "file" and carries head.jpg as image/jpeg, and the user id
        // goes alongside it as a string.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        subscription = ApiImp.get().updateTheHeadPortrait(DbAccess.getUserId() + "", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the call are only logged; the user sees no message and the
                        // old head stays.
                        Log.e("SettingActivity", "onError: " + e);
                    }

                    @Override
                    public void onNext(OrderDetailBean bean) {
                        // The new bitmap is shown only after the server answers 200, so a rejected
                        // upload keeps the old head; the event tagged "159" is posted on success
                        // only.
                        if (bean.getState() == 200) {
                            setting_head.setImageBitmap(bitmap);
                            Toast.makeText(SettingActivity.this, "" + getString(R.string.my_t31), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventBusBean("159", 159));
                        } else {
                            // Otherwise the server's message is shown as the toast text.
                            Toast.makeText(SettingActivity.this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 检查更新，同 LoginActivity
     */
    private void getVersion() {
        HashMap<String, Object> map = new HashMap<>();
        // The request sends a single parameter, keying=app_version.
        map.put("keying", "app_version");
        subscription = ApiImp.get().getVersion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VersionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("SettingActivity", "onError: " + e);
                    }

                    @Override
                    public void onNext(VersionBean dataBean) {
                        if (dataBean.getState() == 200) {
                            // Compares the installed version name with the first data entry's
                            // value as strings, so any difference offers an update, whether older
                            // or newer; for example 1.2 against 1.3 offers one, and 1.3 against
                            // 1.3 does not.
                            if (!LoginActivity.getVerName(SettingActivity.this).equals("" + dataBean.getData().get(0).getValue())) {
                                // The download address is HOST plus the same apk path that
                                // ShareItemDialog shares.
                                new AppDownloadManager(SettingActivity.this).offerUpdate(ApiImp.HOST + "/vod/system/app/app.apk");
                                // DbAccess.isUp stores "0" when an update was offered and "1" when
                                // the versions match.
                                DbAccess.isUp("0");
                            } else {
                                DbAccess.isUp("1");
                                Toast.makeText(SettingActivity.this, "" + getString(R.string.screen_up_to_date), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A reply other than 200 shows the server's message and changes
                            // nothing stored.
                            Toast.makeText(SettingActivity.this, dataBean.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
