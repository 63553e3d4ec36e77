/*
 * Looks up each view of a comment row by its resource id and stores it in the matching field of a
 * GoodsDetailThridAdapter.ThridViewHolder. unbind later clears those fields. The constructor must
 * run before the holder's fields are read, and unbind may run only once for each binding.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.widget.FlexibleRatingBar;

public class GoodsDetailThridAdapter$ThridViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailThridAdapter.ThridViewHolder target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which takes the field's name as a
   * description so that a missing or wrongly typed view is reported against that field. All ten
   * holder fields are filled here.
   */
  public GoodsDetailThridAdapter$ThridViewHolder_ViewBinding(GoodsDetailThridAdapter.ThridViewHolder target,
      View source) {
    this.target = target;

    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvHead'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
    target.mIvPraise = Utils.findRequiredViewAsType(source, R.id.ivPraise, "field 'mIvPraise'", ImageView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'mTvComment'", TextView.class);
    target.mTvOthersComment = Utils.findRequiredViewAsType(source, R.id.tvOthersComment, "field 'mTvOthersComment'", TextView.class);
    target.mLlOthersCommentRoot = Utils.findRequiredViewAsType(source, R.id.llOthersCommentRoot, "field 'mLlOthersCommentRoot'", LinearLayout.class);
    target.mTvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tvPraiseCount, "field 'mTvPraiseCount'", TextView.class);
    target.mBtnFindMore = Utils.findRequiredViewAsType(source, R.id.btn_findMore, "field 'mBtnFindMore'", Button.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.raiting_bar, "field 'ratingBar'", FlexibleRatingBar.class);
  }

  @Override
  public void unbind() {
    GoodsDetailThridAdapter.ThridViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so a binding can be released only
    // once; target is cleared before the fields for that reason.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvUserName = null;
    target.mTvDate = null;
    target.mIvPraise = null;
    target.mTvComment = null;
    target.mTvOthersComment = null;
    target.mLlOthersCommentRoot = null;
    target.mTvPraiseCount = null;
    target.mBtnFindMore = null;
    target.ratingBar = null;
  }
}
