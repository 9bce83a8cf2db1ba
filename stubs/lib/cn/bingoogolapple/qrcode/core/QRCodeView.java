// Stands in for BGAQRCode's QRCodeView: the camera is a plain stand-in whose only frame, once per startCamera, is the
// picture file named by the system property selectivecourses.camera (none set: no frames); spotting decodes that
// frame once. decodeQRCode(path) decodes a picture file off the main thread and hands the text to the delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View preview;
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    /** The picture the camera saw at its last start, until spotting decodes it. */
    private String frame;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new View(context);
        preview.setBackgroundColor(Color.BLACK);
        preview.setVisibility(INVISIBLE);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        preview.setVisibility(VISIBLE);
        frame = System.getProperty("selectivecourses.camera");
    }

    public void stopCamera() {
        scanBoxView.setVisibility(GONE);
        preview.setVisibility(INVISIBLE);
        frame = null;
    }

    /** Decodes the camera's frame once; spotting again before a new camera start sees nothing new. */
    public void startSpot() {
        if (frame == null) return;
        String picturePath = frame;
        frame = null;
        decodeQRCode(picturePath);
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setVisibility(VISIBLE);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public void decodeQRCode(final String picturePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                final String result = bitmap == null ? null : processBitmapData(bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) Log.w("QRCodeView", "no QR code in " + picturePath);
                        else if (delegate != null) delegate.onScanQRCodeSuccess(result);
                    }
                });
            }
        }).start();
    }

    /** The text of the QR code in the picture, or null. */
    protected abstract String processBitmapData(Bitmap bitmap);

    /**
     * This stub never calls onCameraAmbientBrightnessChanged or onScanQRCodeOpenCameraError, while
     * BGAQRCode calls the latter when the camera cannot be opened.
     */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
