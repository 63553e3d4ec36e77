/*
 * Binds the five views of a note row into NoteFabulousAdapter.NoteFabulousViewHolder and clears
 * them on unbind. Both dividers are found as plain View, while the image and the two text fields
 * are looked up and cast to their types; a missing id or a wrong type fails the lookup.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class NoteFabulousAdapter$NoteFabulousViewHolder_ViewBinding implements Unbinder {
  private NoteFabulousAdapter.NoteFabulousViewHolder target;

  public NoteFabulousAdapter$NoteFabulousViewHolder_ViewBinding(NoteFabulousAdapter.NoteFabulousViewHolder target,
      View source) {
    this.target = target;

    target.vDivideTop = Utils.findRequiredView(source, R.id.view_divide_top, "field 'vDivideTop'");
    target.vDivideBottom = Utils.findRequiredView(source, R.id.view_divide_bottom, "field 'vDivideBottom'");
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteFabulousAdapter.NoteFabulousViewHolder target = this.target;
    // Calling unbind twice throws here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDivideTop = null;
    target.vDivideBottom = null;
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvContent = null;
  }
}
