/*
 * Wires the goods row holder's six view fields to views found by id in a row layout, and clears
 * them again on unbind. The constructor looks up each id once and fails if the view is absent or
 * of the wrong type. unbind may run only once.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class NoteDetailGoodsAdapter$GoodsViewHolder_ViewBinding implements Unbinder {
  private NoteDetailGoodsAdapter.GoodsViewHolder target;

  public NoteDetailGoodsAdapter$GoodsViewHolder_ViewBinding(NoteDetailGoodsAdapter.GoodsViewHolder target,
      View source) {
    this.target = target;

    target.mIvGoodsCover = Utils.findRequiredViewAsType(source, R.id.ivGoodsCover, "field 'mIvGoodsCover'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'mTvGoodsName'", TextView.class);
    target.mTvGoodsContent = Utils.findRequiredViewAsType(source, R.id.tvGoodsContent, "field 'mTvGoodsContent'", TextView.class);
    target.mTvCollect = Utils.findRequiredViewAsType(source, R.id.tvCollect, "field 'mTvCollect'", TextView.class);
    // The divider fields need no cast, so they are looked up as plain View.
    target.vDivideTop = Utils.findRequiredView(source, R.id.view_divide_top, "field 'vDivideTop'");
    target.vDivideBottom = Utils.findRequiredView(source, R.id.view_divide_bottom, "field 'vDivideBottom'");
  }

  @Override
  public void unbind() {
    NoteDetailGoodsAdapter.GoodsViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released just
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGoodsCover = null;
    target.mTvGoodsName = null;
    target.mTvGoodsContent = null;
    target.mTvCollect = null;
    target.vDivideTop = null;
    target.vDivideBottom = null;
  }
}
