/*
 * Lists user entries as one row per SignPersonEntity.DataBean in a vlayout RecyclerView section,
 * taking the rows from the items list kept by VLayoutBaseAdapter. Each bind fills in the avatar,
 * the nickname and a line of counts. Tapping a row opens LookOthersInfoActivity for that user.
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
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.SignPersonEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;

public class SignPersonAdapter extends VLayoutBaseAdapter<SignPersonEntity.DataBean> {

    public SignPersonAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignPersonViewHolder(inflater.inflate(R.layout.items_search_users, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SignPersonViewHolder mHolder = (SignPersonViewHolder) holder;

        // Only the first row shows the divider above it. The explicit GONE branch matters because
        // holders are recycled: a holder last used at position 0 would otherwise keep its divider.
        if (position == 0){
            mHolder.vDidive.setVisibility(View.VISIBLE);
        }else {
            mHolder.vDidive.setVisibility(View.GONE);
        }
        SignPersonEntity.DataBean data = items.get(position);
        String headUrl = data.getCportrait();
        // A null or empty portrait URL falls back to the default head image, which also replaces
        // any image left in a recycled holder.
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoadUtils.loadImage(context, headUrl, mHolder.ivHead);
        } else {
            mHolder.ivHead.setImageResource(R.mipmap.ic_default_head);
        }
        mHolder.tvName.setText(data.getCnicakname());
        // For example, 3 notes, 5 artworks and 12 fans give 笔记*3 艺术品*5 粉丝*12.
        mHolder.tvContent.setText("笔记*" + data.getCmy_notes() + " " +
                "艺术品*" + data.getCartwork_count() + " " +
                "粉丝*" + data.getCattention_fans());
        // The listener is replaced on every bind, so the captured data always belongs to the item
        // now shown in this row.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // SoldOrderAdapter opens the same activity with the same PERSON_ID and USER_TYPE
                // key pair.
                extras.putInt("PERSON_ID", data.getClient_user_id());
                extras.putInt("USER_TYPE", data.getCuser_type());
                RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, extras);
            }
        });
    }

    /**
     * Row views are filled by ButterKnife.bind through the matching ViewBinding class.
     */
    class SignPersonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvFlag)
        TextView mTvFlag;
        @BindView(R.id.ivHead)
        ImageView ivHead;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.view_divide)
        View vDidive;

        public SignPersonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The flag label is hidden once, when the holder is created, and no bind shows it
            // again.
            mTvFlag.setVisibility(View.GONE);
        }
    }
}
