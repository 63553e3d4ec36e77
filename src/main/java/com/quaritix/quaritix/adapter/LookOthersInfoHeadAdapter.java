/*
 * Shows the profile header of another user: avatar, name, VIP badge, signing status, follow state
 * and counters, with taps leading to follow, fans, likes, signing and chat screens.
 * onBindViewHolder fills the views from userInfo and uses the viewType field to choose which
 * sign-related views to show. Taps reach the holder's onViewClicked, which reads the same
 * userInfo; the follow tap sends a request through RequestHelper and keeps the returned Disposable
 * in attentionDisposable across taps. startConversation opens a private chat screen through an
 * intent URI built from the app package.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.MainFablousActivity;
import com.quaritix.quaritix.activity.MineFansActivity;
import com.quaritix.quaritix.activity.MineFollowActivity;
import com.quaritix.quaritix.activity.SignDetailsActivity;
import com.quaritix.quaritix.activity.SignPersonActity;
import com.quaritix.quaritix.activity.UserSynopsisActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.FollowCallback;
import com.quaritix.quaritix.entity.request.UserInfoEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

public class LookOthersInfoHeadAdapter extends VLayoutBaseAdapter {
    /**
     * Compared against viewType: 1 hides the signed-artist block and its divider, 2 hides the sign
     * label.
     */
    public static int TYPE_ENTERPRISE = 1;
    public static int TYPE_PERSONAL = 2;
    private int viewType;

    protected LookOthersInfoHeadAdapter() {
        super(null, null);
    }

    private UserInfoEntity userInfo;

    /**
     * Binds through ButterKnife without keeping the Unbinder; its click handler and chat helper
     * use the adapter's context and userInfo.
     */
    class LookOthersInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvOrdinarySign)
        TextView mTvOrdinarySign;
        @BindView(R.id.llSignArtistRoot)
        LinearLayout mLlSingArtistRoot;
        @BindView(R.id.view_divide)
        View vDivide;
        @BindView(R.id.ivHead)
        ImageView mIvHead;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.ivVIP)
        ImageView mIvVip;
        @BindView(R.id.tvFabulousCount)
        TextView mTvFabulousCount;
        @BindView(R.id.tvFansCount)
        TextView mTvFansCount;
        @BindView(R.id.tvPraiseCount)
        TextView mTvPraiseCount;
        @BindView(R.id.tvSignArtistCount)
        TextView mTvSignArtistCount;
        @BindView(R.id.tvAttention)
        TextView mTvAttention;

        public LookOthersInfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The badge starts invisible, and onBindViewHolder sets its final visibility.
            mIvVip.setVisibility(View.INVISIBLE);
        }

        /**
         * 启动聊天页面
         *
         * @param context  应用上下文
         * @param targetId 应用的用户 Id
         * @param title    聊天的标题
         */
        public void startConversation(Context context, String targetId, String title) {
            // Throws IllegalArgumentException for a null context or an empty target id, and
            // ExceptionInInitializerError when RongContext has no instance.
            if (context == null || TextUtils.isEmpty(targetId)) {
                throw new IllegalArgumentException();
            }

            if (RongContext.getInstance() == null) {
                throw new ExceptionInInitializerError("RongCloud SDK not init");
            }

            Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                    .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
            // The chat screen is resolved from the CHAT_VIEW action and this URI, so an activity
            // must declare a matching intent filter or startActivity throws
            // ActivityNotFoundException.
            context.startActivity(new Intent("android.intent.action.CHAT_VIEW", uri));
        }

        /**
         * Does nothing until userInfo and its data are present; follow list, likes, fans and
         * signed-artist screens receive the user id under PERSON_ID, while the chat, follow
         * request and sign label do not use that bundle.
         */
        @OnClick({R.id.items_mine_head_llFollowRoot, R.id.llFansRoot, R.id.llFablousRoot, R.id.llFollowRoot, R.id.items_mine_head_llWalletRoot, R.id.llSignArtistRoot, R.id.tvOrdinarySign})
        public void onViewClicked(View view) {
            if (userInfo == null || userInfo.getData() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("PERSON_ID", userInfo.getData().getClient_user_id());
            switch (view.getId()) {
                case R.id.items_mine_head_llFollowRoot: //关注
                    RxActivityTool.skipActivity(context, MineFollowActivity.class, bundle);
                    break;
                case R.id.items_mine_head_llWalletRoot:
                    // This view opens a chat with the user's account as target id and the nickname
                    // as title.
                    startConversation(context, userInfo.getData().getAccount(), userInfo.getData().getNickname());
                    break;
                case R.id.llFablousRoot: //喜欢
                    RxActivityTool.skipActivity(context, MainFablousActivity.class, bundle);
                    break;
                case R.id.llFansRoot: //粉丝
                    RxActivityTool.skipActivity(context, MineFansActivity.class, bundle);
                    break;
                case R.id.llFollowRoot: //关注
                    // Passes the previous Disposable to followUser and stores whatever it returns
                    // for the next tap.
                    attentionDisposable = RequestHelper.followUser(attentionDisposable, token,
                            userInfo.getData().getClient_user_id(), new FollowCallback() {
                                @Override
                                public void onResult(String msg, int attentionStatus, boolean isSuccess) {
                                    showMessage(msg);
                                    if (isSuccess) {
                                        // On success, attentionStatus 1 shows the followed text in
                                        // colour _9; any other value shows the follow text in
                                        // black.
                                        mTvAttention.setText(attentionStatus == 1 ? "已关注" : "关  注");
                                        mTvAttention.setTextColor(attentionStatus == 1 ? context.getResources().getColor(R.color._9) :
                                                context.getResources().getColor(R.color.black_121213));
                                    }
                                }
                            });
                    break;
                case R.id.llSignArtistRoot:
                    RxActivityTool.skipActivity(context, SignPersonActity.class, bundle);
                    break;
                case R.id.tvOrdinarySign: {
                    // Uses its own bundle with keys id and nick_name rather than PERSON_ID.
                    Bundle data = new Bundle();
                    data.putInt("id",userInfo.getData().getClient_user_id());
                    data.putString("nick_name",userInfo.getData().getNickname());
                    RxActivityTool.skipActivity(context, SignDetailsActivity.class,data);
                    break;
                }
            }

        }
    }

    private io.reactivex.disposables.Disposable attentionDisposable;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LookOthersInfoViewHolder(inflater.inflate(R.layout.item_enterprise_user_info_head, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LookOthersInfoViewHolder viewHolder = (LookOthersInfoViewHolder) holder;
        // viewType 1 hides the signed-artist block and divider, 2 hides the sign label but keeps
        // its space, and any other value hides neither.
        if (viewType == TYPE_ENTERPRISE) {
            viewHolder.mLlSingArtistRoot.setVisibility(View.GONE);
            viewHolder.vDivide.setVisibility(View.GONE);
        } else if (viewType == TYPE_PERSONAL) {
            viewHolder.mTvOrdinarySign.setVisibility(View.INVISIBLE);
        }
        // Stays hidden when userInfo is null; otherwise the branch below shows it for is_vip 1 and
        // keeps its space empty for other values.
        viewHolder.mIvVip.setVisibility(View.GONE);
        if (userInfo != null) {

            String portrait = userInfo.getData().getPortrait();
            // A null or empty portrait falls back to the default head image instead of loading.
            if (TextUtils.isEmpty(portrait)){
                viewHolder.mIvHead.setImageResource(R.mipmap.ic_default_head);
            }else {
                ImageLoadUtils.loadCircleAvatar(context,portrait,viewHolder.mIvHead);
            }
            if (userInfo.getData().getIs_vip() == 1) {
                viewHolder.mIvVip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvVip.setVisibility(View.INVISIBLE);
            }
            viewHolder.mTvUserName.setText(userInfo.getData().getNickname());
            // For viewType 1 a signed user shows the company and a disabled label; an unsigned
            // user shows a disabled not-signed label when the stored user_type preference is 1,
            // otherwise an enabled sign button whose tap opens SignDetailsActivity.
            if (viewType == 1) {
                if (userInfo.getData().getIs_sign() == 1) {
                    viewHolder.mTvOrdinarySign.setText("签约机构：" + userInfo.getData().getCompany());
                    viewHolder.mTvOrdinarySign.setEnabled(false);
                } else {
                    if (RxSPTool.getInt(context, "user_type") == 1) {
                        viewHolder.mTvOrdinarySign.setText("未签约");
                        viewHolder.mTvOrdinarySign.setEnabled(false);
                    } else {
                        viewHolder.mTvOrdinarySign.setBackgroundResource(R.drawable.bg_sign);
                        viewHolder.mTvOrdinarySign.setText("签约");

                    }
                }
            } else {
                // Other view types show the signer count and disable the sign label.
                viewHolder.mTvSignArtistCount.setText(String.valueOf(userInfo.getData().getSigner()));
                viewHolder.mTvOrdinarySign.setEnabled(false);
            }

            // Any is_attention other than 1 shows the follow text.
            if (userInfo.getData().getIs_attention() == 1) {
                viewHolder.mTvAttention.setText("已关注");
            } else {
                viewHolder.mTvAttention.setText("关注");
            }

            viewHolder.mTvFabulousCount.setText(String.valueOf(userInfo.getData().getMy_attention_count()));
            viewHolder.mTvFansCount.setText(String.valueOf(userInfo.getData().getAttention_fans()));
            viewHolder.mTvPraiseCount.setText(String.valueOf(userInfo.getData().getMy_praise_count()));

            // Avatar tap opens UserSynopsisActivity with the id under the lowercase key person_id,
            // unlike the PERSON_ID key used in onViewClicked.
            viewHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("person_id",userInfo.getData().getClient_user_id());
                    RxActivityTool.skipActivity(context, UserSynopsisActivity.class,bundle);
                }
            });
        }
    }
}
