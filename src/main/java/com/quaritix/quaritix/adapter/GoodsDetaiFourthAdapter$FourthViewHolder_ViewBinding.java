/*
 * Binds the cover image, name, price and display-only label views of a recommended goods row to
 * the holder fields by id. It throws on any missing or wrongly typed view. unbind clears all four
 * fields and the stored target.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class GoodsDetaiFourthAdapter$FourthViewHolder_ViewBinding implements Unbinder {
  private GoodsDetaiFourthAdapter.FourthViewHolder target;

  public GoodsDetaiFourthAdapter$FourthViewHolder_ViewBinding(
      GoodsDetaiFourthAdapter.FourthViewHolder target, View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.ivGoodsCover, "field 'mIvImage'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'mTvGoodsName'", TextView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsPrice, "field 'mTvGoodsPrice'", TextView.class);
    // onlyShowTv maps to the only_show_text view, whose visibility the adapter switches for each
    // item.
    target.onlyShowTv = Utils.findRequiredViewAsType(source, R.id.only_show_text, "field 'onlyShowTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsDetaiFourthAdapter.FourthViewHolder target = this.target;
    // Unbinding twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvGoodsName = null;
    target.mTvGoodsPrice = null;
    target.onlyShowTv = null;
  }
}
