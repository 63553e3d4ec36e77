/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout), which is not served here.
 * Replaces com.lcodecore.tkrefreshlayout.RefreshListenerAdapter: the listener of
 * TwinklingRefreshLayout; callers override the calls they need.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
