/*
 * Connects the buyer's return detail screen to ReturnDetailBuyerActivity. The constructor fills
 * fields for the address, order status, goods list, refund price, time, reason and remark, plus
 * three buttons and the refresh layout. It attaches debounced listeners to back, call_service and
 * call_seller, and all three are sent to onViewClicked. unbind later nulls those fields and
 * detaches the three listeners, after which the activity must not touch them.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.StrokeColorText;

/**
 * Binds ReturnDetailBuyerActivity's return detail views and sends clicks on back and the two call
 * buttons to onViewClicked.
 */
public class ReturnDetailBuyerActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which unbind uses to reject a second call.
   */
  private ReturnDetailBuyerActivity target;

  /**
   * Only toolbar_ivBack is also an activity field. call_service and call_seller are reachable only
   * through these references.
   */
  private View viewToolbarIvBack;

  private View viewCallService;

  private View viewCallSeller;

  public ReturnDetailBuyerActivity_ViewBinding(final ReturnDetailBuyerActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or has the wrong type, so
    // every bound field is non-null once construction returns.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "field 'toolbarIvBack' and method 'onViewClicked'");
    // The back control is cast to LinearLayout, so the layout must declare toolbar_ivBack as one,
    // or binding throws.
    target.toolbarIvBack = Utils.castView(view, R.id.toolbar_ivBack, "field 'toolbarIvBack'", LinearLayout.class);
    viewToolbarIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'toolbarTvTitle'", TextView.class);
    target.toolbarRightTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_rightTitle, "field 'toolbarRightTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.ivAddress, "field 'ivAddress'", ImageView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", View.class);
    // Several ids and field names differ here: return_desc_tv goes to returnStatusTv,
    // return_price_tv to priceTv, return_time_tv to timeTv and reson_tv to reasonTv.
    target.returnStatusTv = Utils.findRequiredViewAsType(source, R.id.return_desc_tv, "field 'returnStatusTv'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LinearListView.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'tvTotalFee'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // btn1 to btn3 are bound as fields but get no click listener from this binding.
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btn1'", StrokeColorText.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'btn2'", StrokeColorText.class);
    target.btn3 = Utils.findRequiredViewAsType(source, R.id.btn3, "field 'btn3'", StrokeColorText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.return_price_tv, "field 'priceTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.return_time_tv, "field 'timeTv'", TextView.class);
    target.reasonTv = Utils.findRequiredViewAsType(source, R.id.reson_tv, "field 'reasonTv'", TextView.class);
    target.markTv = Utils.findRequiredViewAsType(source, R.id.mark_tv, "field 'markTv'", TextView.class);
    // call_service and call_seller bind only a click, so no activity field receives them.
    view = Utils.findRequiredView(source, R.id.call_service, "method 'onViewClicked'");
    viewCallService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_seller, "method 'onViewClicked'");
    viewCallSeller = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws, because target is cleared before anything else.
   */
  @Override
  public void unbind() {
    ReturnDetailBuyerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Keep this list in step with the constructor, or a removed view stays referenced by the
    // activity.
    target.toolbarIvBack = null;
    target.toolbarTvTitle = null;
    target.toolbarRightTitle = null;
    target.tvUserName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.ivAddress = null;
    target.addressLayout = null;
    target.returnStatusTv = null;
    target.tvOrderStatus = null;
    target.moreTv = null;
    target.listView = null;
    target.tvTotalFee = null;
    target.tvTime = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.refreshLayout = null;
    target.priceTv = null;
    target.timeTv = null;
    target.reasonTv = null;
    target.markTv = null;

    // Clearing the listeners stops the views from holding on to the activity.
    viewToolbarIvBack.setOnClickListener(null);
    viewToolbarIvBack = null;
    viewCallService.setOnClickListener(null);
    viewCallService = null;
    viewCallSeller.setOnClickListener(null);
    viewCallSeller = null;
  }
}
