/*
 * Connects a DialogOrderReturn instance to its inflated views. The constructor looks up each
 * required id under the source view, casts it to the field's declared type and stores it on the
 * target. It also attaches debounced click listeners that route the short-text row, the cancel
 * view and the confirm view to onViewClicked. The three clickable views are kept here so unbind
 * can detach their listeners after nulling the target's fields. The binding is single-use: once
 * unbind has cleared it, a second call throws IllegalStateException.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class DialogOrderReturn_ViewBinding implements Unbinder {
  private DialogOrderReturn target;

  private View llShortTextRootView;
  private View tvCancleView;
  private View tvSureView;

  public DialogOrderReturn_ViewBinding(final DialogOrderReturn target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing from the
    // layout or the view has a different type, so the layout and the field types must stay in
    // step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.editShortText = Utils.findRequiredViewAsType(source, R.id.editShortText, "field 'editShortText'", TextView.class);
    target.tvShortText = Utils.findRequiredViewAsType(source, R.id.tvShortText, "field 'tvShortText'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llShortTextRoot, "field 'llShortTextRoot' and method 'onViewClicked'");
    target.llShortTextRoot = Utils.castView(view, R.id.llShortTextRoot, "field 'llShortTextRoot'", LinearLayout.class);
    llShortTextRootView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after an accepted one, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", EditText.class);
    target.llLongTextRoot = Utils.findRequiredViewAsType(source, R.id.llLongTextRoot, "field 'llLongTextRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onViewClicked'");
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    tvCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogOrderReturn target = this.target;
    // Guards against a second unbind; the target reference is cleared first so that a repeat call
    // sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.editShortText = null;
    target.tvShortText = null;
    target.llShortTextRoot = null;
    target.editPrice = null;
    target.llLongTextRoot = null;
    target.tvCancle = null;
    target.tvSure = null;

    // Listeners are cleared through the views stored here rather than through the target, because
    // the target's fields were nulled just above.
    llShortTextRootView.setOnClickListener(null);
    llShortTextRootView = null;
    tvCancleView.setOnClickListener(null);
    tvCancleView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
