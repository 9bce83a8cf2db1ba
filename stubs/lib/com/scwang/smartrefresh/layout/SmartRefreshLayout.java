// Stands in for SmartRefreshLayout 1.x: wraps its list; a pull down at the top calls the refresh listener,
// a pull up at the end of the list (or, with auto load-more on, scrolling to the end) calls the load-more listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View content;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean autoLoadMore = true, refreshing, loading;
    private final int slop, trigger;
    private float downY;
    private int dir, pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is taken as the content, and the header and footer come only from
        // setRefreshHeader and setRefreshFooter; the library's layout also accepts them as XML
        // children around the content.
        super.onFinishInflate();
        content = getChildAt(0);
        content.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                if (autoLoadMore && !loading && !refreshing && loadMoreListener != null
                        && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                    loading = true;
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
    }

    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        removeView(this.header);
        this.header = header;
        addView(header);
        return this;
    }

    public RefreshLayout setRefreshFooter(ClassicsFooter footer) {
        removeView(this.footer);
        this.footer = footer;
        addView(footer);
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    public RefreshLayout finishRefresh(int delayed) {
        // The pull snaps straight back to 0 when the delay ends, and the header keeps its
        // refreshing text until the next pull; the library's layout animates the spinner back and
        // can show a finished state first.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                setPull(0);
            }
        }, delayed);
        return this;
    }

    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                setPull(0);
            }
        }, delayed);
        return this;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChild(content, widthSpec, heightSpec);
        int w = resolveSize(content.getMeasuredWidth(), widthSpec);
        int h = resolveSize(content.getMeasuredHeight(), heightSpec);
        setMeasuredDimension(w, h);
        int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int bar = MeasureSpec.makeMeasureSpec(trigger, MeasureSpec.EXACTLY);
        content.measure(ws, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        if (header != null) header.measure(ws, bar);
        if (footer != null) footer.measure(ws, bar);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        content.layout(0, 0, r - l, b - t);
        if (header != null) header.layout(0, 0, r - l, trigger);
        if (footer != null) footer.layout(0, b - t - trigger, r - l, b - t);
        setPull(pull);
    }

    private void setPull(int value) {
        pull = value;
        content.setTranslationY(pull);
        if (header != null) header.setTranslationY(pull - trigger);
        if (footer != null) {
            footer.setTranslationY(trigger + pull);
            if (footer.getSpinnerStyle() == SpinnerStyle.Scale) {
                footer.setPivotY(0);
                footer.setScaleY(Math.min(1f, -pull / (float) trigger));
            }
        }
    }

    private boolean startDrag(float dy) {
        if (refreshing || loading) return false;
        if (dy > slop && !content.canScrollVertically(-1) && refreshListener != null) dir = 1;
        else if (dy < -slop && !content.canScrollVertically(1) && loadMoreListener != null) dir = -1;
        return dir != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dir = 0;
            return false;
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && (dir != 0 || startDrag(e.getY() - downY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dir == 0 && !startDrag(dy)) break;
                setPull(dir > 0 ? (int) Math.max(0, dy / 2) : (int) Math.min(0, dy / 2));
                if (dir > 0 && header != null) header.setState(pull >= trigger ? 1 : 0);
                if (dir < 0 && footer != null) footer.setState(-pull >= trigger ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = e.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && dir > 0 && pull >= trigger) {
                    refreshing = true;
                    setPull(trigger);
                    if (header != null) header.setState(2);
                    refreshListener.onRefresh(this);
                } else if (up && dir < 0 && -pull >= trigger) {
                    loading = true;
                    setPull(-trigger);
                    if (footer != null) footer.setState(2);
                    loadMoreListener.onLoadMore(this);
                } else if (!refreshing && !loading) {
                    setPull(0);
                }
                dir = 0;
                break;
        }
        return true;
    }
}
