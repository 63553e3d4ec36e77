/*
 * Connects the seller's ship-goods screen to ShipGoodsActivity: buyer header, address block,
 * shipping type and company choice, tracking number input, goods list, total and confirm button.
 * Six views get debounced listeners that all call onViewClicked, which separates them by view id.
 * Every clicked view here is also an activity field, so the stored view references exist only for
 * unbind to detach listeners. Construction needs the inflated layout, and after unbind all fields
 * are null and the listeners are gone.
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

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.StrokeColorText;

/**
 * Binds ShipGoodsActivity's order, address and shipping views and sends their clicks to
 * onViewClicked.
 */
public class ShipGoodsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. It is non-null from construction until unbind, and null afterwards
   * makes a second unbind throw.
   */
  private ShipGoodsActivity target;

  /**
   * These six hold the clicked views so unbind can call setOnClickListener(null) on each. The
   * activity's own fields for the same views are nulled separately.
   */
  private View viewToolbarIvBack;

  private View viewShipTypeLayout;

  private View viewRlShipCompany;

  private View viewEditAddress;

  private View viewScanImage;

  private View viewBtnConfrim;

  public ShipGoodsActivity_ViewBinding(final ShipGoodsActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or has the wrong type, so
    // every bound field is non-null once construction returns.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "field 'toolbarIvBack' and method 'onViewClicked'");
    // The back control is cast to LinearLayout, so a layout change to another type fails here at
    // binding time.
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
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.llHeadRoot = Utils.findRequiredViewAsType(source, R.id.llHeadRoot, "field 'llHeadRoot'", LinearLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvBoughtStatus = Utils.findRequiredViewAsType(source, R.id.tvBoughtStatus, "field 'tvBoughtStatus'", TextView.class);
    target.tvContactSeller = Utils.findRequiredViewAsType(source, R.id.tvContactSeller, "field 'tvContactSeller'", TextView.class);
    // headerView is cast to RelativeLayout. If the layout changes its type, binding throws at
    // once, not on first use.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", RelativeLayout.class);
    target.viewDivideTop = Utils.findRequiredViewAsType(source, R.id.view_divide_top, "field 'viewDivideTop'", View.class);
    // Bound from the id refresh_layout into mRefreshLayout, so keep that id when editing the
    // layout.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.shipTypeTv = Utils.findRequiredViewAsType(source, R.id.ship_type_tv, "field 'shipTypeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ship_type_layout, "field 'shipTypeLayout' and method 'onViewClicked'");
    target.shipTypeLayout = Utils.castView(view, R.id.ship_type_layout, "field 'shipTypeLayout'", RelativeLayout.class);
    viewShipTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ship_type_layout_withline is a separate view from ship_type_layout and gets no listener.
    target.shipWithLineLayout = Utils.findRequiredViewAsType(source, R.id.ship_type_layout_withline, "field 'shipWithLineLayout'", View.class);
    target.companyNameTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ship_company, "field 'rlShipCompany' and method 'onViewClicked'");
    target.rlShipCompany = Utils.castView(view, R.id.rl_ship_company, "field 'rlShipCompany'", RelativeLayout.class);
    viewRlShipCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.selectClickLayout = Utils.findRequiredViewAsType(source, R.id.select_click_layout, "field 'selectClickLayout'", LinearLayout.class);
    // edit_address is bound as a plain View into editAddressBtn, so any view type passes the cast.
    view = Utils.findRequiredView(source, R.id.edit_address, "field 'editAddressBtn' and method 'onViewClicked'");
    target.editAddressBtn = Utils.castView(view, R.id.edit_address, "field 'editAddressBtn'", View.class);
    viewEditAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editAddressLayout = Utils.findRequiredViewAsType(source, R.id.edit_address_layout, "field 'editAddressLayout'", View.class);
    view = Utils.findRequiredView(source, R.id.scan_image, "field 'scanImage' and method 'onViewClicked'");
    target.scanImage = Utils.castView(view, R.id.scan_image, "field 'scanImage'", ImageView.class);
    viewScanImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editShipCode = Utils.findRequiredViewAsType(source, R.id.edit_ship_code, "field 'editShipCode'", EditText.class);
    target.shipCodeLayout = Utils.findRequiredViewAsType(source, R.id.ship_code_layout, "field 'shipCodeLayout'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LinearListView.class);
    target.goodsHeaderLayout = Utils.findRequiredViewAsType(source, R.id.goods_header_layout, "field 'goodsHeaderLayout'", View.class);
    target.traceLayout = Utils.findRequiredViewAsType(source, R.id.trace_layout, "field 'traceLayout'", View.class);
    target.mTvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'mTvTotalFee'", TextView.class);
    // btn_confrim is cast to the app's StrokeColorText, so the layout must use that view there or
    // binding throws.
    view = Utils.findRequiredView(source, R.id.btn_confrim, "field 'confrimBtn' and method 'onViewClicked'");
    target.confrimBtn = Utils.castView(view, R.id.btn_confrim, "field 'confrimBtn'", StrokeColorText.class);
    viewBtnConfrim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shipGoodsBottomLayout = Utils.findRequiredViewAsType(source, R.id.ship_goods_bottom_layout, "field 'shipGoodsBottomLayout'", LinearLayout.class);
    // The id more_tv feeds the field moreTv.
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'moreTv'", TextView.class);
    target.titlebarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebarLayout'", View.class);
  }

  /**
   * Throws on a second call. target is cleared first, so that check holds even if a later line
   * fails.
   */
  @Override
  public void unbind() {
    ShipGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in constructor order. A view newly bound there must also be nulled here.
    target.toolbarIvBack = null;
    target.toolbarTvTitle = null;
    target.toolbarRightTitle = null;
    target.ivHead = null;
    target.llHeadRoot = null;
    target.tvNickname = null;
    target.tvBoughtStatus = null;
    target.tvContactSeller = null;
    target.headerView = null;
    target.viewDivideTop = null;
    target.mRefreshLayout = null;
    target.shipTypeTv = null;
    target.shipTypeLayout = null;
    target.shipWithLineLayout = null;
    target.companyNameTv = null;
    target.rlShipCompany = null;
    target.tvUserName = null;
    target.tvPhone = null;
    target.ivSelect = null;
    target.tvAddress = null;
    target.selectClickLayout = null;
    target.editAddressBtn = null;
    target.editAddressLayout = null;
    target.scanImage = null;
    target.editShipCode = null;
    target.shipCodeLayout = null;
    target.listView = null;
    target.goodsHeaderLayout = null;
    target.traceLayout = null;
    target.mTvTotalFee = null;
    target.confrimBtn = null;
    target.shipGoodsBottomLayout = null;
    target.moreTv = null;
    target.titlebarLayout = null;

    // Clearing the listeners stops the views from holding on to the activity.
    viewToolbarIvBack.setOnClickListener(null);
    // Detaching is needed because each listener calls the activity it captured directly, not
    // through the target field.
    viewToolbarIvBack = null;
    viewShipTypeLayout.setOnClickListener(null);
    viewShipTypeLayout = null;
    viewRlShipCompany.setOnClickListener(null);
    viewRlShipCompany = null;
    viewEditAddress.setOnClickListener(null);
    viewEditAddress = null;
    viewScanImage.setOnClickListener(null);
    viewScanImage = null;
    viewBtnConfrim.setOnClickListener(null);
    viewBtnConfrim = null;
  }
}
