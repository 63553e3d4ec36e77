/*
 * Binds PayManageActivity's two text views and routes clicks on four views to its onViewClicked;
 * unbind reverses both. For the four clickable ids, only the view is looked up and no activity
 * field is set. Those views are kept in this object's fields so their listeners can be detached
 * later. A second call to unbind throws IllegalStateException.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class PayManageActivity_ViewBinding implements Unbinder {
  private PayManageActivity target;

  private View toolbarIvBackView;

  private View modifyPayPasswordView;

  private View setPayPasswordView;

  private View forgetPayPasswordView;

  public PayManageActivity_ViewBinding(final PayManageActivity target, View source) {
    this.target = target;

    View view;
    // Both text fields must exist in the layout, or the lookup throws.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvIfSetPassword = Utils.findRequiredViewAsType(source, R.id.tvIfSetPassword, "field 'mTvIfSetPassword'", TextView.class);
    // The description names only the method, because the back button has no field on the activity.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    toolbarIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlModifyPayPassword, "method 'onViewClicked'");
    modifyPayPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSetPayPassword, "method 'onViewClicked'");
    setPayPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlForgetPayPassword, "method 'onViewClicked'");
    forgetPayPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PayManageActivity target = this.target;
    // The first unbind nulls target, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvIfSetPassword = null;

    // Detaching each listener releases the activity that the anonymous listener captured.
    toolbarIvBackView.setOnClickListener(null);
    toolbarIvBackView = null;
    modifyPayPasswordView.setOnClickListener(null);
    modifyPayPasswordView = null;
    setPayPasswordView.setOnClickListener(null);
    setPayPasswordView = null;
    forgetPayPasswordView.setOnClickListener(null);
    forgetPayPasswordView = null;
  }
}
