/*
 * Binds the fragment's mRefreshLayout and mRecyclerView from the root view. The refresh layout
 * uses the lowercase id R.id.refreshlayout. findRequiredViewAsType fails at bind time if a view is
 * missing or has another type.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class InvitedSearchUserFrag_ViewBinding implements Unbinder {
  private InvitedSearchUserFrag target;

  public InvitedSearchUserFrag_ViewBinding(InvitedSearchUserFrag target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InvitedSearchUserFrag target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
