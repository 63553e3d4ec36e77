/*
 * Generated ButterKnife binding for RelationNFCStep02Activity. The constructor fills the title,
 * intro and two image-view fields, then routes clicks on both image views, back and complete to
 * onViewClicked through debounced listeners. unbind nulls those fields, removes all four listeners
 * and may run only once; a second call throws IllegalStateException.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class RelationNFCStep02Activity_ViewBinding implements Unbinder {
  private RelationNFCStep02Activity target;

  /**
   * The four clicked views are kept only so unbind can remove their listeners.
   */
  private View viewImage01;

  private View viewImage02;

  private View viewToolbarBack;

  private View viewComplete;

  public RelationNFCStep02Activity_ViewBinding(final RelationNFCStep02Activity target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTvIntroduce'", TextView.class);
    // A single lookup serves both as the image field and as the click target; castView checks that
    // the view is an ImageView, and the quoted text names both uses in any error.
    view = Utils.findRequiredView(source, R.id.iv_nfc_image01, "field 'mIvNfcImage01' and method 'onViewClicked'");
    target.mIvNfcImage01 = Utils.castView(view, R.id.iv_nfc_image01, "field 'mIvNfcImage01'", ImageView.class);
    viewImage01 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nfc_image02, "field 'mIvNfcImage02' and method 'onViewClicked'");
    target.mIvNfcImage02 = Utils.castView(view, R.id.iv_nfc_image02, "field 'mIvNfcImage02'", ImageView.class);
    viewImage02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onViewClicked'");
    viewComplete = view;
    // Debouncing complete helps keep a quick double tap from starting two upload chains.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RelationNFCStep02Activity target = this.target;
    // target is cleared on the first call, so a repeat unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvIntroduce = null;
    target.mIvNfcImage01 = null;
    target.mIvNfcImage02 = null;

    // Removing the listeners stops clicks from reaching onViewClicked after the activity's fields
    // have been cleared.
    viewImage01.setOnClickListener(null);
    viewImage01 = null;
    viewImage02.setOnClickListener(null);
    viewImage02 = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
