/*
 * Looks up the refresh layout and recycler view in the given root view and assigns them to the
 * fragment's fields, then clears those fields again on unbind.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class GoodsFabulousFragment_ViewBinding implements Unbinder {
  private GoodsFabulousFragment target;

  public GoodsFabulousFragment_ViewBinding(GoodsFabulousFragment target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of the wrong type fails here, with the quoted field
    // name in the error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GoodsFabulousFragment target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
