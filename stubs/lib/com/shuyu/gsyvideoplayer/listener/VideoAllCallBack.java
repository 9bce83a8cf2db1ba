// Stands in for GSYVideoPlayer's VideoAllCallBack (the callbacks the app overrides).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
