/*
 * Connects the activity's annotated fields and click handler to views under a given root. The
 * constructor looks up each required view, assigns the typed fields, and attaches debouncing
 * listeners that all forward to onViewClicked. unbind clears those fields and listeners; it may
 * run only once, and a second call throws IllegalStateException.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class GoodsManageClassificationActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private GoodsManageClassificationActivity target;

  /**
   * Views that received click listeners, kept so unbind can detach the listeners.
   */
  private View view2131755917;

  private View view2131755593;

  private View view2131755377;

  private View view2131755378;

  private View view2131755379;

  public GoodsManageClassificationActivity_ViewBinding(final GoodsManageClassificationActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails if the view is missing or has the wrong type; the description string names the field
    // in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
    // toolbar_rightTitle is both a bound field and a click target, so it is looked up once, cast
    // for the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'mTvBatch' and method 'onViewClicked'");
    target.mTvBatch = Utils.castView(view, R.id.toolbar_rightTitle, "field 'mTvBatch'", TextView.class);
    view2131755917 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    view2131755593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAllCheck, "method 'onViewClicked'");
    view2131755377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOff, "method 'onViewClicked'");
    view2131755378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTypeTo, "method 'onViewClicked'");
    view2131755379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsManageClassificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind call hits the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mRlBottom = null;
    target.mTvBatch = null;

    // Listeners are removed before the references are dropped so the views no longer point back to
    // the activity.
    view2131755917.setOnClickListener(null);
    view2131755917 = null;
    view2131755593.setOnClickListener(null);
    view2131755593 = null;
    view2131755377.setOnClickListener(null);
    view2131755377 = null;
    view2131755378.setOnClickListener(null);
    view2131755378 = null;
    view2131755379.setOnClickListener(null);
    view2131755379 = null;
  }
}
