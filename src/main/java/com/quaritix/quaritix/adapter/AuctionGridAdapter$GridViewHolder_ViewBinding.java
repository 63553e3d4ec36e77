/*
 * Connects a grid cell view holder's image and label fields to the views with matching ids inside
 * its inflated row, and clears those fields again on unbind.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class AuctionGridAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private AuctionGridAdapter.GridViewHolder target;

  public AuctionGridAdapter$GridViewHolder_ViewBinding(AuctionGridAdapter.GridViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the row
    // layout must contain both ids.
    target.ivTypeRes = Utils.findRequiredViewAsType(source, R.id.items_auction_ivImage, "field 'ivTypeRes'", ImageView.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tvTypeName, "field 'tvTypeName'", TextView.class);
  }

  @Override
  public void unbind() {
    AuctionGridAdapter.GridViewHolder target = this.target;
    // A second unbind call fails loudly; the target reference is dropped before its fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTypeRes = null;
    target.tvTypeName = null;
  }
}
