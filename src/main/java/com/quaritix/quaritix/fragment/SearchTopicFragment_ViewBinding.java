/*
 * Binds SearchTopicFragment's refresh layout and recycler view by id, failing if either is
 * missing, and sets both back to null on unbind.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class SearchTopicFragment_ViewBinding implements Unbinder {
  private SearchTopicFragment target;

  public SearchTopicFragment_ViewBinding(SearchTopicFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
