/*
 * Stand-in for LoadMoreWrapper (com.github.nukc:loadmorewrapper), which is not served here.
 * Replaces com.github.nukc.LoadMoreWrapper.LoadMoreWrapper: wraps a RecyclerView adapter into a
 * LoadMoreAdapter (which adds the footer view and calls the listener at the end of the list) and
 * passes the settings on to it.
 */
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadMoreWrapper {
    private final LoadMoreAdapter loadMoreAdapter;

    private LoadMoreWrapper(RecyclerView.Adapter adapter) {
        loadMoreAdapter = new LoadMoreAdapter(adapter);
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setFooterView(View footerView) {
        loadMoreAdapter.setFooterView(footerView);
        return this;
    }

    public LoadMoreWrapper setShowNoMoreEnabled(boolean enabled) {
        loadMoreAdapter.setShowNoMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        loadMoreAdapter.setLoadMoreListener(listener);
        return this;
    }

    public LoadMoreWrapper setLoadMoreEnabled(boolean enabled) {
        loadMoreAdapter.setLoadMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setLoadFailed(boolean failed) {
        loadMoreAdapter.setLoadFailed(failed);
        return this;
    }

    /** Puts the wrapping adapter into the RecyclerView. */
    public void into(RecyclerView recyclerView) {
        recyclerView.setAdapter(loadMoreAdapter);
    }
}
