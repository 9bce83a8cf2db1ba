// Stands in for GSYVideoPlayer's GSYVideoManager: backFromWindowFull brings a fullscreen player back to its place.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager extends GSYVideoBaseManager {

    public static boolean backFromWindowFull(Context context) {
        ViewGroup root = ((Activity) context).findViewById(android.R.id.content);
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            View child = root.getChildAt(i);
            if (child instanceof StandardGSYVideoPlayer) {
                return ((StandardGSYVideoPlayer) child).clearFullscreenLayout();
            }
        }
        return false;
    }
}
