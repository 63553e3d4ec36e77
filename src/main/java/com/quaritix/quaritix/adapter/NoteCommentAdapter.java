/*
 * Binds comment rows for a note: each row decodes the comment and its packed reply string, formats
 * the date, loads or defaults the avatar and shows the praise state. Taps fan out to four
 * destinations. The avatar opens the commenter's profile, and the praise icon sends a praise
 * through the base helper after a login check. The comment or reply block reports the row position
 * to an OnCommentClickListener, and the find-more button on the tenth row opens the full comment
 * list. Row count and find-more visibility both hinge on hideFindMore.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.NoteCommentMoreActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.OnCommentClickListener;
import com.quaritix.quaritix.entity.request.NoteCommentEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxTextTool;

/**
 * Shows a note's comments, each with its replies and praise state: at most ten, with a find-more
 * button when more exist, unless the find-more button is hidden (the all-comments screen).
 */
public class NoteCommentAdapter extends VLayoutBaseAdapter<NoteCommentEntity.DataBean> {
    /**
     * Optional; when null, taps on a comment or its replies do nothing.
     */
    private OnCommentClickListener commentClickListener;
    /**
     * Must be set before the list is shown or refreshed, since getItemCount and every bind read
     * it; a later change takes effect only when rows are counted and bound again.
     */
    private boolean hideFindMore = false;

