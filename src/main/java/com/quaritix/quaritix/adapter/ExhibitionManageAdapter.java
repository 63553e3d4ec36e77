/*
 * Lists exhibitions for management, reusing the note management row layout with its checkbox and
 * share button hidden. Each bound row shows a cover or a gray placeholder, a title and content,
 * and shows the top divider only on the first row. Tapping a row opens the exhibition detail
 * screen. Delete taps go to an optional OnDeleteListener that the owner sets with
 * setDeleteListener. items, context and inflater come from VLayoutBaseAdapter.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.ExhibitionDetailActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.ExhibitonManageEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;

public class ExhibitionManageAdapter extends VLayoutBaseAdapter<ExhibitonManageEntity.DataBean> {

    /**
     * Null until setDeleteListener is called; delete taps are ignored while it is null.
     */
    private OnDeleteListener deleteListener;

    public ExhibitionManageAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExhibitionViewHolder viewHolder = (ExhibitionViewHolder) holder;
        // The divider is set in both branches because recycled holders keep the visibility from
        // their previous position. For example, a holder first bound at 0 and later at 5 must hide
        // it again.
        if (position == 0) {
            viewHolder.mDivideTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDivideTop.setVisibility(View.GONE);
        }
        ExhibitonManageEntity.DataBean data = items.get(position);
        String cover = data.getCover();
        // An empty or null cover URL shows the bg_gray_fill drawable instead of calling the image
        // loader.
        if (!TextUtils.isEmpty(cover)) {
            ImageLoadUtils.loadImage(context, cover, viewHolder.mIvCover);
        } else {
            viewHolder.mIvCover.setImageResource(R.drawable.bg_gray_fill);
        }

        viewHolder.mTvTitle.setText(data.getTitle());
        viewHolder.mTvNoteContent.setText(data.getContent());

        // The id is carried on the tag so the click handler can open the detail screen for this
        // row's exhibition under the ART_ID key.
        viewHolder.itemView.setTag(data.getArt_exhibition_id());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int artId = (int) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("ART_ID", artId);
                RxActivityTool.skipActivity(context, ExhibitionDetailActivity.class, bundle);
            }
        });

        viewHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // The listener receives the exhibition id together with the position value
                    // captured when this row was bound.
                    deleteListener.onItemDelete(data.getArt_exhibition_id(), position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExhibitionViewHolder(inflater.inflate(R.layout.items_note_manage, parent, false));
    }


    class ExhibitionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_divide_top)
        View mDivideTop;

        @BindView(R.id.tvShareRedEnvelopes)
        TextView  mTvShareRedEnvelopes;

        @BindView(R.id.ivNoteCover)
        ImageView mIvCover;

        @BindView(R.id.tvNoteTitle)
        TextView  mTvTitle;

        @BindView(R.id.tvNoteContent)
        TextView  mTvNoteContent;

        @BindView(R.id.tvDelete)
        TextView mTvDelete;

        @BindView(R.id.checkbox)
        CheckBox mCheckBox;

        /**
         * The layout's checkbox and share button are hidden once per holder, so onBindViewHolder
         * never has to touch them.
         */
        public ExhibitionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            //不显示多选按钮
            mCheckBox.setVisibility(View.GONE);
            //不显示分享红包按钮
            mTvShareRedEnvelopes.setVisibility(View.GONE);

        }
    }

    /**
     * Called with the exhibition id and bound position of a row whose delete control was tapped.
     */
    public interface OnDeleteListener {
        void onItemDelete(int artId, int position);
    }
}
