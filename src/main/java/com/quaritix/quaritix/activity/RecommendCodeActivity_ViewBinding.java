/*
 * Constructed with the activity and its root view, it copies seven views into the activity's
 * fields and sets a debouncing click listener on the back button and the right title, both leading
 * to onViewClicked. Each required lookup throws if its id is missing or has the wrong type, so all
 * of the activity's fields are set once construction returns. unbind runs once, after which target
 * is null and any further call throws.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

/**
 * Binds RecommendCodeActivity's poster views and its back and share click targets. unbind
 * reverses every step.
 */
public class RecommendCodeActivity_ViewBinding implements Unbinder {
  private RecommendCodeActivity target;

  /**
   * Kept only so that unbind can remove the listeners set on these two views.
   */
  private View toolbarIvBackView;

  private View toolbarRightTitleView;

  public RecommendCodeActivity_ViewBinding(final RecommendCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    // The right title is both a field and a click target, so the same view is used for the
    // listener and, after a type-checked cast, for mTvRightTitle.
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'mTvRightTitle' and method 'onViewClicked'");
    target.mTvRightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'mTvRightTitle'", TextView.class);
    toolbarRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlPosterRoot = Utils.findRequiredViewAsType(source, R.id.llPosterRoot, "field 'mLlPosterRoot'", LinearLayout.class);
    target.mIvGoodsCover = Utils.findRequiredViewAsType(source, R.id.ivGoodsCover, "field 'mIvGoodsCover'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'mTvGoodsName'", TextView.class);
    target.mTvRebateAmount = Utils.findRequiredViewAsType(source, R.id.tvRebateAmount, "field 'mTvRebateAmount'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.ivQrCode, "field 'mIvQrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    toolbarIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as finished before the fields and listeners are
    // cleared.
    this.target = null;

    target.mTvTitle = null;
    target.mTvRightTitle = null;
    target.mLlPosterRoot = null;
    target.mIvGoodsCover = null;
    target.mTvGoodsName = null;
    target.mTvRebateAmount = null;
    target.mIvQrCode = null;

    toolbarRightTitleView.setOnClickListener(null);
    toolbarRightTitleView = null;
    toolbarIvBackView.setOnClickListener(null);
    toolbarIvBackView = null;
  }
}
