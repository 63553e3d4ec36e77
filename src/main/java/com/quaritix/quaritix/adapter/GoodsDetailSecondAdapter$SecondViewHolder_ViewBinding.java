/*
 * Wires a SecondViewHolder to its inflated row. The constructor looks up each view the holder
 * needs by resource id and stores it in the holder's fields. It also attaches a debounced click
 * listener to the comment button that calls the holder's onViewClicked. unbind reverses this by
 * nulling every field and detaching that listener, and it can succeed only once per binding
 * object.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.widget.ExpandableLayout;

public class GoodsDetailSecondAdapter$SecondViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private GoodsDetailSecondAdapter.SecondViewHolder target;

  /**
   * Kept only so unbind can remove the click listener from the comment button after the holder's
   * fields have been cleared.
   */
  private View viewGoodsComment;

  public GoodsDetailSecondAdapter$SecondViewHolder_ViewBinding(final GoodsDetailSecondAdapter.SecondViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an exception naming the quoted field if source has no view
    // with that id. A layout missing any of these views therefore cannot be bound.
    target.mIvCollectHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvCollectHead'", ImageView.class);
    target.mTvCollectName = Utils.findRequiredViewAsType(source, R.id.tvCollectName, "field 'mTvCollectName'", TextView.class);
    target.mTvCollectContent = Utils.findRequiredViewAsType(source, R.id.tvCollectContent, "field 'mTvCollectContent'", TextView.class);
    target.mTvCollectAttention = Utils.findRequiredViewAsType(source, R.id.tvCollectAttention, "field 'mTvCollectAttention'", TextView.class);
    target.mIvOriginalHead = Utils.findRequiredViewAsType(source, R.id.ivOriginalHead, "field 'mIvOriginalHead'", ImageView.class);
    target.mTvOriginalName = Utils.findRequiredViewAsType(source, R.id.tvOriginalName, "field 'mTvOriginalName'", TextView.class);
    target.mTvOriginalContent = Utils.findRequiredViewAsType(source, R.id.tvOriginalContent, "field 'mTvOriginalContent'", TextView.class);
    target.mTvConfirmWorks = Utils.findRequiredViewAsType(source, R.id.tvConfirmWorks, "field 'mTvConfirmWorks'", TextView.class);
    target.viewORiginalDivide = Utils.findRequiredView(source, R.id.viewOriginalDivide, "field 'viewORiginalDivide'");
    target.mLlOriginalRoot = Utils.findRequiredViewAsType(source, R.id.llOriginalRoot, "field 'mLlOriginalRoot'", LinearLayout.class);
    target.mTvOriginalAttention = Utils.findRequiredViewAsType(source, R.id.tvOriginalAttention, "field 'mTvOriginalAttention'", TextView.class);
    target.mExpandableLayoutDetail = Utils.findRequiredViewAsType(source, R.id.items_goods_detail_second_expandablelayout_detial, "field 'mExpandableLayoutDetail'", ExpandableLayout.class);
    target.mExpandableLayoutNFC = Utils.findRequiredViewAsType(source, R.id.items_goods_detail_second_expandablelayout_NFC, "field 'mExpandableLayoutNFC'", ExpandableLayout.class);
    target.mTvCollectEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'mTvCollectEmpty'", TextView.class);
    target.mLlCollectRoot = Utils.findRequiredViewAsType(source, R.id.llCollectRoot, "field 'mLlCollectRoot'", LinearLayout.class);
    target.layoutNoComment = Utils.findRequiredViewAsType(source, R.id.layoutWhithoutComment, "field 'layoutNoComment'", LinearLayout.class);
    target.mLlCurrentRoot = Utils.findRequiredViewAsType(source, R.id.llCurrentRoot, "field 'mLlCurrentRoot'", LinearLayout.class);
    target.collectLayout = Utils.findRequiredView(source, R.id.collect_layout, "field 'collectLayout'");
    target.descTv = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'descTv'", TextView.class);
    target.collectorTv = Utils.findRequiredViewAsType(source, R.id.cur_collector_tv, "field 'collectorTv'", TextView.class);
    // The comment button is looked up once as a plain View. It is cast for the field and reused
    // for the listener, so the field and the listener point at the same view.
    view = Utils.findRequiredView(source, R.id.tvGoodsComment, "field 'commentBtn' and method 'onViewClicked'");
    target.commentBtn = Utils.castView(view, R.id.tvGoodsComment, "field 'commentBtn'", TextView.class);
    viewGoodsComment = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's reset has
    // run on the main thread. A quick double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tibaLayout = Utils.findRequiredView(source, R.id.tiba_layout, "field 'tibaLayout'");
    target.tibaListView = Utils.findRequiredViewAsType(source, R.id.tiba_list, "field 'tibaListView'", LinearListView.class);
    target.btnMore = Utils.findRequiredView(source, R.id.btn_findMore, "field 'btnMore'");
    target.commentTitleTv = Utils.findRequiredViewAsType(source, R.id.comment_title_tv, "field 'commentTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsDetailSecondAdapter.SecondViewHolder target = this.target;
    // The first unbind clears target, so any later call throws here instead of nulling fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCollectHead = null;
    target.mTvCollectName = null;
    target.mTvCollectContent = null;
    target.mTvCollectAttention = null;
    target.mIvOriginalHead = null;
    target.mTvOriginalName = null;
    target.mTvOriginalContent = null;
    target.mTvConfirmWorks = null;
    target.viewORiginalDivide = null;
    target.mLlOriginalRoot = null;
    target.mTvOriginalAttention = null;
    target.mExpandableLayoutDetail = null;
    target.mExpandableLayoutNFC = null;
    target.mTvCollectEmpty = null;
    target.mLlCollectRoot = null;
    target.layoutNoComment = null;
    target.mLlCurrentRoot = null;
    target.collectLayout = null;
    target.descTv = null;
    target.collectorTv = null;
    target.commentBtn = null;
    target.tibaLayout = null;
    target.tibaListView = null;
    target.btnMore = null;
    target.commentTitleTv = null;

    // Uses the saved view rather than target.commentBtn, because that field is already null at
    // this point.
    viewGoodsComment.setOnClickListener(null);
    viewGoodsComment = null;
  }
}
