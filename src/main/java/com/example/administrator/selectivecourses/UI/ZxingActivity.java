/*
 * Scans QR codes with the camera through ZXingView, with this activity as its delegate. The camera
 * runs from onStart to onStop, and the view is released in onDestroy. A decoded text of the form
 * "laitiaoke,<uuid>" opens ZXingTwoActivity with the uuid and closes; any other text shows an
 * invalid-code toast and scanning goes on. A dark-environment hint is added to or removed from the
 * scan box tip, and a photo picked from the gallery is decoded in onActivityResult.
 */
package com.example.administrator.selectivecourses.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.example.administrator.selectivecourses.R;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

public class ZxingActivity extends Activity implements QRCodeView.Delegate{

    /**
     * Request code that onActivityResult checks before decoding a picked photo.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    ZXingView zXingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);
        zXingView = (ZXingView) findViewById(R.id.zxing_view);
        //设置扫码回调
        zXingView.setDelegate(this);


    }

    @Override
    protected void onStart() {
        super.onStart();
        zXingView.startCamera();
        zXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop, mirroring onStart which starts it after
        // super.onStart.
        zXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    //识别二维码成功
    @Override
    public void onScanQRCodeSuccess(String result) {
        setTitle("扫描结果为：" + result);
        vibrate();
        // Spotting restarts at once so a rejected code does not stop scanning.
        zXingView.startSpot();

        // Removes U+FEFF byte-order marks, which would otherwise stick to the prefix and fail the
        // match.
        String code = result.replace("\uFEFF", "");
        if (code.indexOf(",")!=-1){
            String prefix = code.substring(0, code.indexOf(","));
            if (prefix.equals("laitiaoke")) {
                // Passes everything after the first comma with all commas removed:
                // "laitiaoke,abc123" gives "abc123", and "laitiaoke,ab,cd" gives "abcd".
                startActivity(new Intent(ZxingActivity.this, ZXingTwoActivity.class).putExtra("result", code.substring(code.indexOf(",")).replace(",","")));
                finish();
            }else {
                Toast.makeText(ZxingActivity.this, "二维码失效，请重新扫描", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(ZxingActivity.this, "二维码失效，请重新扫描", Toast.LENGTH_SHORT).show();
        }
        Log.e(GSYVideoBaseManager.TAG, "onScanQRCodeSuccess: "+code);
    }

    //判断明亮度
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 通过修改提示文案来展示环境是否过暗的状态
        String tipText = zXingView.getScanBoxView().getTipText();
        // The hint is appended only once while dark, and when light returns it is cut off at its
        // index: "T" becomes "T" plus the hint, then "T" again.
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                zXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(GSYVideoBaseManager.TAG, "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spotting restarts for any returned result; only an OK result with the gallery request
        // code is decoded.
        zXingView.startSpotAndShowRect();
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
                // Only the first selected photo path is decoded.
                String picturePath = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0);
                zXingView.decodeQRCode(picturePath);
            }
        }
    }
}
