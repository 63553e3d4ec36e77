/*
 * Lists users for signing, with each row showing an avatar, a nickname and counts of notes,
 * artworks and fans. Tapping the flag text opens a signing detail screen for that user, and
 * tapping the row opens the user's profile. SignViewHolder binds its views with ButterKnife and
 * stores the returned Unbinder in the adapter, and onReset uses it to release bindings.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.SignDetailsActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.UserSignEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;

public class SignAdapter extends VLayoutBaseAdapter<UserSignEntity.DataBean> {

    /**
     * Holds the Unbinder from the most recently created holder; each new holder replaces it.
     */
    private Unbinder unbinder;

    public SignAdapter(Context context, LayoutHelper adapater) {
        super(context, adapater);
    }



    @Override
    public void onReset() {
        // Stays null until a holder has been created, so a reset before then does nothing.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SignViewHolder vh = (SignViewHolder) holder;

        // Only the first row shows the divider.
        if (position == 0) {
            vh.vDidive.setVisibility(View.VISIBLE);
        } else {
            vh.vDidive.setVisibility(View.GONE);
        }

        vh.mTvFlag.setText("邀约签约");

        final UserSignEntity.DataBean user = items.get(position);


        // A null portrait skips image loading entirely.
        if (user.getPortrait() != null)
            ImageLoadUtils.loadCircleAvatar(context, user.getPortrait(), ((SignViewHolder) holder).ivHead);//头像
        vh.tvName.setText(user.getNickname());
        // The counts are joined into one line; for example, 3 notes, 2 artworks and 10 fans give
        // 笔记*3 艺术品*2 粉丝*10.
        vh.tvContent.setText("笔记*" + user.getMy_notes() + " 艺术品*" + user.getArtwork_count() + " 粉丝*" + user.getAttention_fans());

        vh.mTvFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // The detail screen gets the user id under the key id, plus the nickname; the
                // profile below uses PERSON_ID and USER_TYPE instead.
                bundle.putInt("id", user.getClient_user_id());
                bundle.putString("nick_name", user.getNickname());
                RxActivityTool.skipActivity(context, SignDetailsActivity.class, bundle);
            }
        });
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("PERSON_ID", user.getClient_user_id());
                bundle.putInt("USER_TYPE", user.getUser_type());
                Intent intent = new Intent(context, LookOthersInfoActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });



    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates items_search_users.
        return new SignViewHolder(inflater.inflate(R.layout.items_search_users, parent, false));
    }

    class SignViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_divide)
        View vDidive;
        @BindView(R.id.tvFlag)
        TextView mTvFlag;
        @BindView(R.id.ivHead)
        ImageView ivHead;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvContent)
        TextView tvContent;

        public SignViewHolder(View itemView) {
            super(itemView);
            // Storing the Unbinder in the adapter field is what lets onReset release the bindings.
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
