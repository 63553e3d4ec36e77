/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout), which is not served here.
 * Replaces com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout: a FrameLayout around its content
 * child (the first child of the XML). Pulling down at the top of the content, or startRefresh(),
 * shows the header view and calls the listener's onRefresh; pulling up at the bottom, or
 * startLoadMore(), shows the bottom view and calls onLoadMore. finishRefreshing() and
 * finishLoadmore() end these states, hide the views and call onFinishRefresh / onFinishLoadMore.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final int touchSlop;
    /** How far a pull has to go before its release starts a refresh or a load. */
    private final float triggerDistance;

    private View content;
    private View targetView;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;

    private float downY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int dragging;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        View view = header.getView();
        // The header stays hidden while the user pulls and appears only once a refresh starts,
        // whereas the library reveals it step by step as the pull grows.
        view.setVisibility(refreshing ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) {
            removeView(bottomView.getView());
        }
        bottomView = bottom;
        View view = bottom.getView();
        // In the same way, the bottom view shows only while a load runs, not while the user pulls
        // up.
        view.setVisibility(loadingMore ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * The header always floats over the content in this stand-in, so the flag changes nothing.
     */
    public void setFloatRefresh(boolean floatRefresh) {
    }

    /**
     * This stand-in has no over-scroll bounce, so the flag changes nothing.
     */
    public void setEnableOverScroll(boolean enableOverScroll) {
    }

    /** Whether pulling down starts a refresh. */
    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    /** Whether pulling up starts a load. */
    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /**
     * The view whose scroll position decides whether a pull can start (by default the content).
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Starts a refresh once the layout runs its posted work (after it is attached), so a listener
     * set later in the same setup call still gets onRefresh.
     */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshing) return;
                refreshing = true;
                if (headerView != null) {
                    headerView.getView().setVisibility(VISIBLE);
                    headerView.startAnim();
                }
                if (listener != null) listener.onRefresh(TwinklingRefreshLayout.this);
            }
        });
    }

    /**
     * Starts a load of more content, posted like startRefresh.
     */
    public void startLoadMore() {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingMore) return;
                loadingMore = true;
                if (bottomView != null) {
                    bottomView.getView().setVisibility(VISIBLE);
                    bottomView.startAnim();
                }
                if (listener != null) listener.onLoadMore(TwinklingRefreshLayout.this);
            }
        });
    }

    public void finishRefreshing() {
        if (!refreshing) return;
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish();
            headerView.getView().setVisibility(GONE);
        }
        if (listener != null) listener.onFinishRefresh();
    }

    public void finishLoadmore() {
        if (!loadingMore) return;
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
            bottomView.getView().setVisibility(GONE);
        }
        if (listener != null) listener.onFinishLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = pullDirection(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) dragging = pullDirection(dy);
                if (content != null) {
                    // The content follows the finger at half speed.
                    content.setTranslationY(dragging == 1 ? Math.max(0, dy) / 2 : dragging == -1 ? Math.min(0, dy) / 2 : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging == 1 && dy >= triggerDistance) {
                    startRefresh();
                } else if (dragging == -1 && -dy >= triggerDistance) {
                    startLoadMore();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.setTranslationY(0);
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private int pullDirection(float dy) {
        View scrolled = targetView != null ? targetView : content;
        if (dy > touchSlop && enableRefresh && !refreshing
                && (scrolled == null || !scrolled.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && enableLoadmore && !loadingMore
                && (scrolled == null || !scrolled.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }
}
