/*
 * Resolves the seven child views of a manageable row by id and stores them on the exhibition
 * holder. It throws if a required view is absent or has the wrong type. unbind sets every field
 * back to null so the holder releases those views.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ExhibitionManageAdapter$ExhibitionViewHolder_ViewBinding implements Unbinder {
  private ExhibitionManageAdapter.ExhibitionViewHolder target;

  public ExhibitionManageAdapter$ExhibitionViewHolder_ViewBinding(
      ExhibitionManageAdapter.ExhibitionViewHolder target, View source) {
    this.target = target;

    // The top divider is fetched as a plain View with no type check, unlike the other six fields,
    // which are cast to their widget types.
    target.mDivideTop = Utils.findRequiredView(source, R.id.view_divide_top, "field 'mDivideTop'");
    target.mTvShareRedEnvelopes = Utils.findRequiredViewAsType(source, R.id.tvShareRedEnvelopes, "field 'mTvShareRedEnvelopes'", TextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.ivNoteCover, "field 'mIvCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvNoteTitle, "field 'mTvTitle'", TextView.class);
    target.mTvNoteContent = Utils.findRequiredViewAsType(source, R.id.tvNoteContent, "field 'mTvNoteContent'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'mTvDelete'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ExhibitionManageAdapter.ExhibitionViewHolder target = this.target;
    // target is cleared before the fields, so any later unbind call fails with
    // IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDivideTop = null;
    target.mTvShareRedEnvelopes = null;
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvNoteContent = null;
    target.mTvDelete = null;
    target.mCheckBox = null;
  }
}
