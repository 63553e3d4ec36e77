/*
 * Connects the note header holder's six view fields (avatar, user name, date, follow button, title
 * and content) to views found by id, and clears them on unbind. Each lookup fails if the id is
 * missing or the view has another type.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class NoteDetailHeadAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private NoteDetailHeadAdapter.HeadViewHolder target;

  public NoteDetailHeadAdapter$HeadViewHolder_ViewBinding(NoteDetailHeadAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvHead'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mTvCreateDate = Utils.findRequiredViewAsType(source, R.id.tvCreateDate, "field 'mTvCreateDate'", TextView.class);
    target.mTvAttentionUser = Utils.findRequiredViewAsType(source, R.id.tvAttentionUser, "field 'mTvAttentionUser'", TextView.class);
    target.mTvNoteTitle = Utils.findRequiredViewAsType(source, R.id.tvNoteTitle, "field 'mTvNoteTitle'", TextView.class);
    target.mTvNoteContent = Utils.findRequiredViewAsType(source, R.id.tvNoteContent, "field 'mTvNoteContent'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteDetailHeadAdapter.HeadViewHolder target = this.target;
    // Only the first unbind succeeds; a repeat finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to its views once the header is reset.
    target.mIvHead = null;
    target.mTvUserName = null;
    target.mTvCreateDate = null;
    target.mTvAttentionUser = null;
    target.mTvNoteTitle = null;
    target.mTvNoteContent = null;
  }
}
