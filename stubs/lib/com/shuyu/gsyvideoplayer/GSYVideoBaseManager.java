// Stands in for GSYVideoPlayer's GSYVideoBaseManager (the app uses its TAG as a log tag).
package com.shuyu.gsyvideoplayer;

public abstract class GSYVideoBaseManager {
    public static String TAG = "GSYVideoBaseManager";
}