    public NoteCommentAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setCommentClickListener(OnCommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setHideFindMore(boolean hideFindMore) {
        this.hideFindMore = hideFindMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; the rating bar inside it is hidden on each bind.
        return new CommentViewHolder(inflater.inflate(R.layout.items_goods_detail_thrid, parent, false));
    }

    @Override
    public int getItemCount() {
        // Caps the rows at ten where the find-more button leads to the rest; the all-comments
        // screen (find-more hidden) shows every row. items must not be null here.
        return hideFindMore || items.size() <= 10 ? items.size() : 10;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        // position is below items.size(), since getItemCount never exceeds it.
        NoteCommentEntity.DataBean bean = items.get(position);
        String cportrait = bean.getCportrait();
        // A null or empty portrait URL falls back to the default head image instead of loading
        // nothing.
        if (TextUtils.isEmpty(cportrait)) {
            commentHolder.mIvHead.setImageResource(R.mipmap.ic_default_head);
        } else {
            ImageLoadUtils.loadCircleAvatar(context, cportrait, commentHolder.mIvHead);
        }
        commentHolder.mTvUserName.setText(bean.getCnicakname());
        String time = DateFormatter.formatFullDateTime(bean.getCreate_time());
        commentHolder.mTvDate.setText(time);
        String comment = bean.getComment_desc();
        // Comment text passes through decodeUnicodeTags before display, the same step used for
        // each reply's content below.
        comment = TextInputFilters.decodeUnicodeTags(context, comment);
        commentHolder.mTvComment.setText(comment);
        String replay = bean.getChildren_comment_content();

        // Visibility is set in both branches because a recycled holder may still show a previous
        // row's replies.
        if (TextUtils.isEmpty(replay)) {
            commentHolder.mLlOthersCommentRoot.setVisibility(View.GONE);
        } else {
            commentHolder.mLlOthersCommentRoot.setVisibility(View.VISIBLE);
            // replies are separated by "^", each reply is "name/*content"
            String[] sourceStrArray = replay.split("\\^");
            RxTextTool.Builder builder = RxTextTool.getBuilder("");
            for (int i = 0; i < sourceStrArray.length; i++) {
                String[] childArray = sourceStrArray[i].split("\\/\\*");
                if (i == 0) {
                    builder.append(childArray[0] + ":").setForegroundColor(context.getResources().getColor(R.color.black_121213));
                } else {
                    builder.append("\n" + childArray[0] + ":").setForegroundColor(context.getResources().getColor(R.color.black_121213));
                }
                builder.append(TextInputFilters.decodeUnicodeTags(context, childArray.length > 1 ? childArray[1] : "")).setForegroundColor(context.getResources().getColor(R.color._6));
            }
            builder.into(commentHolder.mTvOthersComment);
        }
        commentHolder.mTvPraiseCount.setText(String.valueOf(bean.getComment_praise()));
        // 0 means not yet praised, so the icon is active. Any other value shows the completed icon
        // and disables it, so its click handler cannot fire.
        if (bean.getIs_praise() == 0) {
            commentHolder.mIvPraise.setImageResource(R.mipmap.ic_fabulous);
            commentHolder.mIvPraise.setEnabled(true);
        } else {
            commentHolder.mIvPraise.setImageResource(R.mipmap.ic_fabulous_completed);
            commentHolder.mIvPraise.setEnabled(false);
        }
        if (!hideFindMore) {
            // Row 9 is the last of the ten rows getItemCount allows. With 15 comments, rows 0 to 9
            // are shown and only row 9 carries the button; with exactly 10 comments, no row does.
            if (items.size() > 10 && position == 9) {
                commentHolder.mBtnFindMore.setVisibility(View.VISIBLE);
                // The button opens the list with this comment's note id, and with the commenter's
                // user id under SUPPLIES_ID.
                commentHolder.mBtnFindMore.setTag(bean);
                commentHolder.mBtnFindMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NoteCommentEntity.DataBean obj = (NoteCommentEntity.DataBean) v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putInt("NOTE_ID", obj.getNote_id());
                        bundle.putInt("SUPPLIES_ID", obj.getClient_user_id());
                        RxActivityTool.skipActivity(context, NoteCommentMoreActivity.class, bundle);
                    }
                });
            } else {
                commentHolder.mBtnFindMore.setVisibility(View.GONE);
            }
        } else {
            commentHolder.mBtnFindMore.setVisibility(View.GONE);
        }
        // Stored under the R.id.ivHead key and read back with the same key in the click handler.
        commentHolder.mIvHead.setTag(R.id.ivHead, bean);
        commentHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoteCommentEntity.DataBean obj = (NoteCommentEntity.DataBean) v.getTag(R.id.ivHead);
                Bundle bundle = new Bundle();
                // The profile screen gets the commenter's id and user type.
                bundle.putInt("PERSON_ID", obj.getClient_user_id());
                bundle.putInt("USER_TYPE", obj.getCusertype());
                RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
            }
        });
        commentHolder.mIvPraise.setTag(bean);
        commentHolder.mIvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praise proceeds only when checkLoginForResult returns false; 201 is the request
                // code passed with it.
                if (!ActivityNavigator.checkLoginForResult(context, 201)) {
                    // The icon is disabled before the request so repeated taps do not send a
                    // second praise. praiseNoteComment gets both views to update.
                    v.setEnabled(false);
                    NoteCommentEntity.DataBean obj = (NoteCommentEntity.DataBean) v.getTag();
                    getHelper().praiseNoteComment(context, obj, commentHolder.mIvPraise, commentHolder.mTvPraiseCount);
                }
            }
        });
        // The position goes in the tag so the click code reads the row this holder was last bound
        // to; the comment text and the reply block both report the same position.
        commentHolder.mTvComment.setTag(Integer.valueOf(position));
        commentHolder.mTvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick(pos);
                }
            }
        });
        commentHolder.mLlOthersCommentRoot.setTag(Integer.valueOf(position));
        commentHolder.mLlOthersCommentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick(pos);
                }
            }
        });
        // Always hidden in this adapter, whatever the row.
        commentHolder.rtBarView.setVisibility(View.GONE);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.ivHead)
        ImageView mIvHead;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.tvDate)
        TextView mTvDate;
        @BindView(R.id.ivPraise)
        ImageView mIvPraise;
        @BindView(R.id.tvComment)
        TextView mTvComment;
        @BindView(R.id.tvOthersComment)
        TextView mTvOthersComment;
        @BindView(R.id.llOthersCommentRoot)
        LinearLayout mLlOthersCommentRoot;
        @BindView(R.id.tvPraiseCount)
        TextView mTvPraiseCount;
        @BindView(R.id.btn_findMore)
        Button mBtnFindMore;
        @BindView(R.id.raiting_bar)
        View rtBarView;


        public CommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Hidden at creation; each bind then sets the reply block and the find-more button
            // explicitly.
            mLlOthersCommentRoot.setVisibility(View.GONE);
            mBtnFindMore.setVisibility(View.GONE);
        }
    }
}
