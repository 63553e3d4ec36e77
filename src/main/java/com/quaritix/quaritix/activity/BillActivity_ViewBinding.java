/*
 * Looks up BillActivity's title text, refresh layout and recycler view in a root view, stores them
 * in the activity's fields, and routes back-icon clicks to onViewClicked through a debouncing
 * listener. unbind, which BillActivity calls from onDestroy, nulls those fields and detaches the
 * listener; it can run only once and throws IllegalStateException on a repeat call.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class BillActivity_ViewBinding implements Unbinder {
  private BillActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View toolbarBackView;

  public BillActivity_ViewBinding(final BillActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTtitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTtitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_bill_refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_bill_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind fails the null check above.
    this.target = null;

    target.mTvTtitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
