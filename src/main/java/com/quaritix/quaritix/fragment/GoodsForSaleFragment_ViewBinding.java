/*
 * Connects the on-sale fragment to its layout: it assigns the refresh layout and recycler view
 * fields and routes clicks on the new-type and manage-type rows to onViewClicked. The clicked
 * views are kept so unbind can remove their listeners and null the fields, after which the binding
 * cannot be used again.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class GoodsForSaleFragment_ViewBinding implements Unbinder {
  private GoodsForSaleFragment target;

  private View newTypeView;
  private View manageTypeView;

  public GoodsForSaleFragment_ViewBinding(final GoodsForSaleFragment target, View source) {
    this.target = target;

    View view;
    // The id looked up here is refreshlayout, in lower case, unlike the refreshLayout id used for
    // the liked-goods fragment.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llNewTypeRoot, "method 'onViewClicked'");
    newTypeView = view;
    // Clicks go through a DebouncingOnClickListener that passes clickedView on, so onViewClicked
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llManageTypeRoot, "method 'onViewClicked'");
    manageTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsForSaleFragment target = this.target;
    // unbind may run only once; target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // Removing the listeners stops later clicks on these rows from reaching the fragment after
    // unbind.
    newTypeView.setOnClickListener(null);
    newTypeView = null;
    manageTypeView.setOnClickListener(null);
    manageTypeView = null;
  }
}
