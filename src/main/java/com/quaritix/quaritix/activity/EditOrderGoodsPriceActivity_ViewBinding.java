/*
 * Wires the views of an inflated edit-order-goods-price layout into the fields of an
 * EditOrderGoodsPriceActivity and sends clicks on the back button, the right title and the
 * ship-price row to its onViewClicked. The constructor does all lookups and listener setup in one
 * pass. unbind reverses it by clearing the activity's fields and detaching the listeners, and it
 * can run only once.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class EditOrderGoodsPriceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses the null value to detect a second call.
   */
  private EditOrderGoodsPriceActivity target;

  /**
   * These references to the clickable views are kept so unbind can remove their listeners. This
   * covers the ship-price row too, which has no field on the activity.
   */
  private View viewToolbarIvBack;

  private View viewToolbarRightTitle;

  private View viewSelectShipPriceLayout;

  public EditOrderGoodsPriceActivity_ViewBinding(final EditOrderGoodsPriceActivity target,
                                                 View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout.
    // castView then checks that the view really is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "field 'toolbarIvBack' and method 'onViewClicked'");
    target.toolbarIvBack = Utils.castView(view, R.id.toolbar_ivBack, "field 'toolbarIvBack'", LinearLayout.class);
    viewToolbarIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'toolbarTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'toolbarRightTitle' and method 'onViewClicked'");
    target.toolbarRightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'toolbarRightTitle'", TextView.class);
    viewToolbarRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titlebarLayout = Utils.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", EditText.class);
    target.editFreight = Utils.findRequiredViewAsType(source, R.id.edit_freight, "field 'editFreight'", EditText.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'numberTv'", TextView.class);
    target.priceTipTv = Utils.findRequiredViewAsType(source, R.id.left_tip_1, "field 'priceTipTv'", TextView.class);
    target.changeFreightTv = Utils.findRequiredViewAsType(source, R.id.edit_freight1, "field 'changeFreightTv'", TextView.class);
    // This row gets only a click handler, so the view is stored here and never on the target.
    view = Utils.findRequiredView(source, R.id.select_ship_price_layout, "method 'onViewClicked'");
    viewSelectShipPriceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditOrderGoodsPriceActivity target = this.target;
    // A second unbind throws instead of silently clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarIvBack = null;
    target.toolbarTvTitle = null;
    target.toolbarRightTitle = null;
    target.titlebarLayout = null;
    target.editPrice = null;
    target.editFreight = null;
    target.numberTv = null;
    target.priceTipTv = null;
    target.changeFreightTv = null;

    // Dropping the listeners releases the anonymous classes, which capture the activity. Without
    // this the views would keep it reachable.
    viewToolbarIvBack.setOnClickListener(null);
    viewToolbarIvBack = null;
    viewToolbarRightTitle.setOnClickListener(null);
    viewToolbarRightTitle = null;
    viewSelectShipPriceLayout.setOnClickListener(null);
    viewSelectShipPriceLayout = null;
  }
}
