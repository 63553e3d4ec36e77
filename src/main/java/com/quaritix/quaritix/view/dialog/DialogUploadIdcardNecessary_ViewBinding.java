/*
 * Wires the delete icon in the bound dialog's view to its onViewClicked method through a
 * debouncing click listener, and undoes that wiring in unbind.
 */
package com.quaritix.quaritix.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class DialogUploadIdcardNecessary_ViewBinding implements Unbinder {
  private DialogUploadIdcardNecessary target;

  private View deleteView;

  public DialogUploadIdcardNecessary_ViewBinding(DialogUploadIdcardNecessary target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_upload_idcard_necessary_ivDelete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is nulled on the first call. Clearing the listener
    // also drops the listener's captured reference to target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
