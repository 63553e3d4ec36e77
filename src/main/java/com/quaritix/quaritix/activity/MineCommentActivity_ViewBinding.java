/*
 * Connects MineCommentActivity to its layout: the constructor looks up the title text, refresh
 * layout and list, assigns them to the activity's fields and sends back-icon clicks to
 * onViewClicked. unbind nulls those fields and removes the click listener, and may be called only
 * once.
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

public class MineCommentActivity_ViewBinding implements Unbinder {
  private MineCommentActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View backView;

  public MineCommentActivity_ViewBinding(final MineCommentActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineCommentActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
