/*
 * Looks up the two dividers, the image and the text views of a goods row by resource id and stores
 * them in a GoodsFabulousAdapter.GoodsFabulousViewHolder. unbind clears them and throws if the
 * binding was already released.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class GoodsFabulousAdapter$GoodsFabulousViewHolder_ViewBinding implements Unbinder {
  private GoodsFabulousAdapter.GoodsFabulousViewHolder target;

  public GoodsFabulousAdapter$GoodsFabulousViewHolder_ViewBinding(
      GoodsFabulousAdapter.GoodsFabulousViewHolder target, View source) {
    this.target = target;

    // The two dividers are plain View fields, so they use findRequiredView with no type check,
    // while the image and text fields use findRequiredViewAsType.
    target.vDivideTop = Utils.findRequiredView(source, R.id.view_divide_top, "field 'vDivideTop'");
    target.vDivideBottom = Utils.findRequiredView(source, R.id.view_divide_bottom, "field 'vDivideBottom'");
    target.ivGoodsImage = Utils.findRequiredViewAsType(source, R.id.ivGoodsImage, "field 'ivGoodsImage'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsContent = Utils.findRequiredViewAsType(source, R.id.tvGoodsContent, "field 'tvGoodsContent'", TextView.class);
    target.tvGoodsPice = Utils.findRequiredViewAsType(source, R.id.tvGoodsPice, "field 'tvGoodsPice'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsFabulousAdapter.GoodsFabulousViewHolder target = this.target;
    // Because target is cleared before the fields, a repeated unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDivideTop = null;
    target.vDivideBottom = null;
    target.ivGoodsImage = null;
    target.tvGoodsName = null;
    target.tvGoodsContent = null;
    target.tvGoodsPice = null;
  }
}
