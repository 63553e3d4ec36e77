/*
 * Connects an InviteRecommentAdapter.InviteViewHolder to its row. The constructor finds the
 * number, avatar, nickname and content views in the source view and assigns them to the holder,
 * and unbind nulls all four. The stored target is cleared first, so a second unbind throws
 * IllegalStateException.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class InviteRecommentAdapter$InviteViewHolder_ViewBinding implements Unbinder {
  private InviteRecommentAdapter.InviteViewHolder target;

  public InviteRecommentAdapter$InviteViewHolder_ViewBinding(
      InviteRecommentAdapter.InviteViewHolder target, View source) {
    this.target = target;

    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'mTvNumber'", TextView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvHead'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'mTvNickname'", TextView.class);
    // The content view must exist in the layout even though the holder hides it right after
    // binding.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteRecommentAdapter.InviteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNumber = null;
    target.mIvHead = null;
    target.mTvNickname = null;
    target.mTvContent = null;
  }
}
