/*
 * Shows a ranked list of invite recommenders in a vlayout section, with each row showing its
 * 1-based rank, avatar and nickname. onCreateViewHolder inflates items_invite_recomment into an
 * InviteViewHolder, whose constructor binds the views and hides the content text. onBindViewHolder
 * fills the row from the item at its position in the base class's items.
 */
package com.quaritix.quaritix.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.InviteRecommenderEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;

public class InviteRecommentAdapter extends VLayoutBaseAdapter<InviteRecommenderEntity.DataBean> {

    protected InviteRecommentAdapter() {
        super(null, null);
    }

    public InviteRecommentAdapter(android.content.Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InviteViewHolder inviteViewHolder = (InviteViewHolder) holder;
        // The rank comes from the position alone, so position 0 shows 1 even when that item is
        // null.
        inviteViewHolder.mTvNumber.setText(String.valueOf(position + 1));

        InviteRecommenderEntity.DataBean dataBean = items.get(position);
        // For a null item only the rank is updated; the avatar and nickname keep whatever the
        // recycled row showed before.
        if (dataBean != null) {
            String portrait = dataBean.getPortrait();
            // An empty or missing portrait URL falls back to the default head image instead of
            // loading one.
            if (TextUtils.isEmpty(portrait)) {
                inviteViewHolder.mIvHead.setImageResource(R.mipmap.ic_default_head);
            } else {
                ImageLoadUtils.loadCircleAvatar(context, portrait, inviteViewHolder.mIvHead);
            }
            inviteViewHolder.mTvNickname.setText(dataBean.getNickname());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteViewHolder(inflater.inflate(R.layout.items_invite_recomment, parent, false));
    }

    class InviteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvNumber)
        TextView mTvNumber;
        @BindView(R.id.ivHead)
        ImageView mIvHead;
        @BindView(R.id.tvNickname)
        TextView mTvNickname;
        @BindView(R.id.tvContent)
        TextView mTvContent;

        public InviteViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the hide below, which reads the bound field. No bind
            // touches the content view again, so it stays hidden for the holder's lifetime.
            ButterKnife.bind(this, itemView);

            //隐藏内容
            mTvContent.setVisibility(View.GONE);
        }
    }
}
