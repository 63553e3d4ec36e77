/*
 * Binds the refund screen's layout into the annotated fields of OrderGoodsReturnActivity and
 * routes taps on six views to its single onViewClicked. Five of those views are also stored into
 * fields after a checked cast, while the return-type row is bound for clicks only. Every lookup is
 * required, so a missing id or a mismatched class throws during ButterKnife.bind in onCreate.
 * unbind nulls each field and detaches the six listeners, and the binding is single-use.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;

public class OrderGoodsReturnActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which both releases the activity and marks the binding as used.
   */
  private OrderGoodsReturnActivity target;

  /**
   * These six view references exist so unbind can detach the listeners it attached. They include
   * return_type_layout, which the activity has no field for.
   */
  private View toolbarIvBackView;

  private View toolbarRightTitleView;

  private View toggleClickLayoutView;

  private View returnResonLayoutView;

  private View btnConfrimView;

  private View returnTypeLayoutView;

  public OrderGoodsReturnActivity_ViewBinding(final OrderGoodsReturnActivity target,
      View source) {
    this.target = target;

    View view;
    // For views that are both fields and click targets, the view is looked up once. castView then
    // checks its class before it is stored, and a mismatch throws IllegalStateException naming the
    // field.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "field 'toolbarIvBack' and method 'onViewClicked'");
    target.toolbarIvBack = Utils.castView(view, R.id.toolbar_ivBack, "field 'toolbarIvBack'", LinearLayout.class);
    toolbarIvBackView = view;
    // Every click goes through a debouncing listener, which filters near-simultaneous repeated
    // clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'toolbarTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'toolbarRightTitle' and method 'onViewClicked'");
    target.toolbarRightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'toolbarRightTitle'", TextView.class);
    toolbarRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Stored as a plain View, so no class is enforced for this id.
    target.titlebarLayout = Utils.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
    target.itemsVerticalScrollIvMore = Utils.findRequiredViewAsType(source, R.id.items_vertical_scroll_ivMore, "field 'itemsVerticalScrollIvMore'", ImageView.class);
    target.toggleText = Utils.findRequiredViewAsType(source, R.id.toggle_text, "field 'toggleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toggle_click_layout, "field 'toggleClickLayout' and method 'onViewClicked'");
    target.toggleClickLayout = Utils.castView(view, R.id.toggle_click_layout, "field 'toggleClickLayout'", LinearLayout.class);
    toggleClickLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toggleLayout = Utils.findRequiredViewAsType(source, R.id.toggle_layout, "field 'toggleLayout'", RelativeLayout.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'tvTotalFee'", TextView.class);
    target.reasonTip1 = Utils.findRequiredViewAsType(source, R.id.reason_tip_1, "field 'reasonTip1'", TextView.class);
    target.iconRight1 = Utils.findRequiredViewAsType(source, R.id.icon_right_1, "field 'iconRight1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.return_reson_layout, "field 'returnResonLayout' and method 'onViewClicked'");
    target.returnResonLayout = Utils.castView(view, R.id.return_reson_layout, "field 'returnResonLayout'", RelativeLayout.class);
    returnResonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reasonTip = Utils.findRequiredViewAsType(source, R.id.reason_tip, "field 'reasonTip'", TextView.class);
    target.priceTip = Utils.findRequiredViewAsType(source, R.id.price_tip, "field 'priceTip'", TextView.class);
    target.returnPriceEdit = Utils.findRequiredViewAsType(source, R.id.return_price_edit, "field 'returnPriceEdit'", EditText.class);
    target.noteTip = Utils.findRequiredViewAsType(source, R.id.note_tip, "field 'noteTip'", TextView.class);
    target.returnNoteEdit = Utils.findRequiredViewAsType(source, R.id.return_note_edit, "field 'returnNoteEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confrim, "field 'btnConfrim' and method 'onViewClicked'");
    target.btnConfrim = Utils.castView(view, R.id.btn_confrim, "field 'btnConfrim'", TextView.class);
    btnConfrimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LinearListView.class);
    target.selectReasonTv = Utils.findRequiredViewAsType(source, R.id.select_returnReason, "field 'selectReasonTv'", TextView.class);
    target.selectReturnTypeTv = Utils.findRequiredViewAsType(source, R.id.select_return_type_tv, "field 'selectReturnTypeTv'", TextView.class);
    target.maxMoneyTv = Utils.findRequiredViewAsType(source, R.id.max_money_tv, "field 'maxMoneyTv'", TextView.class);
    // Click-only binding: the row has no field, and loadData later fetches it with findViewById to
    // disable it.
    view = Utils.findRequiredView(source, R.id.return_type_layout, "method 'onViewClicked'");
    returnTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderGoodsReturnActivity target = this.target;
    // A second unbind throws because the first one nulled target. onDestroy calls it once and then
    // drops the Unbinder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the view tree be released even while the activity object is still
    // referenced.
    target.toolbarIvBack = null;
    target.toolbarTvTitle = null;
    target.toolbarRightTitle = null;
    target.titlebarLayout = null;
    target.itemsVerticalScrollIvMore = null;
    target.toggleText = null;
    target.toggleClickLayout = null;
    target.toggleLayout = null;
    target.tvTotalFee = null;
    target.reasonTip1 = null;
    target.iconRight1 = null;
    target.returnResonLayout = null;
    target.reasonTip = null;
    target.priceTip = null;
    target.returnPriceEdit = null;
    target.noteTip = null;
    target.returnNoteEdit = null;
    target.btnConfrim = null;
    target.bottomLayout = null;
    target.listView = null;
    target.selectReasonTv = null;
    target.selectReturnTypeTv = null;
    target.maxMoneyTv = null;

    // Each stored view has its listener removed, so the anonymous listeners, which hold target,
    // stop referencing the activity.
    toolbarIvBackView.setOnClickListener(null);
    toolbarIvBackView = null;
    toolbarRightTitleView.setOnClickListener(null);
    toolbarRightTitleView = null;
    toggleClickLayoutView.setOnClickListener(null);
    toggleClickLayoutView = null;
    returnResonLayoutView.setOnClickListener(null);
    returnResonLayoutView = null;
    btnConfrimView.setOnClickListener(null);
    btnConfrimView = null;
    returnTypeLayoutView.setOnClickListener(null);
    returnTypeLayoutView = null;
  }
}
