/*
 * Binds ManageTypeActivity's title, refresh layout and list fields from the source view. It routes
 * clicks on the back button and the new-type row to onViewClicked. The two clickable views are
 * kept so unbind can remove their listeners.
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

public class ManageTypeActivity_ViewBinding implements Unbinder {
  private ManageTypeActivity target;

  /**
   * Neither clickable view is a bound field; they are held only so their listeners can be
   * detached.
   */
  private View backView;

  private View addTypeView;

  public ManageTypeActivity_ViewBinding(ManageTypeActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Looked up only for its click handler, so a missing id throws here at bind time.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llNewTypeRoot, "method 'onViewClicked'");
    addTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ManageTypeActivity target = this.target;
    // Calling unbind a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // Detaches both click listeners so the views stop forwarding clicks to the activity.
    backView.setOnClickListener(null);
    backView = null;
    addTypeView.setOnClickListener(null);
    addTypeView = null;
  }
}
