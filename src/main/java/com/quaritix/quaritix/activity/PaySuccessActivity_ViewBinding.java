/*
 * Binds PaySuccessActivity's fee text view and routes clicks on the look-order button and the back
 * button to onViewClicked. unbind nulls the field, then detaches both listeners through the views
 * kept here. A second call throws IllegalStateException.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  /**
   * Kept because no activity field refers to this view, so unbind has no other way to reach it.
   */
  private View lookOrderView;

  private View toolbarIvBackView;

  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPayFee = Utils.findRequiredViewAsType(source, R.id.tvPayFee, "field 'mTvPayFee'", TextView.class);
    // Looked up only for its click; a missing btnLookOrder id throws with this description.
    view = Utils.findRequiredView(source, R.id.btnLookOrder, "method 'onViewClicked'");
    lookOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    toolbarIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat unbind hits the guard above.
    this.target = null;

    target.mTvPayFee = null;

    // Removes the listener so the view no longer holds the activity through it.
    lookOrderView.setOnClickListener(null);
    lookOrderView = null;
    toolbarIvBackView.setOnClickListener(null);
    toolbarIvBackView = null;
  }
}
