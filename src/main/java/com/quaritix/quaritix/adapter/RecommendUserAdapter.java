/*
 * Binds recommended users into a RecyclerView list, each row showing a circular avatar, a nickname
 * and a follow button, with the sign line hidden. Item data comes from the base adapter's items
 * list. The bean is stored as a tag on both the row and the button so the click handlers can read
 * it back. Tapping the row opens the user's profile with the user id and user type. Tapping the
 * button runs a login check, then sends a follow request; its message is shown as a toast, and on
 * success the result is applied directly to the tapped button.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.adapter.base.RecyclerBaseAdapter;
import com.quaritix.quaritix.callback.FollowCallback;
import com.quaritix.quaritix.entity.request.RecommentUserEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;

import io.reactivex.disposables.Disposable;

public class RecommendUserAdapter extends RecyclerBaseAdapter<RecommentUserEntity.DataBean> {
    private Disposable requestDisposable;
    /**
     * Read at construction and again on every follow tap, so a login made after the adapter was
     * built is picked up.
     */
    private String token;

    public RecommendUserAdapter(Context context) {
        super(context);
        token = RxSPTool.getString(context, "token");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendUserViewHolder recommendUserViewHolder = (RecommendUserViewHolder) holder;
        final RecommentUserEntity.DataBean bean = items.get(position);
        String portrait = bean.getPortrait();
        // An empty portrait falls back to the default head image instead of loading.
        if (TextUtils.isEmpty(portrait)) {
            recommendUserViewHolder.avatar.setImageResource(R.mipmap.ic_default_head);
        } else {
            ImageLoadUtils.loadCircleAvatar(context, portrait, recommendUserViewHolder.avatar);
        }
        recommendUserViewHolder.nickname.setText(bean.getNickname());
        // An is_attention of 1 gives the followed style with gray fill and dark text; any other
        // value gives the follow style with white text.
        if (bean.getIs_attention() == 1) {
            recommendUserViewHolder.attentionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_fill));
            recommendUserViewHolder.attentionButton.setTextColor(context.getResources().getColor(R.color.black_121213));
            recommendUserViewHolder.attentionButton.setText("已关注");
        } else {
            recommendUserViewHolder.attentionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_login_selector));
            recommendUserViewHolder.attentionButton.setTextColor(context.getResources().getColor(R.color.white));
            recommendUserViewHolder.attentionButton.setText("关注");
        }
        // Both the row and the button carry the bean as their tag, so the listeners use the bean
        // that is bound to the row at that moment.
        recommendUserViewHolder.itemView.setTag(bean);
        recommendUserViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommentUserEntity.DataBean bean = (RecommentUserEntity.DataBean) view.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("PERSON_ID", bean.getClient_user_id());
                bundle.putInt("USER_TYPE", bean.getUser_type());
                RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
            }
        });
        recommendUserViewHolder.attentionButton.setTag(bean);
        recommendUserViewHolder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clickedView) {
                // A true result from checkLoginForResult(context, 307) ends the tap without
                // sending a request.
                if (ActivityNavigator.checkLoginForResult(context, 307)) {
                    return;
                }
                RecommentUserEntity.DataBean bean = (RecommentUserEntity.DataBean) clickedView.getTag();
                token = RxSPTool.getString(context, "token");
                // The previous disposable is passed to RequestHelper.followUser, and the field is
                // replaced by the one it returns.
                requestDisposable = RequestHelper.followUser(requestDisposable, token, bean.getClient_user_id(), new FollowCallback() {
                    @Override
                    public void onResult(String msg, int follow, boolean success) {
                        // The toast appears whether or not the request succeeded.
                        UiUtils.showToast(context, msg);
                        // On success only the tapped button's text and text color change, based on
                        // the follow value: 1 gives the followed text and dark color, and anything
                        // else gives the unfollowed text and white. The background and the bean
                        // stay as they were.
                        if (success) {
                            ((Button) clickedView).setText(follow == 1 ? "已关注" : "关  注");
                            ((Button) clickedView).setTextColor(follow == 1 ? context.getResources().getColor(R.color.black_121213) : context.getResources().getColor(R.color.white));
                        }
                    }
                });
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendUserViewHolder(inflater.inflate(R.layout.items_recommend_second_scroll, parent, false));
    }

    class RecommendUserViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView sign;
        Button attentionButton;

        public RecommendUserViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.ivHead);
            nickname = (TextView) itemView.findViewById(R.id.tvName);
            sign = (TextView) itemView.findViewById(R.id.tvSign);
            attentionButton = (Button) itemView.findViewById(R.id.btnAttention);
            // The sign line is hidden once when the holder is created, and the bind never shows it
            // again.
            sign.setVisibility(View.GONE);
        }
    }

}
