/*
 * Fills each view field of a NoteManageAdapter.NoteViewHolder with the child view that has the
 * matching id inside the row's root view. unbind nulls those fields again. The constructor has to
 * run before unbind, and unbind works only once.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class NoteManageAdapter$NoteViewHolder_ViewBinding implements Unbinder {
  private NoteManageAdapter.NoteViewHolder target;

  /**
   * Each lookup throws if the layout has no view with that id, and the quoted text names the field
   * in that error. findRequiredViewAsType also casts the view to the given class, while mDivideTop
   * stays a plain View.
   */
  public NoteManageAdapter$NoteViewHolder_ViewBinding(NoteManageAdapter.NoteViewHolder target,
      View source) {
    this.target = target;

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
    NoteManageAdapter.NoteViewHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind sees null and throws
    // instead of running twice.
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
