/*
 * Wires views from a layout into the fields of OrderDetailSellerActivity and hooks its back button
 * to the activity's onViewClicked. The constructor does every lookup at once against source, so
 * each listed id must exist with the stated type. unbind then clears the same fields and the
 * listener. It can run only once per binding, because it nulls target and a second call throws.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.StrokeColorText;

public class OrderDetailSellerActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields. unbind nulls it, and that null is also how a
   * repeat call is detected.
   */
  private OrderDetailSellerActivity target;

  /**
   * Kept only so unbind can detach the click listener, since the activity has no field for the
   * back view.
   */
  private View toolbarIvBackView;

  public OrderDetailSellerActivity_ViewBinding(final OrderDetailSellerActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field if the id is missing or the
    // view is of another class. A layout change therefore shows up here rather than as a later
    // NullPointerException.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'mTvOrderStatus'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'mTvPhone'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", TextView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'mTvNickName'", TextView.class);
    target.mTvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'mTvTotalFee'", TextView.class);
    target.mTvFlag01 = Utils.findRequiredViewAsType(source, R.id.items_bought_order_tvExtend, "field 'mTvFlag01'", StrokeColorText.class);
    target.mTvFlag02 = Utils.findRequiredViewAsType(source, R.id.items_bought_order_tvLogistics, "field 'mTvFlag02'", StrokeColorText.class);
    target.mTvFlag03 = Utils.findRequiredViewAsType(source, R.id.itmes_bought_order_tvOrderStatus, "field 'mTvFlag03'", StrokeColorText.class);
    target.mIvAdddress = Utils.findRequiredViewAsType(source, R.id.ivAddress, "field 'mIvAdddress'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LinearListView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    // Stored as a plain View with no class check, so any view type under this id is accepted.
    target.unUseTimeTv = Utils.findRequiredView(source, R.id.tvContactSeller, "field 'unUseTimeTv'");
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'moreTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    toolbarIvBackView = view;
    // The debouncing listener filters near-simultaneous repeated clicks before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailSellerActivity target = this.target;
    // Reading target into a local and then nulling the field makes the binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mTvTime = null;
    target.mTvOrderStatus = null;
    target.mTvUserName = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mTvNickName = null;
    target.mTvTotalFee = null;
    target.mTvFlag01 = null;
    target.mTvFlag02 = null;
    target.mTvFlag03 = null;
    target.mIvAdddress = null;
    target.listView = null;
    target.ivHead = null;
    target.unUseTimeTv = null;
    target.moreTv = null;

    // Removing the listener drops the anonymous class's hold on the activity through target.
    toolbarIvBackView.setOnClickListener(null);
    toolbarIvBackView = null;
  }
}
