/*
 * Binds the views of one TopicDetailListAdapter row to its holder's fields, and clears them again.
 * The constructor looks up each of the seventeen fields by its id in the row view. unbind nulls
 * the same seventeen fields. unbind may run only once per binding, because it drops its target on
 * the first call.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class TopicDetailListAdapter$TopicDetailViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null once unbind has run, which is how a second unbind
   * call is detected.
   */
  private TopicDetailListAdapter.TopicDetailViewHolder target;

  public TopicDetailListAdapter$TopicDetailViewHolder_ViewBinding(
      TopicDetailListAdapter.TopicDetailViewHolder target, View source) {
    this.target = target;

    // Each lookup searches the source view for the id. ButterKnife's findRequired calls throw if
    // the id is missing, and the quoted text names the field in that error. The AsType variant
    // also casts the found view to the given class.
    target.viewDivide = Utils.findRequiredView(source, R.id.view_divide, "field 'viewDivide'");
    target.mLlNoteImageRoot = Utils.findRequiredViewAsType(source, R.id.llNoteImageRoot, "field 'mLlNoteImageRoot'", LinearLayout.class);
    target.mIv01 = Utils.findRequiredViewAsType(source, R.id.item_search_note_iv01, "field 'mIv01'", ImageView.class);
    target.mIv02 = Utils.findRequiredViewAsType(source, R.id.item_search_note_iv02, "field 'mIv02'", ImageView.class);
    target.mIv03 = Utils.findRequiredViewAsType(source, R.id.item_search_note_iv03, "field 'mIv03'", ImageView.class);
    target.viewDivideBottom = Utils.findRequiredView(source, R.id.view_divide_bottom, "field 'viewDivideBottom'");
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
    target.mTvNoteTitle = Utils.findRequiredViewAsType(source, R.id.tvNoteTitle, "field 'mTvNoteTitle'", TextView.class);
    target.mTvContentCount = Utils.findRequiredViewAsType(source, R.id.tvContentCount, "field 'mTvContentCount'", TextView.class);
    target.mTvFanlousCount = Utils.findRequiredViewAsType(source, R.id.tvFanlousCount, "field 'mTvFanlousCount'", TextView.class);
    target.mLlLabelRoot = Utils.findRequiredViewAsType(source, R.id.llLabelRoot, "field 'mLlLabelRoot'", LinearLayout.class);
    target.mTvLabel01 = Utils.findRequiredViewAsType(source, R.id.tvLabel_01, "field 'mTvLabel01'", TextView.class);
    target.mTvLabel02 = Utils.findRequiredViewAsType(source, R.id.tvLabel_02, "field 'mTvLabel02'", TextView.class);
    target.mTvLabel03 = Utils.findRequiredViewAsType(source, R.id.tvLabel_03, "field 'mTvLabel03'", TextView.class);
    target.mIvFavor = Utils.findRequiredViewAsType(source, R.id.ivFavor, "field 'mIvFavor'", ImageView.class);
  }

  @Override
  public void unbind() {
    TopicDetailListAdapter.TopicDetailViewHolder target = this.target;
    // A second call finds null here and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views, even if the holder
    // itself is kept.
    target.viewDivide = null;
    target.mLlNoteImageRoot = null;
    target.mIv01 = null;
    target.mIv02 = null;
    target.mIv03 = null;
    target.viewDivideBottom = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvDate = null;
    target.mTvNoteTitle = null;
    target.mTvContentCount = null;
    target.mTvFanlousCount = null;
    target.mLlLabelRoot = null;
    target.mTvLabel01 = null;
    target.mTvLabel02 = null;
    target.mTvLabel03 = null;
    target.mIvFavor = null;
  }
}
