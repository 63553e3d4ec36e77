/*
 * Connects GoodsMoreActivity's three view fields and its back-button handler to views found in a
 * source view, and undoes that on unbind.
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

public class GoodsMoreActivity_ViewBinding implements Unbinder {
  private GoodsMoreActivity target;

  /**
   * Kept only so unbind can detach the back icon's click listener.
   */
  private View backView;

  public GoodsMoreActivity_ViewBinding(final GoodsMoreActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the given field if the id is absent or the view has
    // another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    backView = view;
    // Clicks are debounced before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsMoreActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
