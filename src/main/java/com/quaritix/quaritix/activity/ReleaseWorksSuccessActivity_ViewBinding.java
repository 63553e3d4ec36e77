/*
 * Connects the success screen's three display views and two click targets to
 * ReleaseWorksSuccessActivity. Both clicks go to the one onViewClicked, which tells them apart by
 * view id. The two clicked views are kept only so unbind can detach their listeners.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

/**
 * Binds the title, the cover and name of the released work and the two click targets of the
 * release success screen to the activity.
 */
public class ReleaseWorksSuccessActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this first, and a null value marks the binding as already spent.
   */
  private ReleaseWorksSuccessActivity target;

  private View lookGoodsView;

  private View toolbarIvBackView;

  public ReleaseWorksSuccessActivity_ViewBinding(final ReleaseWorksSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mIvGoodsCover = Utils.findRequiredViewAsType(source, R.id.ivGoodsCover, "field 'mIvGoodsCover'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'mTvGoodsName'", TextView.class);
    // btnLookGoods and toolbar_ivBack have no activity fields, so the stored views are the only
    // references to them.
    view = Utils.findRequiredView(source, R.id.btnLookGoods, "method 'onViewClicked'");
    lookGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // This calls through the captured constructor parameter, so a listener left attached would
        // still reach the activity after unbind.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    toolbarIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Throws if already unbound. Clears the fields and removes both listeners, so the views stop
   * holding the activity.
   */
  @Override
  public void unbind() {
    ReleaseWorksSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvGoodsCover = null;
    target.mTvGoodsName = null;

    lookGoodsView.setOnClickListener(null);
    lookGoodsView = null;
    toolbarIvBackView.setOnClickListener(null);
    toolbarIvBackView = null;
  }
}
