/*
 * Finds the divider, avatar, section title, name, statistics and follow button views of a follow
 * list row and assigns them to the holder fields. It throws if any required view cannot be found
 * or cast. unbind releases them by setting each field to null.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class FollowAdapter$FollowViewHolder_ViewBinding implements Unbinder {
  private FollowAdapter.FollowViewHolder target;

  public FollowAdapter$FollowViewHolder_ViewBinding(FollowAdapter.FollowViewHolder target,
      View source) {
    this.target = target;

    // The divider only needs View methods, so it is looked up without a type cast.
    target.vDivide = Utils.findRequiredView(source, R.id.view_divide, "field 'vDivide'");
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.items_follow_list_ivHead, "field 'mIvHead'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
    target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.items_follow_list_tvFollow, "field 'mTvFollow'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowAdapter.FollowViewHolder target = this.target;
    // Only the first unbind succeeds; once target is cleared, a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDivide = null;
    target.mIvHead = null;
    target.mTvTitle = null;
    target.mTvName = null;
    target.mTvContent = null;
    target.mTvFollow = null;
  }
}
