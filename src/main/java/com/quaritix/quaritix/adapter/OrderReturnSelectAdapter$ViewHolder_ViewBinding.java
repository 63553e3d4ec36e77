/*
 * Looks up each view of one goods row by its resource id and stores it in the matching field of an
 * OrderReturnSelectAdapter.ViewHolder, then clears those fields again on unbind. All lookups
 * happen once, in the constructor. unbind can succeed only once per instance: it drops its own
 * target reference before nulling the fields, and a second call finds it null and throws.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class OrderReturnSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderReturnSelectAdapter.ViewHolder target;

  public OrderReturnSelectAdapter$ViewHolder_ViewBinding(OrderReturnSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the row layout has no view with this id or
    // the view is not the given class; the quoted field name appears in that error message.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.selectClickLayout = Utils.findRequiredViewAsType(source, R.id.select_click_layout, "field 'selectClickLayout'", LinearLayout.class);
    target.ivGoodsCover = Utils.findRequiredViewAsType(source, R.id.ivGoodsCover, "field 'ivGoodsCover'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsContent = Utils.findRequiredViewAsType(source, R.id.tvGoodsContent, "field 'tvGoodsContent'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsPrice, "field 'tvGoodsPrice'", TextView.class);
    target.tvApplyRefund = Utils.findRequiredViewAsType(source, R.id.tvApplyRefund, "field 'tvApplyRefund'", TextView.class);
    target.itemsBoughtOrderLlGoodsInfoRoot = Utils.findRequiredViewAsType(source, R.id.items_bought_order_llGoodsInfoRoot, "field 'itemsBoughtOrderLlGoodsInfoRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderReturnSelectAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelect = null;
    target.selectClickLayout = null;
    target.ivGoodsCover = null;
    target.tvGoodsName = null;
    target.tvGoodsContent = null;
    target.tvGoodsPrice = null;
    target.tvApplyRefund = null;
    target.itemsBoughtOrderLlGoodsInfoRoot = null;
  }
}
