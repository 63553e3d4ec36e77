/*
 * Shows user search results with avatar, nickname, counts of notes, artworks and fans, and a
 * follow label that toggles through RequestHelper.followUser. Rows come from the base class's
 * items list; onCreateViewHolder inflates the row, and UsersViewHolder binds it through
 * ButterKnife, storing the Unbinder in the adapter. onReset disposes the pending follow request
 * and unbinds. Tapping a row opens LookOthersInfoActivity with the user's id and type.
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
import butterknife.Unbinder;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.FollowCallback;
import com.quaritix.quaritix.entity.request.SearchUserEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxActivityTool;

import io.reactivex.disposables.Disposable;

public class SearchUsersAdapter extends VLayoutBaseAdapter<SearchUserEntity.DataBean> {
    /**
     * Handle of the latest follow request, shared across all rows. Each followUser call receives
     * it and the field is replaced by that call's return value.
     */
    private Disposable disposable;
    /**
     * Holds the Unbinder of the most recently created holder, because each UsersViewHolder
     * constructor assigns it.
     */
    private Unbinder unbinder;

    public SearchUsersAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public void onReset() {
        // Runs the base reset first, then disposes the request handle, and unbinds only if at
        // least one holder has been created.
        super.onReset();
        RequestHelper.disposeRequest(disposable);
        if (unbinder != null) {
            unbinder.unbind();
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UsersViewHolder usersViewHolder = (UsersViewHolder) holder;
        if (position == 0) {
            usersViewHolder.viewDivide.setVisibility(View.VISIBLE);
        } else {
            usersViewHolder.viewDivide.setVisibility(View.GONE);
        }
        final SearchUserEntity.DataBean bean = items.get(position);
        String sHead = bean.getPortrait();
        if (TextUtils.isEmpty(sHead)) {
            usersViewHolder.mIvHead.setImageResource(R.mipmap.ic_default_head);
        } else {
            ImageLoadUtils.loadCircleAvatar(context, sHead, usersViewHolder.mIvHead);
        }
        usersViewHolder.mTvName.setText(bean.getNickname());
        int notes = bean.getMy_notes();
        int works = bean.getArtwork_count();
        int fans = bean.getAttention_fans();
        usersViewHolder.mTvContent.setText("笔记*" + notes + " 艺术品*" + works + " 粉丝*" + fans);
        if (bean.getTogeter() == 0) { // 未关注
            usersViewHolder.mTvFlag.setText("关注");
            usersViewHolder.mTvFlag.setTextColor(context.getResources().getColor(R.color.black_121213));
        } else {//已关注
            usersViewHolder.mTvFlag.setText("已关注");
            usersViewHolder.mTvFlag.setTextColor(context.getResources().getColor(R.color._6));
        }
        // The user id is kept as a boxed Integer tag and read back at click time, so a recycled
        // label acts on the user it currently shows.
        usersViewHolder.mTvFlag.setTag(bean.getClient_user_id());
        usersViewHolder.mTvFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityNavigator.checkLoginForResult(context, 201)) {
                    return;
                }
                int useId = (int) v.getTag();
                // The message is shown whatever the outcome. On success, isAtt 1 marks the bean as
                // followed and any other value sets it to 0. The label text and colour are then
                // changed directly on the clicked view, without notifying the adapter.
                disposable = RequestHelper.followUser(disposable, AppHelper.getToken(context), useId, new FollowCallback() {
                    @Override
                    public void onResult(String msg, int isAtt, boolean success) {
                        showMessage(msg);
                        if (success) { // 操作成功
                            bean.setTogeter(isAtt == 1 ? 1 : 0);
                            ((TextView) v).setText(isAtt == 1 ? "已关注" : "关  注");
                            ((TextView) v).setTextColor(isAtt == 1 ? context.getResources().getColor(R.color._9) : context.getResources().getColor(R.color.black_121213));
                        }
                    }
                });
            }
        });
        // The bean is stored as the row's tag, so the click reads the user the recycled row
        // currently shows.
        usersViewHolder.itemView.setTag(bean);
        usersViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到他人详情页
                SearchUserEntity.DataBean tag = (SearchUserEntity.DataBean) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("PERSON_ID", tag.getClient_user_id());
                bundle.putInt("USER_TYPE", tag.getUser_type());
                RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UsersViewHolder(inflater.inflate(R.layout.items_search_users, parent, false));
    }

    class UsersViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_divide)
        View viewDivide;
        @BindView(R.id.ivHead)
        ImageView mIvHead;
        @BindView(R.id.tvName)
        TextView mTvName;
        @BindView(R.id.tvContent)
        TextView mTvContent;
        @BindView(R.id.tvFlag)
        TextView mTvFlag;

        public UsersViewHolder(View view) {
            super(view);
            // Each new holder overwrites the adapter's unbinder field.
            unbinder = ButterKnife.bind(this, view);
        }
    }
}
