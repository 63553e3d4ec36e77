/*
 * Binds the three views of a VerticalScrollAdapter block to the holder: the inner RecyclerView,
 * the More row and its image. unbind clears them. As in the other binding, unbind throws if it is
 * called a second time.
 */
package com.quaritix.quaritix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class VerticalScrollAdapter$VerticalViewHolder_ViewBinding implements Unbinder {
  private VerticalScrollAdapter.VerticalViewHolder target;

  public VerticalScrollAdapter$VerticalViewHolder_ViewBinding(
      VerticalScrollAdapter.VerticalViewHolder target, View source) {
    this.target = target;

    // Each id must exist in the block layout, or the lookup throws with the quoted field name.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.items_vertical_scroll_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRlMore = Utils.findRequiredViewAsType(source, R.id.items_vertical_scroll_rlMore, "field 'mRlMore'", RelativeLayout.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.items_vertical_scroll_ivMore, "field 'mIvMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    VerticalScrollAdapter.VerticalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRlMore = null;
    target.mIvMore = null;
  }
}
