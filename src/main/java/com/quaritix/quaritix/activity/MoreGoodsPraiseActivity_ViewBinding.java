/*
 * Wires MoreGoodsPraiseActivity's five view fields to the views in its layout and routes clicks on
 * the back view to onViewClicked. Each lookup throws with its description if the id is absent or
 * the view has the wrong type. unbind clears the fields and the back view's listener, and throws
 * if it runs a second time. Only the back view has a listener to detach, so it alone is kept in
 * backView.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class MoreGoodsPraiseActivity_ViewBinding implements Unbinder {
  private MoreGoodsPraiseActivity target;

  private View backView;

  public MoreGoodsPraiseActivity_ViewBinding(final MoreGoodsPraiseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "field 'toolbarIvBack' and method 'onViewClicked'");
    target.toolbarIvBack = Utils.castView(view, R.id.toolbar_ivBack, "field 'toolbarIvBack'", LinearLayout.class);
    backView = view;
    // Repeat clicks in quick succession are dropped before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'toolbarTvTitle'", TextView.class);
    target.toolbarRightTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_rightTitle, "field 'toolbarRightTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MoreGoodsPraiseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, which marks the binding as released for any later call.
    this.target = null;

    target.toolbarIvBack = null;
    target.toolbarTvTitle = null;
    target.toolbarRightTitle = null;
    target.recyclerView = null;
    target.refreshView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
