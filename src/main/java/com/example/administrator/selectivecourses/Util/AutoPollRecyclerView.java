/*
 * After start(), a self-reposting Runnable scrolls the list by 2 px on both axes about every 16 ms
 * while running and canRun are both true. A touch down clears running and drops the pending task.
 * Lifting or cancelling calls start() again, but only if start() had been called before.
 */
package com.example.administrator.selectivecourses.Util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that, once started, scrolls itself a little every frame (meant for adapters
 * reporting Integer.MAX_VALUE items); a touch pauses it until the finger lifts.
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long TIME_AUTO_POLL = 16;
    private boolean running;
    /**
     * Set only by start() and never cleared here.
     */
    private boolean canRun;

    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            if (running && canRun) {
                scrollBy(2, 2);
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing first keeps repeated start() calls from stacking tasks that would multiply the
        // speed.
        removeCallbacks(autoPollTask);
        running = true;
        canRun = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    running = false;
                    removeCallbacks(autoPollTask);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canRun) {
                    start();
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
