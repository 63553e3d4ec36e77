/*
 * Binds the order-confirmation screen's views into the activity's fields and routes taps on five
 * views to the activity's single onViewClicked handler. The views are the confirm button, the
 * toolbar back icon, the address row, the decrease icon and the add icon. The constructor must run
 * once with the inflated root view, before the activity touches any bound field. unbind reverses
 * it exactly once: it nulls every field it filled, then detaches the five listeners through the
 * view references kept here. A second unbind throws.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.suke.widget.SwitchButton;
import com.quaritix.quaritix.R;

public class ConfrimOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, and that null is what marks the
   * bindings as already cleared.
   */
  private ConfrimOrderActivity target;

  /**
   * Kept so unbind can still detach the listener after target.mBtnConfirmOrder has been nulled.
   */
  private View viewConfirmOrder;

  /**
   * The back icon has no field in the activity, so this reference is the only handle unbind has
   * for removing its listener.
   */
  private View viewBack;

  /**
   * Address row reference, held only so unbind can detach its click listener.
   */
  private View viewAddress;

  /**
   * Decrease-icon reference, held only for listener removal in unbind.
   */
  private View viewDecrease;

  /**
   * Add-icon reference, held only for listener removal in unbind.
   */
  private View viewAdd;

  /**
   * Every lookup below is a required one, so a layout missing any of these ids, or holding a view
   * of the wrong type, fails here instead of leaving a null field behind. The quoted string names
   * the field in that failure message.
   */
  public ConfrimOrderActivity_ViewBinding(final ConfrimOrderActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mTvConsignee = Utils.findRequiredViewAsType(source, R.id.tvConsignee, "field 'mTvConsignee'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'mTvPhone'", TextView.class);
    target.mTvDetailAddress = Utils.findRequiredViewAsType(source, R.id.tvDetailAddress, "field 'mTvDetailAddress'", TextView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvHead'", ImageView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'mTvNickName'", TextView.class);
    target.mIvGoodsCover = Utils.findRequiredViewAsType(source, R.id.ivGoodsCover, "field 'mIvGoodsCover'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'mTvGoodsName'", TextView.class);
    target.mTvGoodsContent = Utils.findRequiredViewAsType(source, R.id.tvGoodsContent, "field 'mTvGoodsContent'", TextView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsPrice, "field 'mTvGoodsPrice'", TextView.class);
    target.mTvGoodsSdtore = Utils.findRequiredViewAsType(source, R.id.tvGoodsStore, "field 'mTvGoodsSdtore'", TextView.class);
    target.mTvBuyCount = Utils.findRequiredViewAsType(source, R.id.tvBuyCount, "field 'mTvBuyCount'", TextView.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.activity_confirm_order_switchbutton, "field 'mSwitchButton'", SwitchButton.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'mLlBottom'", LinearLayout.class);
    target.mTvPostage = Utils.findRequiredViewAsType(source, R.id.tvPostage, "field 'mTvPostage'", TextView.class);
    target.mTvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'mTvTotalFee'", TextView.class);
    target.mETLeavingMessage = Utils.findRequiredViewAsType(source, R.id.etLeavingMessage, "field 'mETLeavingMessage'", EditText.class);
    // Looked up as a plain View first, so the same instance is cast into the typed field and also
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.btnConfirmOrder, "field 'mBtnConfirmOrder' and method 'onViewClicked'");
    target.mBtnConfirmOrder = Utils.castView(view, R.id.btnConfirmOrder, "field 'mBtnConfirmOrder'", Button.class);
    viewConfirmOrder = view;
    // The debouncing listener suppresses rapid repeat taps, so a double tap on confirm does not
    // reach the handler twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same method, so onViewClicked must tell the sources apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    target.mTvDefaultAddressEmpty = Utils.findRequiredViewAsType(source, R.id.tv_default_address_empty, "field 'mTvDefaultAddressEmpty'", TextView.class);
    target.discountsTv = Utils.findRequiredViewAsType(source, R.id.discounts_tv, "field 'discountsTv'", TextView.class);
    // Only the method is bound for this id, so the activity gets no field for the back icon.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_confirm_order_rlAddress, "method 'onViewClicked'");
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDecrease, "method 'onViewClicked'");
    viewDecrease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAdd, "method 'onViewClicked'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local variable so this.target can be cleared before the fields are nulled
    // through the local.
    ConfrimOrderActivity target = this.target;
    // Guards against a double unbind; the first call has already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mTvConsignee = null;
    target.mTvPhone = null;
    target.mTvDetailAddress = null;
    target.mIvHead = null;
    target.mTvNickName = null;
    target.mIvGoodsCover = null;
    target.mTvGoodsName = null;
    target.mTvGoodsContent = null;
    target.mTvGoodsPrice = null;
    target.mTvGoodsSdtore = null;
    target.mTvBuyCount = null;
    target.mSwitchButton = null;
    target.mLlBottom = null;
    target.mTvPostage = null;
    target.mTvTotalFee = null;
    target.mETLeavingMessage = null;
    target.mBtnConfirmOrder = null;
    target.mTvDefaultAddressEmpty = null;
    target.discountsTv = null;

    // The anonymous listeners capture the final target parameter, so removing them stops the views
    // from keeping the activity reachable.
    viewConfirmOrder.setOnClickListener(null);
    viewConfirmOrder = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewDecrease.setOnClickListener(null);
    viewDecrease = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
