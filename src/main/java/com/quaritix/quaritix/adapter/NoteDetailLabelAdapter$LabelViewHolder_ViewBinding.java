/*
 * Binds the seven views of a note-detail label row into the fields of
 * NoteDetailLabelAdapter.LabelViewHolder and clears them again. The constructor looks each view up
 * by id inside the inflated row and casts it to the field's type; unbind then nulls the same
 * fields and drops the holder reference.
 */
package com.quaritix.quaritix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class NoteDetailLabelAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private NoteDetailLabelAdapter.LabelViewHolder target;

  public NoteDetailLabelAdapter$LabelViewHolder_ViewBinding(NoteDetailLabelAdapter.LabelViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is absent from the layout or the view
    // has another type, so the row layout must contain all seven ids.
    target.mTvLabel01 = Utils.findRequiredViewAsType(source, R.id.tvLabel_01, "field 'mTvLabel01'", TextView.class);
    target.mTvLabel02 = Utils.findRequiredViewAsType(source, R.id.tvLabel_02, "field 'mTvLabel02'", TextView.class);
    target.mTvLabel03 = Utils.findRequiredViewAsType(source, R.id.tvLabel_03, "field 'mTvLabel03'", TextView.class);
    target.mLlLabelRoot = Utils.findRequiredViewAsType(source, R.id.llLabelRoot, "field 'mLlLabelRoot'", LinearLayout.class);
    target.mIvPraise = Utils.findRequiredViewAsType(source, R.id.ivPraise, "field 'mIvPraise'", ImageView.class);
    target.mRlPraiseRoot = Utils.findRequiredViewAsType(source, R.id.rlPraiseRoot, "field 'mRlPraiseRoot'", RelativeLayout.class);
    target.greatRecycler = Utils.findRequiredViewAsType(source, R.id.great_recycler_view, "field 'greatRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoteDetailLabelAdapter.LabelViewHolder target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLabel01 = null;
    target.mTvLabel02 = null;
    target.mTvLabel03 = null;
    target.mLlLabelRoot = null;
    target.mIvPraise = null;
    target.mRlPraiseRoot = null;
    target.greatRecycler = null;
  }
}
