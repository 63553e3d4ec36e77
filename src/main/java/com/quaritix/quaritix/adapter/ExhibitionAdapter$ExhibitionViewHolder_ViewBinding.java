/*
 * Looks up the four child views of an exhibition row by id and assigns them to the matching holder
 * fields. It fails at once if a view is missing or has the wrong type. unbind later clears those
 * fields so the holder no longer references the views.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ExhibitionAdapter$ExhibitionViewHolder_ViewBinding implements Unbinder {
  private ExhibitionAdapter.ExhibitionViewHolder target;

  public ExhibitionAdapter$ExhibitionViewHolder_ViewBinding(
      ExhibitionAdapter.ExhibitionViewHolder target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'mIvCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    ExhibitionAdapter.ExhibitionViewHolder target = this.target;
    // A second unbind call throws, because the first call has already cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvAddress = null;
  }
}
