// Stands in for GSYVideoPlayer's OrientationUtils: turns the activity to landscape and back, by click or by the sensor.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean land;
    private int sensorLand = -1;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Both sideways ranges map to the same landscape here, unlike the library's
                // OrientationUtils, which turns to reverse landscape when the device is held the
                // other way.
                int now = (rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300) ? 1
                        : rotation != ORIENTATION_UNKNOWN && (rotation < 30 || rotation > 330) ? 0 : -1;
                if (now != -1 && now != sensorLand) {
                    sensorLand = now;
                    setLand(now == 1);
                }
            }
        };
    }

    private void setLand(boolean value) {
        land = value;
        activity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setEnable(boolean enable) {
        if (enable) listener.enable();
        else listener.disable();
    }

    public void resolveByClick() {
        setLand(!land);
    }

    /** Back to portrait; returns the delay (ms) to wait for the turn, 0 if already portrait. */
    public int backToProtVideo() {
        if (!land) return 0;
        setLand(false);
        return 500;
    }

    public void releaseListener() {
        listener.disable();
    }
}
