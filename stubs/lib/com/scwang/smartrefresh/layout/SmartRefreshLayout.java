// Stand-in for SmartRefreshLayout 1.x: only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one scrolling child. A drag down while the child is at its top calls the refresh listener,
 * a drag up while it is at its end calls the load-more listener.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private float downX;
    private float downY;
    // 1 = pulling down, -1 = pulling up, 0 = not dragging
    private int pull;

    private final Runnable finishRefresh = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
            resetContent();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    /**
     * Here the listener is called on the next frame with no header animation, whereas
     * SmartRefreshLayout first animates its header open and then calls onRefresh.
     */
    public boolean autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    /**
     * This stub ignores the success flag, whereas SmartRefreshLayout uses it to show a success or
     * failure state in its header before closing.
     */
    public SmartRefreshLayout finishRefresh(int delayed, boolean success) {
        removeCallbacks(finishRefresh);
        postDelayed(finishRefresh, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        resetContent();
        return this;
    }

    private void startRefresh() {
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void resetContent() {
        View v = content();
        if (v != null) {
            v.setTranslationY(0);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // The child may ask this once it starts dragging; the pull check still has to see the events.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    /** Follows a gesture until it turns into a pull the child can't take; returns whether it has. */
    private boolean track(MotionEvent ev) {
        View v = content();
        if (v == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    if (dy > 0 && refreshListener != null && !v.canScrollVertically(-1)) {
                        pull = 1;
                    } else if (dy < 0 && enableLoadMore && loadMoreListener != null && !v.canScrollVertically(1)) {
                        pull = -1;
                    }
                }
                break;
            default:
                break;
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View v = content();
        if (v == null || pull == 0 && !track(ev)) {
            return v != null;
        }
        float dy = ev.getY() - downY;
        int limit = getHeight() / 4;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float shift = pull > 0 ? Math.max(0, dy) : Math.min(0, dy);
                // This stub draws no header or footer: it only shifts the child by half the drag,
                // capped at a quarter of the layout's height. SmartRefreshLayout shows its header
                // or footer as the user pulls.
                v.setTranslationY(Math.max(-limit, Math.min(limit, shift / 2)));
                break;
            case MotionEvent.ACTION_UP:
                boolean far = Math.abs(v.getTranslationY()) > touchSlop * 2;
                int p = pull;
                pull = 0;
                if (!far) {
                    resetContent();
                } else if (p > 0) {
                    startRefresh();
                } else {
                    loading = true;
                    loadMoreListener.onLoadMore(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                resetContent();
                break;
            default:
                break;
        }
        return true;
    }
}
