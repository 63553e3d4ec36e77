/*
 * Connects NewAddressActivity's fields to views in its layout and sends clicks on the save title,
 * back button and address row to onViewClicked through debouncing listeners, which unbind later
 * clears.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class NewAddressActivity_ViewBinding implements Unbinder {
  private NewAddressActivity target;

  private View rightTitleView;

  private View addressRootView;

  private View backView;

  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here during binding
   * instead of later at first use.
   */
  public NewAddressActivity_ViewBinding(final NewAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mEtConsignee = Utils.findRequiredViewAsType(source, R.id.etConsignee, "field 'mEtConsignee'", EditText.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'mEtPhone'", EditText.class);
    target.mEtDetailAddress = Utils.findRequiredViewAsType(source, R.id.etDetailAddress, "field 'mEtDetailAddress'", EditText.class);
    target.cbIsDefault = Utils.findRequiredViewAsType(source, R.id.cbIsDefault, "field 'cbIsDefault'", CheckBox.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'tvTitle'", TextView.class);
    // The save title is both a bound field and a click target, so its view is found once, cast to
    // TextView for the field, and kept in rightTitleView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'rightTitle' and method 'onViewClicked'");
    target.rightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'rightTitle'", TextView.class);
    rightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // defaultLayout is bound as a plain View, which matches its field type.
    target.defaultLayout = Utils.findRequiredView(source, R.id.layoutDefault, "field 'defaultLayout'");
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button and address row have no fields; their views are kept only so unbind can
    // detach the listeners.
    view = Utils.findRequiredView(source, R.id.llAddressRoot, "method 'onViewClicked'");
    addressRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewAddressActivity target = this.target;
    // A second call throws, because target is cleared on the first; the fields are nulled before
    // the listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtConsignee = null;
    target.mTvAddress = null;
    target.mEtPhone = null;
    target.mEtDetailAddress = null;
    target.cbIsDefault = null;
    target.tvTitle = null;
    target.rightTitle = null;
    target.defaultLayout = null;

    // Removing each listener stops late clicks from reaching the activity once its views are
    // released.
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    backView.setOnClickListener(null);
    backView = null;
    addressRootView.setOnClickListener(null);
    addressRootView = null;
  }
}
