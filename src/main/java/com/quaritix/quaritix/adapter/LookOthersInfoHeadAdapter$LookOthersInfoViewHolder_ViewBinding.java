/*
 * Connects a LookOthersInfoViewHolder to its header layout: it fills eleven view fields by id and
 * routes clicks from seven views to the holder's onViewClicked. The clickable views are also kept
 * in this object's own fields so unbind can detach their listeners later. unbind nulls the
 * holder's fields, clears the listeners and drops these references; it works once and throws on a
 * second call.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class LookOthersInfoHeadAdapter$LookOthersInfoViewHolder_ViewBinding implements Unbinder {
  private LookOthersInfoHeadAdapter.LookOthersInfoViewHolder target;

  /**
   * Held only so unbind can remove the click listeners these views were given.
   */
  private View ordinarySignView;
  private View signArtistRootView;
  private View mineFollowRootView;
  private View fansRootView;
  private View fablousRootView;
  private View followRootView;
  private View walletRootView;

  public LookOthersInfoHeadAdapter$LookOthersInfoViewHolder_ViewBinding(final LookOthersInfoHeadAdapter.LookOthersInfoViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout;
    // castView then checks the view is a TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.tvOrdinarySign, "field 'mTvOrdinarySign' and method 'onViewClicked'");
    target.mTvOrdinarySign = Utils.castView(view, R.id.tvOrdinarySign, "field 'mTvOrdinarySign'", TextView.class);
    ordinarySignView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // a reset it posts to the main thread has run, then forwards the click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSignArtistRoot, "field 'mLlSingArtistRoot' and method 'onViewClicked'");
    target.mLlSingArtistRoot = Utils.castView(view, R.id.llSignArtistRoot, "field 'mLlSingArtistRoot'", LinearLayout.class);
    signArtistRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up as a plain View, so no type check applies.
    target.vDivide = Utils.findRequiredView(source, R.id.view_divide, "field 'vDivide'");
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvHead'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.ivVIP, "field 'mIvVip'", ImageView.class);
    target.mTvFabulousCount = Utils.findRequiredViewAsType(source, R.id.tvFabulousCount, "field 'mTvFabulousCount'", TextView.class);
    target.mTvFansCount = Utils.findRequiredViewAsType(source, R.id.tvFansCount, "field 'mTvFansCount'", TextView.class);
    target.mTvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tvPraiseCount, "field 'mTvPraiseCount'", TextView.class);
    target.mTvSignArtistCount = Utils.findRequiredViewAsType(source, R.id.tvSignArtistCount, "field 'mTvSignArtistCount'", TextView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tvAttention, "field 'mTvAttention'", TextView.class);
    // These five views only get click listeners; the holder keeps no field for them, and
    // onViewClicked tells them apart by id.
    view = Utils.findRequiredView(source, R.id.items_mine_head_llFollowRoot, "method 'onViewClicked'");
    mineFollowRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFansRoot, "method 'onViewClicked'");
    fansRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFablousRoot, "method 'onViewClicked'");
    fablousRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFollowRoot, "method 'onViewClicked'");
    followRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.items_mine_head_llWalletRoot, "method 'onViewClicked'");
    walletRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LookOthersInfoHeadAdapter.LookOthersInfoViewHolder target = this.target;
    // Clearing target first makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrdinarySign = null;
    target.mLlSingArtistRoot = null;
    target.vDivide = null;
    target.mIvHead = null;
    target.mTvUserName = null;
    target.mIvVip = null;
    target.mTvFabulousCount = null;
    target.mTvFansCount = null;
    target.mTvPraiseCount = null;
    target.mTvSignArtistCount = null;
    target.mTvAttention = null;

    // Setting the listeners to null stops the views from holding the anonymous listeners, which in
    // turn hold the holder.
    ordinarySignView.setOnClickListener(null);
    ordinarySignView = null;
    signArtistRootView.setOnClickListener(null);
    signArtistRootView = null;
    mineFollowRootView.setOnClickListener(null);
    mineFollowRootView = null;
    fansRootView.setOnClickListener(null);
    fansRootView = null;
    fablousRootView.setOnClickListener(null);
    fablousRootView = null;
    followRootView.setOnClickListener(null);
    followRootView = null;
    walletRootView.setOnClickListener(null);
    walletRootView = null;
  }
}
