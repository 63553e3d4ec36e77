/*
 * Binds the two views of one image row, found by id in the row's inflated view, into the holder's
 * fields when the binding is built, and sets them back to null when unbind is called. A missing
 * view id makes the lookup throw instead of leaving a field null.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private ImageAdapter.ImageViewHolder target;

  public ImageAdapter$ImageViewHolder_ViewBinding(ImageAdapter.ImageViewHolder target, View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'mIvImage'", ImageView.class);
    target.vDivideBottom = Utils.findRequiredView(source, R.id.view_divide_bottom, "field 'vDivideBottom'");
  }

  @Override
  public void unbind() {
    ImageAdapter.ImageViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.vDivideBottom = null;
  }
}
