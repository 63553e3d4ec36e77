/*
 * Connects OrderNormalSelectActivity's bound fields to views found under a root view, and routes
 * clicks on three of them to onViewClicked. The constructor looks up each id through Utils and
 * casts the view where the field has a narrower type. It keeps the three clickable views in its
 * own fields so their listeners can be removed later. unbind clears the target reference, nulls
 * every field it set and detaches the listeners; calling it a second time throws
 * IllegalStateException.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.StrokeColorText;

public class OrderNormalSelectActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null marks the bindings as cleared.
   */
  private OrderNormalSelectActivity target;

  /**
   * The three clickable views are held here as well as on the activity, because unbind nulls the
   * activity's fields before it removes the listeners.
   */
  private View toolbarIvBackView;

  private View toolbarRightTitleView;

  private View selectClickLayoutView;

  public OrderNormalSelectActivity_ViewBinding(final OrderNormalSelectActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the id is missing from the
    // layout. It names both the field and the click method that depend on this view.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "field 'toolbarIvBack' and method 'onViewClicked'");
    target.toolbarIvBack = Utils.castView(view, R.id.toolbar_ivBack, "field 'toolbarIvBack'", LinearLayout.class);
    toolbarIvBackView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession before it calls
    // onViewClicked, so one burst of taps yields one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbarTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'toolbarTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'toolbarRightTitle' and method 'onViewClicked'");
    target.toolbarRightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'toolbarRightTitle'", TextView.class);
    toolbarRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titlebarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebarLayout'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LinearListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    // Dividers are stored as plain View, so no cast is needed and findRequiredView is enough.
    target.viewDivideTop = Utils.findRequiredView(source, R.id.view_divide_top, "field 'viewDivideTop'");
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvContactSeller = Utils.findRequiredViewAsType(source, R.id.tvContactSeller, "field 'tvContactSeller'", TextView.class);
    target.llHeadRoot = Utils.findRequiredViewAsType(source, R.id.llHeadRoot, "field 'llHeadRoot'", LinearLayout.class);
    target.tvBoughtStatus = Utils.findRequiredViewAsType(source, R.id.tvBoughtStatus, "field 'tvBoughtStatus'", TextView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", RelativeLayout.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'tvTotalFee'", TextView.class);
    target.itemsBoughtOrderTvFlag01 = Utils.findRequiredViewAsType(source, R.id.items_bought_order_tvFlag01, "field 'itemsBoughtOrderTvFlag01'", StrokeColorText.class);
    target.itemsBoughtOrderTvFlag02 = Utils.findRequiredViewAsType(source, R.id.items_bought_order_tvFlag02, "field 'itemsBoughtOrderTvFlag02'", StrokeColorText.class);
    target.itmesBoughtOrderTvFlag03 = Utils.findRequiredViewAsType(source, R.id.itmes_bought_order_tvFlag03, "field 'itmesBoughtOrderTvFlag03'", StrokeColorText.class);
    target.viewDivideBottom = Utils.findRequiredView(source, R.id.view_divide_bottom, "field 'viewDivideBottom'");
    target.bottomView = Utils.findRequiredView(source, R.id.layout_bottom, "field 'bottomView'");
    // allSelectView is declared as View, so the found view is assigned directly without castView.
    view = Utils.findRequiredView(source, R.id.select_click_layout, "field 'allSelectView' and method 'onViewClicked'");
    target.allSelectView = view;
    selectClickLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderNormalSelectActivity target = this.target;
    // Guards against a second unbind. After the first call, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the guard above.
    this.target = null;

    target.toolbarIvBack = null;
    target.toolbarTvTitle = null;
    target.toolbarRightTitle = null;
    target.titlebarLayout = null;
    target.listView = null;
    target.refreshLayout = null;
    target.viewDivideTop = null;
    target.ivHead = null;
    target.tvNickname = null;
    target.tvContactSeller = null;
    target.llHeadRoot = null;
    target.tvBoughtStatus = null;
    target.headerView = null;
    target.tvTotalFee = null;
    target.itemsBoughtOrderTvFlag01 = null;
    target.itemsBoughtOrderTvFlag02 = null;
    target.itmesBoughtOrderTvFlag03 = null;
    target.viewDivideBottom = null;
    target.bottomView = null;
    target.allSelectView = null;
    target.ivSelect = null;

    // The kept references are used here because the activity's fields are already null. Removing
    // the listeners drops the anonymous listeners' hold on the activity.
    toolbarIvBackView.setOnClickListener(null);
    toolbarIvBackView = null;
    toolbarRightTitleView.setOnClickListener(null);
    toolbarRightTitleView = null;
    selectClickLayoutView.setOnClickListener(null);
    selectClickLayoutView = null;
  }
}
