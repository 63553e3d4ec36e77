/*
 * Generated ButterKnife binding for RelationNFCStep01Activity. The constructor fills the
 * activity's view fields by id and routes clicks on back and next to onViewClicked through
 * debounced listeners. unbind clears those fields and listeners and may run only once; a second
 * call throws IllegalStateException.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quaritix.quaritix.R;

public class RelationNFCStep01Activity_ViewBinding implements Unbinder {
  private RelationNFCStep01Activity target;

  /**
   * The clicked views are kept only so unbind can remove their listeners.
   */
  private View viewToolbarBack;

  private View viewNext;

  public RelationNFCStep01Activity_ViewBinding(final RelationNFCStep01Activity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup fail at bind time; the quoted
    // string names the field in that error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mIvGoodsCover = Utils.findRequiredViewAsType(source, R.id.iv_goods_cover, "field 'mIvGoodsCover'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvNFCContent = Utils.findRequiredViewAsType(source, R.id.tv_nfc_content, "field 'mTvNFCContent'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'mBanner'", ConvenientBanner.class);
    target.mTvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'mTvStep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewToolbarBack = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap on next does
    // not open step two twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RelationNFCStep01Activity target = this.target;
    // target is cleared on the first call, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvGoodsCover = null;
    target.mTvGoodsName = null;
    target.mTvNFCContent = null;
    target.mBanner = null;
    target.mTvStep = null;

    // Removing the listeners stops clicks from reaching an activity whose fields are now null.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
