/*
 * Shows a goods item's related notes as rows of cover, title and content, and opens the note
 * detail screen when a row is tapped. onCreateViewHolder inflates items_goods_relation_notes into
 * a NotesViewHolder, whose constructor binds the three views. onBindViewHolder takes the note at
 * the row's position from the base class's items list. It uses the base class's context both to
 * load images and to navigate.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.NoteDetailActivity;
import com.quaritix.quaritix.adapter.base.RecyclerBaseAdapter;
import com.quaritix.quaritix.entity.request.GoodsDetailEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;

public class GoodsRelationNotesAdapter extends RecyclerBaseAdapter<GoodsDetailEntity.DataBean.NotesBean> {

    public GoodsRelationNotesAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_goods_relation_notes, parent, false);
        return new NotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotesViewHolder viewHolder = (NotesViewHolder) holder;
        final GoodsDetailEntity.DataBean.NotesBean note = items.get(position);
        String cover = note.getCover();
        // An empty or null cover URL shows a fixed gray drawable instead of loading anything.
        // Setting it explicitly also replaces any image a recycled row still shows from its
        // previous note.
        if (TextUtils.isEmpty(cover)) {
            viewHolder.mIvNoteCover.setImageResource(R.drawable.bg_gray_fill);
        } else {
            ImageLoadUtils.loadImage(context, cover, viewHolder.mIvNoteCover);
        }
        viewHolder.mTvNoteTitle.setText(note.getNote_title());
        viewHolder.mTvNoteContent.setText(note.getNote_content());
        // The listener captures this row's final note, so a tap sends that note's id and type
        // under NOTE_ID and NOTE_TYPE to NoteDetailActivity. Rebinding a recycled row replaces the
        // listener, so taps always follow the current note.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("NOTE_ID", note.getNote_id());
                bundle.putInt("NOTE_TYPE", note.getType());
                RxActivityTool.skipActivity(context, NoteDetailActivity.class, bundle);
            }
        });
    }

    class NotesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_note_cover)
        ImageView mIvNoteCover;
        @BindView(R.id.tv_note_title)
        TextView mTvNoteTitle;
        @BindView(R.id.tv_note_content)
        TextView mTvNoteContent;

        public NotesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
