/*
 * Looks up mRefreshLayout and mRecyclerView in the root view by R.id.refreshLayout and
 * R.id.recyclerView and assigns them to the fragment. findRequiredViewAsType fails if either view
 * is missing or mistyped.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class MineFollowUserFragment_ViewBinding implements Unbinder {
  private MineFollowUserFragment target;

  public MineFollowUserFragment_ViewBinding(MineFollowUserFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MineFollowUserFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than repeat the nulling.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
