/*
 * Finds the cover image, name and price views of a search-result row by resource id and stores
 * them in a GoodsFliterAdapter.FliterViewHolder. unbind clears them and throws if the binding was
 * already released.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class GoodsFliterAdapter$FliterViewHolder_ViewBinding implements Unbinder {
  private GoodsFliterAdapter.FliterViewHolder target;

  public GoodsFliterAdapter$FliterViewHolder_ViewBinding(GoodsFliterAdapter.FliterViewHolder target, View source) {
    this.target = target;

    // The cover field is bound to the layout id items_search_goods_ivImage, which differs from the
    // field name mIvCover.
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.items_search_goods_ivImage, "field 'mIvCover'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvGoodsName'", TextView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'mTvGoodsPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsFliterAdapter.FliterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvGoodsName = null;
    target.mTvGoodsPrice = null;
  }
}
