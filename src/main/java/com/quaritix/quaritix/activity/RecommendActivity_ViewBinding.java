/*
 * Connects RecommendActivity to its layout in one pass. The constructor fills eight view fields
 * and attaches a debouncing click listener to four views, all calling the same onViewClicked,
 * which tells them apart by id. unbind must run exactly once after that: it nulls the fields and
 * detaches every listener through the four views it kept for that purpose.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

/**
 * Binds RecommendActivity's goods and fee views and sends their clicks to onViewClicked.
 */
public class RecommendActivity_ViewBinding implements Unbinder {
  private RecommendActivity target;

  /**
   * Each of these four fields keeps one clickable view so that unbind can detach its listener.
   * btnConfirmSet is also stored on the activity; the other three are held only here.
   */
  private View viewBtnConfirmSet;

  private View viewToolbarIvBack;

  private View viewBtnCopyLink;

  private View viewBtnGetCode;

  public RecommendActivity_ViewBinding(final RecommendActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or has the wrong type, so
    // every bound field is non-null once construction returns.
    target.mIvGoodsCover = Utils.findRequiredViewAsType(source, R.id.ivGoodsCover, "field 'mIvGoodsCover'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'mTvGoodsName'", TextView.class);
    target.mEtBenefitFee = Utils.findRequiredViewAsType(source, R.id.etBenefitFee, "field 'mEtBenefitFee'", EditText.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mLlLinkAndCodeRoot = Utils.findRequiredViewAsType(source, R.id.llLinkAndCodeRoot, "field 'mLlLinkAndCodeRoot'", LinearLayout.class);
    // This view is both a field and a click target. It is fetched once as a plain View for the
    // listener and then cast for the field, and the cast throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btnConfirmSet, "field 'mBtnConfirmSet' and method 'onViewClicked'");
    target.mBtnConfirmSet = Utils.castView(view, R.id.btnConfirmSet, "field 'mBtnConfirmSet'", Button.class);
    viewBtnConfirmSet = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been posted
    // through, so a quick double tap on confirm reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.priceTipTv = Utils.findRequiredViewAsType(source, R.id.price_tip_tv, "field 'priceTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewToolbarIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCopyLink, "method 'onViewClicked'");
    viewBtnCopyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetCode, "method 'onViewClicked'");
    viewBtnGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendActivity target = this.target;
    // target is null only after an earlier unbind, so a second call throws before touching the
    // already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGoodsCover = null;
    target.mTvGoodsName = null;
    target.mEtBenefitFee = null;
    target.mTvContent = null;
    target.mTvTitle = null;
    target.mLlLinkAndCodeRoot = null;
    target.mBtnConfirmSet = null;
    target.priceTipTv = null;

    // Clearing the listeners stops the views from holding on to the activity.
    viewBtnConfirmSet.setOnClickListener(null);
    viewBtnConfirmSet = null;
    viewToolbarIvBack.setOnClickListener(null);
    viewToolbarIvBack = null;
    viewBtnCopyLink.setOnClickListener(null);
    viewBtnCopyLink = null;
    viewBtnGetCode.setOnClickListener(null);
    viewBtnGetCode = null;
  }
}
