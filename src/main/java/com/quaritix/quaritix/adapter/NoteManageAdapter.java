/*
 * Shows a list of notes in a vlayout-driven RecyclerView, each row with a cover image, title,
 * content, a share action, a delete action and a selection checkbox that is visible only in edit
 * mode. onBindViewHolder fills each recycled NoteViewHolder from items and attaches handlers.
 * These either open other activities with a Bundle, report the row position to the
 * OnDeleteListener, or write the checkbox state back into the entity. The state shared with the
 * host is editMode and each entity's checked flag. setEditMode only stores the flag, so rows
 * change only when the caller triggers a rebind.
 */
package com.quaritix.quaritix.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.NoteDetailActivity;
import com.quaritix.quaritix.activity.RedEnvelopesRecordActivity;
import com.quaritix.quaritix.activity.ShareRedEnvelopesActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.OnDeleteListener;
import com.quaritix.quaritix.entity.request.NoteManageEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;

public class NoteManageAdapter extends VLayoutBaseAdapter<NoteManageEntity.DataBean> {

    /**
     * Stays null until setDeleteListener is called; while null, delete taps do nothing.
     */
    private OnDeleteListener deleteListener;

    /**
     * Read only while binding, where it decides whether the checkbox is VISIBLE or GONE.
     */
    private boolean editMode = false;

    public NoteManageAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new NoteViewHolder(inflater.inflate(R.layout.items_note_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NoteViewHolder noteVH = (NoteViewHolder) holder;
        // Only the first row shows the top divider. The GONE branch resets recycled views that
        // were once bound at position 0.
        if (position == 0)
            ((NoteViewHolder) holder).mDivideTop.setVisibility(View.VISIBLE);
        else
            ((NoteViewHolder) holder).mDivideTop.setVisibility(View.GONE);
        NoteManageEntity.DataBean entity = items.get(position);
        if (editMode)
            noteVH.mCheckBox.setVisibility(View.VISIBLE);
        else
            noteVH.mCheckBox.setVisibility(View.GONE);
        // Type 0 takes its cover from the first entry of the comma-separated images string, so
        // "a.jpg,b.jpg" loads "a.jpg". Other types use notes_cover. When the chosen string is
        // empty no load call is made and the ImageView is left as it is.
        if (entity.getType() == 0) {
            String images = entity.getImages();
            if (!TextUtils.isEmpty(images)) {
                if (images.contains(",")) {
                    String[] split = images.split(",");
                    String firstImgUrl = split[0];
                    ImageLoadUtils.loadImage(context,firstImgUrl, noteVH.mIvCover);
                } else {
                    ImageLoadUtils.loadImage(context,images,noteVH.mIvCover);
                }
            }
        } else {
            String notes_cover = entity.getNotes_cover();
            if (!TextUtils.isEmpty(notes_cover)) {
                ImageLoadUtils.loadImage(context,notes_cover, noteVH.mIvCover);
            }
        }
        noteVH.mTvTitle.setText(entity.getNote_title());
        noteVH.mTvNoteContent.setText(entity.getNote_content());
        // An is_share_money of 0 picks the setting label and the setting screen in the click
        // handler; any other value picks the viewing label and the record screen.
        if (entity.getIs_share_money() == 0)
            noteVH.mTvShareRedEnvelopes.setText("设置分享红包");
        else
            noteVH.mTvShareRedEnvelopes.setText("查看分享红包");
        // The entity is stored as the view's tag so the click handler reads whichever entity this
        // view was last bound to.
        noteVH.mTvShareRedEnvelopes.setTag(entity);
        noteVH.mTvShareRedEnvelopes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoteManageEntity.DataBean entity = (NoteManageEntity.DataBean) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("NOTE_ID", entity.getNote_id());
                bundle.putString("NOTE_TITLE", entity.getNote_title());
                // POSITION carries the adapter position captured when this row was bound.
                bundle.putInt("POSITION", position);
                if (entity.getIs_share_money() == 0)
                    RxActivityTool.skipActivityForResult((Activity) context, ShareRedEnvelopesActivity.class, bundle, 2001);
                else
                    RxActivityTool.skipActivity(context, RedEnvelopesRecordActivity.class, bundle);
            }
        });
        noteVH.mTvDelete.setTag(position);
        noteVH.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (Integer) v.getTag();
                // The position captured at bind time is reported, not the tag read just above.
                if (deleteListener != null)
                    deleteListener.onDelete(position);
            }
        });
        // detach the recycled listener so setChecked does not write into the previous item
        noteVH.mCheckBox.setOnCheckedChangeListener(null);
        // Restores this entity's selection, so a recycled checkbox does not show the previous
        // item's state.
        noteVH.mCheckBox.setChecked(entity.isChecked());
        noteVH.mCheckBox.setTag(entity);
        noteVH.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NoteManageEntity.DataBean tag = (NoteManageEntity.DataBean) buttonView.getTag();
                // Storing the flag in the entity keeps the selection across recycling, since the
                // next bind reads it back through isChecked.
                tag.setChecked(isChecked);
            }
        });
        noteVH.itemView.setTag(entity);
        // Tapping anywhere else on the row opens the detail screen with the note's id and type.
        noteVH.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoteManageEntity.DataBean tag = (NoteManageEntity.DataBean) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("NOTE_ID", tag.getNote_id());
                bundle.putInt("NOTE_TYPE", tag.getType());
                RxActivityTool.skipActivity(context, NoteDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Non-static inner holder. The ButterKnife.bind call in its constructor fills the annotated
     * fields, and its returned Unbinder is not kept.
     */
    class NoteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_divide_top)
        View mDivideTop;
        @BindView(R.id.tvShareRedEnvelopes)
        TextView mTvShareRedEnvelopes;
        @BindView(R.id.ivNoteCover)
        ImageView mIvCover;
        @BindView(R.id.tvNoteTitle)
        TextView mTvTitle;
        @BindView(R.id.tvNoteContent)
        TextView mTvNoteContent;
        @BindView(R.id.tvDelete)
        TextView mTvDelete;
        @BindView(R.id.checkbox)
        CheckBox mCheckBox;

        public NoteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
