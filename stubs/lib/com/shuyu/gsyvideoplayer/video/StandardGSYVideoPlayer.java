// Stands in for GSYVideoPlayer's StandardGSYVideoPlayer: a plain view that decodes nothing; once started it runs a
// position clock (from the seek-on-start point, +1 s each second on the main thread) and reports it to its listeners.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.Locale;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int IDLE = 0, PLAYING = 1, PAUSED = 2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout thumb;
    private final LinearLayout bottom;
    private final TextView title, time;
    private final ImageView back, fullscreen, start, lock;
    private String url = "";
    private long seekOnStart, position;
    private int state = IDLE;
    private boolean full, locked, needLockFull;
    private VideoAllCallBack callBack;
    private LockClickListener lockClickListener;
    private GSYVideoProgressListener progressListener;
    private Activity activity;
    private ViewGroup oldParent;
    private int oldIndex;
    private ViewGroup.LayoutParams oldParams;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position += 1000;
            handler.postDelayed(this, 1000);
            report();
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout top = new LinearLayout(context);
        back = icon(top, android.R.drawable.ic_menu_revert);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        top.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        time = new TextView(context);
        time.setTextColor(Color.WHITE);
        bottom.addView(time, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fullscreen = icon(bottom, android.R.drawable.ic_menu_zoom);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        start = icon(this, android.R.drawable.ic_media_play);
        ((LayoutParams) start.getLayoutParams()).gravity = Gravity.CENTER;
        lock = icon(this, android.R.drawable.ic_lock_idle_lock);
        ((LayoutParams) lock.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        lock.setVisibility(GONE);
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == IDLE) startPlayLogic();
                else if (state == PLAYING) onVideoPause();
                else onVideoResume(false);
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFullscreenLayout();
            }
        });
        lock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                start.setVisibility(locked ? GONE : VISIBLE);
                bottom.setVisibility(locked ? GONE : VISIBLE);
                if (lockClickListener != null) lockClickListener.onClick(v, locked);
            }
        });
        setUp("", false, "");
    }

    private ImageView icon(ViewGroup parent, int res) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(res);
        parent.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void report() {
        showTime();
        // Nothing is decoded, so the duration (and with it the percentages) is unknown: 0.
        if (progressListener != null) progressListener.onProgress(0, 0, (int) position, 0);
    }

    private void showTime() {
        time.setText(String.format(Locale.US, "%02d:%02d", position / 60000, position / 1000 % 60));
    }

    private void setState(int newState) {
        handler.removeCallbacks(tick);
        state = newState;
        start.setImageResource(state == PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        // Here cacheWithPlay is ignored and nothing is returned, unlike the library's setUp, which
        // returns a boolean and, with cacheWithPlay on, caches the stream while it plays.
        setState(IDLE);
        this.url = url;
        this.title.setText(title);
        thumb.setVisibility(VISIBLE);
        position = 0;
        showTime();
    }

    public void startPlayLogic() {
        if (url.isEmpty()) return;
        setState(PLAYING);
        thumb.setVisibility(GONE);
        position = seekOnStart;
        handler.postDelayed(tick, 1000);
        if (callBack != null) callBack.onPrepared(url, title.getText().toString());
        report();
    }

    public void onVideoPause() {
        if (state == PLAYING) setState(PAUSED);
    }

    public void onVideoResume(boolean seek) {
        // The seek argument is ignored here, unlike the library's player, where true seeks back to
        // the position at which it paused.
        if (state != PAUSED) return;
        setState(PLAYING);
        handler.postDelayed(tick, 1000);
    }

    public void release() {
        setState(IDLE);
        thumb.setVisibility(VISIBLE);
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public TextView getTitleTextView() {
        return title;
    }

    public View getBackButton() {
        return back;
    }

    public View getFullscreenButton() {
        return fullscreen;
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        lockClickListener = listener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        progressListener = listener;
    }

    /** Touch gestures (seek, volume, brightness) are not part of the stand-in. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** The video size is unknown (nothing decoded), so fullscreen always turns the screen. */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        lock.setVisibility(full && needLockFull ? VISIBLE : GONE);
    }

    /** Moves this player over the whole window; called again while fullscreen, it comes back. */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (full) {
            clearFullscreenLayout();
            return;
        }
        // This player itself is moved and nothing is returned, unlike the library's
        // startWindowFullscreen, which builds a second player in a fullscreen frame and returns
        // it, so that getCurrentPlayer there gives that copy while it is fullscreen.
        activity = (Activity) context;
        oldParent = (ViewGroup) getParent();
        oldIndex = oldParent.indexOfChild(this);
        oldParams = getLayoutParams();
        oldParent.removeView(this);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar bar = actionBar && activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar != null) bar.hide();
        full = true;
        setNeedLockFull(needLockFull);
    }

    /** Puts a fullscreen player back in its place; false if it was not fullscreen. */
    public boolean clearFullscreenLayout() {
        if (!full) return false;
        ((ViewGroup) getParent()).removeView(this);
        oldParent.addView(this, oldIndex, oldParams);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar != null) bar.show();
        full = false;
        locked = false;
        start.setVisibility(VISIBLE);
        bottom.setVisibility(VISIBLE);
        setNeedLockFull(needLockFull);
        if (callBack != null) callBack.onQuitFullscreen(url, title.getText().toString());
        return true;
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean actionBar, boolean statusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !full) {
            startWindowFullscreen(activity, actionBar, statusBar);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && full) {
            clearFullscreenLayout();
        }
    }
}
