/*
 * Renders a header for a note detail page showing the author avatar, name, creation time, follow
 * button, title and body, filled from the note passed to setNoteDetail. Tapping the avatar opens
 * the author's profile screen. Tapping the follow button checks login, then sends a follow request
 * through RequestHelper and updates both the note and the button from the result. onReset releases
 * the view binding and disposes any pending follow request, so neither outlives the section.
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
import com.quaritix.quaritix.entity.request.ShortNoteDetailEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxActivityTool;

import io.reactivex.disposables.Disposable;

public class NoteDetailHeadAdapter extends VLayoutBaseAdapter {

    /**
     * Handle of the latest follow request. onReset disposes it, and each tap passes it to
     * followUser before replacing it.
     */
    private Disposable attentionDisposable;
    private boolean isHide = false;
    private ShortNoteDetailEntity.DataBean noteDetail;
    /**
     * Binding of the most recently created HeadViewHolder, since each constructor overwrites it;
     * onReset unbinds that one.
     */
    private Unbinder unbinder;

    public NoteDetailHeadAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setNoteDetail(ShortNoteDetailEntity.DataBean noteDetail) {
        this.noteDetail = noteDetail;
    }

    public void setHideNoteContent(boolean hideNoteContent) {
        isHide = hideNoteContent;
    }

    @Override
    public void onReset() {
        super.onReset();
        if (unbinder != null) {
            unbinder.unbind();
        }
        RequestHelper.disposeRequest(attentionDisposable);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeadViewHolder(inflater.inflate(R.layout.items_note_detail_head, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no note set yet, the bound views keep whatever they showed before, so setNoteDetail
        // must come first for the header to fill.
        if (this.noteDetail != null) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // This only ever hides the content; nothing here sets it back to visible.
            if (isHide) {
                headViewHolder.mTvNoteContent.setVisibility(View.GONE);
            }
            // An empty or null portrait URL falls back to the default head image instead of
            // loading.
            String cportrait = noteDetail.getCportrait();
            if (TextUtils.isEmpty(cportrait)) {
                headViewHolder.mIvHead.setImageResource(R.mipmap.ic_default_head);
            } else {
                ImageLoadUtils.loadCircleAvatar(context, cportrait, headViewHolder.mIvHead);
            }
            int is_attention = noteDetail.getIs_attention();
            // Attention state 0 shows the follow label in dark text and 1 shows the followed label
            // in grey. Any other value leaves the text and colour as they were.
            if (is_attention == 0) {
                headViewHolder.mTvAttentionUser.setText("关注");
                headViewHolder.mTvAttentionUser.setTextColor(context.getResources().getColor(R.color.black_121213));
            } else if (is_attention == 1) {
                headViewHolder.mTvAttentionUser.setText("已关注");
                headViewHolder.mTvAttentionUser.setTextColor(context.getResources().getColor(R.color._9));
            }
            headViewHolder.mTvUserName.setText(noteDetail.getCnicakname());
            headViewHolder.mTvCreateDate.setText(DateFormatter.formatFullDateTime(noteDetail.getCreate_time()));
            headViewHolder.mTvNoteTitle.setText(noteDetail.getNote_title());
            headViewHolder.mTvNoteContent.setText(noteDetail.getNote_content());
            headViewHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is re-checked at click time, because the listener reads the
                    // current note rather than a captured copy.
                    if (noteDetail == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putInt("PERSON_ID", noteDetail.getClient_user_id());
                    bundle.putInt("USER_TYPE", noteDetail.getCusertype());

                    RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
                }
            });
            // The note rides on the button as its tag, so the click handler can read the user id
            // and store the new follow state on the same object.
            headViewHolder.mTvAttentionUser.setTag(noteDetail);
            headViewHolder.mTvAttentionUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns true when the user had to be sent to log in first
                    boolean login = ActivityNavigator.checkLoginForResult(context, 201);
                    if (login) return;

                    final ShortNoteDetailEntity.DataBean dataBean = (ShortNoteDetailEntity.DataBean) v.getTag();
                    // The current token and the author's user id go to followUser, and the
                    // returned handle replaces the old one so onReset can dispose it.
                    attentionDisposable = RequestHelper.followUser(attentionDisposable, AppHelper.getToken(context), dataBean.getClient_user_id(), new FollowCallback() {
                        @Override
                        public void onResult(String msg, int state, boolean success) {
                            // The server message is shown whether or not the call succeeded.
                            showMessage(msg);

                            if (success) {
                                // On success the note object itself takes the new state, so a
                                // later rebind of this header shows the same label. State 1 reads
                                // as followed, and anything else as not followed.
                                dataBean.setIs_attention(state);
                                headViewHolder.mTvAttentionUser.setText(state == 1 ? "已关注" : "关  注");
                                headViewHolder.mTvAttentionUser.setTextColor(state == 1 ? context.getResources().getColor(R.color._9) : context.getResources().getColor(R.color.black_121213));
                            }
                        }
                    });
                }
            });
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivHead)
        ImageView mIvHead;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.tvCreateDate)
        TextView mTvCreateDate;
        @BindView(R.id.tvAttentionUser)
        TextView mTvAttentionUser;
        @BindView(R.id.tvNoteTitle)
        TextView mTvNoteTitle;
        @BindView(R.id.tvNoteContent)
        TextView mTvNoteContent;

        public HeadViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

}
