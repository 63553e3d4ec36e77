/*
 * Connects a HorizontalScrollBitmapAdapter.BitmapHolder to its row. The constructor finds the
 * image, the remove button and the root RelativeLayout in the source view and stores them on the
 * holder, and unbind nulls those three fields. The target field records whether the bindings are
 * still live, so unbinding twice throws an IllegalStateException.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class HorizontalScrollBitmapAdapter$BitmapHolder_ViewBinding implements Unbinder {
  private HorizontalScrollBitmapAdapter.BitmapHolder target;

  public HorizontalScrollBitmapAdapter$BitmapHolder_ViewBinding(
      HorizontalScrollBitmapAdapter.BitmapHolder target, View source) {
    this.target = target;

    // Each lookup fails if its id is absent from the layout.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'mIvImage'", ImageView.class);
    target.mIvRemove = Utils.findRequiredViewAsType(source, R.id.ivRemove, "field 'mIvRemove'", ImageView.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'mRlRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HorizontalScrollBitmapAdapter.BitmapHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mIvRemove = null;
    target.mRlRoot = null;
  }
}
