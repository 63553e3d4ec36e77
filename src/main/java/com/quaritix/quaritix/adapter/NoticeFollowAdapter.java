/*
 * Shows a list of notices, each with content text and a date. For btn_group values 1 to 3 a row
 * also gets a coloured label, plus agree and refuse buttons while the notice's status is 0. For
 * groups 1 and 2, an agree or refuse tap is passed to the host's listener with the position and 1
 * or 2. Group 3 is answered here by sendInvite, which posts the reply with the adapter's token and
 * shows loadingDialog. On code 8 it then updates that item's status and rebinds the row. The
 * dialog and disposable are single fields shared by every row's request.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.RecommenderIntroduceActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.MineNoticeEntity;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTextTool;
import com.zhouyou.http.model.HttpParams;

public class NoticeFollowAdapter extends VLayoutBaseAdapter<MineNoticeEntity.DataBean> {

    /**
     * Created once in the constructor and reused by every sendInvite call.
     */
    private LoadingDialog loadingDialog;

    /**
     * Overwritten by each new view holder, so it holds only the most recently created row's
     * binding.
     */
    private Unbinder unbinder;

    /**
     * Passed to RequestHelper with each request and replaced by whatever that call returns.
     */
    private io.reactivex.disposables.Disposable disposable;

    private InviteReplyListener inviteReplyListener;

    private FollowReplyListener followReplyListener;

    /**
     * Called for btn_group 1 rows with type 1 for agree and 2 for refuse.
     */
    public interface InviteReplyListener {
        void onReply(int position, int type);
    }

    /**
     * Called for btn_group 2 rows with the same type values as InviteReplyListener.
     */
    public interface FollowReplyListener {
        void onReply(int postion, int type);
    }

    public NoticeFollowAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeFollowViewHolder(inflater.inflate(R.layout.items_notice_follow_list, parent, false));
    }

    public void setFollowReplyListener(FollowReplyListener listener) {
        followReplyListener = listener;
    }

    public void setInviteReplyListener(InviteReplyListener listener) {
        inviteReplyListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NoticeFollowViewHolder noticeVH = (NoticeFollowViewHolder) holder;
        // The top divider shows only on the first row and the bottom divider is hidden only on the
        // last. With a single item, both rules apply to row 0.
        if (position == 0)
            noticeVH.vDivideTop.setVisibility(View.VISIBLE);
        else
            noticeVH.vDivideTop.setVisibility(View.GONE);
        if (position == items.size() - 1)
            noticeVH.vDivideBottom.setVisibility(View.GONE);
        else
            noticeVH.vDivideBottom.setVisibility(View.VISIBLE);
        final MineNoticeEntity.DataBean entity = items.get(position);
        noticeVH.mTvNoticeContent.setText(entity.getWord_content());
        // Captured as final locals so the listeners below act on the values of the notice bound at
        // this moment.
        final int promulgator = entity.getPromulgator();
        final int userType = entity.getUser_type();
        final int btnGroup = entity.getBtn_group();
        // Set on every bind to replace a recycled listener, but it acts only for btn_group 3,
        // opening the publisher's profile with PERSON_ID and USER_TYPE.
        noticeVH.mTvNoticeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnGroup==3){
                    Bundle bundle = new Bundle();
                    bundle.putInt("PERSON_ID",promulgator);
                    bundle.putInt("USER_TYPE",userType);
                    ActivityNavigator.startActivityWithExtras(context,LookOthersInfoActivity.class,bundle);
                }
            }
        });

        // Groups outside 1..3, such as 0 or 4, hide both the label and the button row.
        if (btnGroup > 0 && btnGroup <= 3) {
            noticeVH.mTvLookSign.setVisibility(View.VISIBLE);
            // The builder starts empty and each appended segment gets its own colour, so the label
            // is a group name followed by an optional status suffix.
            RxTextTool.Builder builder = RxTextTool.getBuilder("");
            if (btnGroup == 1) {//签约申请
                builder.append("签约申请").setForegroundColor(context.getResources().getColor(R.color.Blue));
            } else if (btnGroup == 2) {//认画申请
                builder.append("认画申请").setForegroundColor(context.getResources().getColor(R.color.Blue));
            } else if (btnGroup == 3) {//查看推荐师详情
                // LinkMovementMethod is needed for the ClickableSpan below to receive taps inside
                // the TextView.
                noticeVH.mTvLookSign.setMovementMethod(LinkMovementMethod.getInstance());
                builder.append("查看推荐师详情").setForegroundColor(context.getResources().getColor(R.color.Blue)).setClickSpan(new ClickableSpan(){
                    @Override
                    public void onClick(View widget) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("GOODS_ID",495);
                        bundle.putInt("TYPE",1);
                        ActivityNavigator.startActivity(context,RecommenderIntroduceActivity.class);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#4674e7"));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                });
            }
            // Status 1 and 2 add a suffix and hide the buttons; status 0 adds none and shows them.
            // For example, group 1 with status 2 renders the group-1 label plus the second suffix,
            // with no buttons.
            if (entity.getStatus() == 1) {
                builder.append("(已同意)").setForegroundColor(context.getResources().getColor(R.color.red));
            } else if (entity.getStatus() == 2) {
                builder.append("(已驳回)").setForegroundColor(context.getResources().getColor(R.color.red));
            }
            builder.into(noticeVH.mTvLookSign);
            noticeVH.mLlApplyRoot.setVisibility(entity.getStatus() == 0 ? View.VISIBLE : View.GONE);
        } else {
            noticeVH.mTvLookSign.setVisibility(View.GONE);
            noticeVH.mLlApplyRoot.setVisibility(View.GONE);
        }
        // Click handlers are attached only when the buttons were made visible just above.
        if (noticeVH.mLlApplyRoot.getVisibility() == View.VISIBLE) {
            // For group 3 this message id is what sendInvite sends as invite_id.
            final int messageId = entity.getMessage_id();
            noticeVH.mTvAgreeApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agree sends type 1 down each path; refuse below sends type 2.
                    if (btnGroup == 1) {
                        if (inviteReplyListener != null)
                            inviteReplyListener.onReply(position, 1);
                    } else if (btnGroup == 2) {
                        if (followReplyListener != null)
                            followReplyListener.onReply(position, 1);
                    }else if (btnGroup==3){
                        sendInvite(messageId,1,position);
                    }
                }
            });
            noticeVH.mTvRefuceApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnGroup == 1) {
                        if (inviteReplyListener != null)
                            inviteReplyListener.onReply(position, 2);
                    } else if (btnGroup == 2) {
                        if (followReplyListener != null)
                            followReplyListener.onReply(position, 2);
                    }else if (btnGroup==3){
                        sendInvite(messageId,2,position);
                    }
                }
            });
        }
        // Set for every row, whatever its group.
        noticeVH.mTvDate.setText(DateFormatter.formatFullDateTime(entity.getCreatetime()));
    }

    /**
     * Posts invite_id, type and token as request parameters and shows the dialog until either
     * callback dismisses it. Only btn_group 3 rows call this.
     */
    private void sendInvite(int invite_id, int type, int position) {
        HttpParams params = new HttpParams();
        params.put("invite_id", String.valueOf(invite_id));
        params.put("type", String.valueOf(type));
        params.put("token", token);
        loadingDialog.showDialog("加载中");
        disposable = RequestHelper.executeWithParams(disposable, new JsonCallback<BaseEntity>("user_invitation ") {

            @Override
            public void onError(int code, String message) {
                // The base handling runs before the dialog is dismissed.
                super.onError(code, message);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity t) {
                loadingDialog.dismiss();
                // The server's message is shown for every success response, including ones whose
                // code is not 8.
                showMessage(t.getClientMessage());
                // Only code 8 changes local state. Only an accepted invitation (type 1) makes
                // the user a recommender. Status takes the sent type, which is non-zero, so the
                // rebind hides the buttons and appends the matching suffix.
                if (t.getCode() == 8) {
                    if (type == 1) RxSPTool.putBoolean(context, "IS_RECOMMEND_PERSON", true);
                    items.get(position).setStatus(type);
                    notifyItemChanged(position);
                }
            }
        }, params);
    }

    /**
     * Non-static inner holder that writes its ButterKnife binding into the adapter's shared
     * unbinder field.
     */
    class NoticeFollowViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_divide_top)
        View vDivideTop;
        @BindView(R.id.view_divide_bottom)
        View vDivideBottom;
        @BindView(R.id.tvNoticeContent)
        TextView mTvNoticeContent;
        @BindView(R.id.tvLookSign)
        TextView mTvLookSign;
        @BindView(R.id.tvDate)
        TextView mTvDate;
        @BindView(R.id.llApplyRoot)
        LinearLayout mLlApplyRoot;
        @BindView(R.id.tvAgreeApply)
        TextView mTvAgreeApply;
        @BindView(R.id.tvRefuceApply)
        TextView mTvRefuceApply;

        public NoticeFollowViewHolder(View view) {
            super(view);
            // Each new holder replaces the previously stored Unbinder.
            unbinder = ButterKnife.bind(this, view);
        }
    }

}
