/*
 * Connects a GoodsRelationNotesAdapter.NotesViewHolder to its row layout. The constructor finds
 * the cover image, title and content views in the source view and stores them in the holder's
 * fields, and unbind clears those fields again. The target reference also records whether the
 * binding is still live, so a binding can be released only once.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class GoodsRelationNotesAdapter$NotesViewHolder_ViewBinding implements Unbinder {
  private GoodsRelationNotesAdapter.NotesViewHolder target;

  public GoodsRelationNotesAdapter$NotesViewHolder_ViewBinding(GoodsRelationNotesAdapter.NotesViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or its view has a different type.
    target.mIvNoteCover = Utils.findRequiredViewAsType(source, R.id.iv_note_cover, "field 'mIvNoteCover'", ImageView.class);
    target.mTvNoteTitle = Utils.findRequiredViewAsType(source, R.id.tv_note_title, "field 'mTvNoteTitle'", TextView.class);
    target.mTvNoteContent = Utils.findRequiredViewAsType(source, R.id.tv_note_content, "field 'mTvNoteContent'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsRelationNotesAdapter.NotesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvNoteCover = null;
    target.mTvNoteTitle = null;
    target.mTvNoteContent = null;
  }
}
