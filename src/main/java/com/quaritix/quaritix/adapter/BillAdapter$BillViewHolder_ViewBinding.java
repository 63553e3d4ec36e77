/*
 * Looks up the six views of a bill row by id in the row view and assigns them to the
 * BillViewHolder fields: top and bottom dividers, head icon, and the type, date and amount texts.
 * unbind later nulls the same six fields.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class BillAdapter$BillViewHolder_ViewBinding implements Unbinder {
  private BillAdapter.BillViewHolder target;

  public BillAdapter$BillViewHolder_ViewBinding(BillAdapter.BillViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws when an id is absent, so items_bill must declare every id used here;
    // the two dividers are kept as plain View.
    target.vDivide = Utils.findRequiredView(source, R.id.view_divide, "field 'vDivide'");
    target.vDivideBottom = Utils.findRequiredView(source, R.id.view_divide_bottom, "field 'vDivideBottom'");
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvHead'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'mTvType'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'mTvMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    BillAdapter.BillViewHolder target = this.target;
    // Unbinding twice throws; this.target is cleared before the fields, so a repeated call cannot
    // touch the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDivide = null;
    target.vDivideBottom = null;
    target.mIvHead = null;
    target.mTvType = null;
    target.mTvDate = null;
    target.mTvMoney = null;
  }
}
