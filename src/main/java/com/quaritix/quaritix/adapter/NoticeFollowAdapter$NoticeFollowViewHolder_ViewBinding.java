package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

/**
 * Fills the NoticeFollowViewHolder fields with views from the item view. unbind clears them and
 * may run only once.
 */
public class NoticeFollowAdapter$NoticeFollowViewHolder_ViewBinding implements Unbinder {
  private NoticeFollowAdapter.NoticeFollowViewHolder target;

  public NoticeFollowAdapter$NoticeFollowViewHolder_ViewBinding(
      NoticeFollowAdapter.NoticeFollowViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails, naming the field, if the item view lacks that id. A missing view
    // therefore shows up when the holder is created, not later during binding.
    target.mTvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tvNoticeContent, "field 'mTvNoticeContent'", TextView.class);
    target.mTvLookSign = Utils.findRequiredViewAsType(source, R.id.tvLookSign, "field 'mTvLookSign'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
    target.mLlApplyRoot = Utils.findRequiredViewAsType(source, R.id.llApplyRoot, "field 'mLlApplyRoot'", LinearLayout.class);
    target.mTvAgreeApply = Utils.findRequiredViewAsType(source, R.id.tvAgreeApply, "field 'mTvAgreeApply'", TextView.class);
    target.mTvRefuceApply = Utils.findRequiredViewAsType(source, R.id.tvRefuceApply, "field 'mTvRefuceApply'", TextView.class);
    target.vDivideBottom = Utils.findRequiredView(source, R.id.view_divide_bottom, "field 'vDivideBottom'");
    target.vDivideTop = Utils.findRequiredView(source, R.id.view_divide_top, "field 'vDivideTop'");
  }

  @Override
  public void unbind() {
    NoticeFollowAdapter.NoticeFollowViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoticeContent = null;
    target.mTvLookSign = null;
    target.mTvDate = null;
    target.mLlApplyRoot = null;
    target.mTvAgreeApply = null;
    target.mTvRefuceApply = null;
    target.vDivideBottom = null;
    target.vDivideTop = null;
  }
}
