/*
 * Connects the title, refresh layout and list views of ExhibitionManageActivity by resource id and
 * sends back-button clicks to its onViewClicked. unbind nulls those fields and detaches the
 * listener. A missing or mistyped view makes construction throw IllegalStateException.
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

public class ExhibitionManageActivity_ViewBinding implements Unbinder {
  private ExhibitionManageActivity target;

  /**
   * The back view has no field in the activity. It is kept here only so unbind can remove its
   * listener.
   */
  private View backClickView;

  public ExhibitionManageActivity_ViewBinding(ExhibitionManageActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerview'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    backClickView = view;
    // Clicks go through DebouncingOnClickListener, which suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExhibitionManageActivity target = this.target;
    // A null target means the bindings are already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerview = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
