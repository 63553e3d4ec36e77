/*
 * Connects NFCReadActivity to its layout: the constructor finds the message TextView and gives the
 * back button a debouncing listener that calls onViewClicked, and unbind clears both so the
 * activity no longer holds these views.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class NFCReadActivity_ViewBinding implements Unbinder {
  private NFCReadActivity target;

  private View backView;

  public NFCReadActivity_ViewBinding(final NFCReadActivity target, View source) {
    this.target = target;

    View view;
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'mTvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NFCReadActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
