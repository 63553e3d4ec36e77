/*
 * Binds each received comment into a row showing the commenter's avatar, nickname, formatted time
 * and decoded comment text. Tapping the avatar opens the commenter's profile, passing their id and
 * user type as extras.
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

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.MineCommentEntity;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.vondear.rxtools.RxActivityTool;

import java.util.List;

/**
 * Comments the user received: commenter's avatar and name, date and text. The avatar opens the
 * commenter's profile.
 */
public class MineCommentAdapter extends VLayoutBaseAdapter<MineCommentEntity.DataBean> {

    public MineCommentAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Replaces the shown comments by passing the list to setItems.
     */
    public void setData(List<MineCommentEntity.DataBean> data) {
        setItems(data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        final MineCommentEntity.DataBean item = items.get(position);
        // An empty or null portrait gets the default head image. Setting it explicitly also
        // replaces the avatar a recycled row showed before.
        if (TextUtils.isEmpty(item.getCportrait())) {
            commentHolder.ivHead.setImageResource(R.mipmap.ic_default_head);
        } else {
            ImageLoadUtils.loadCircleAvatar(context, item.getCportrait(), commentHolder.ivHead);
        }
        commentHolder.tvName.setText(item.getCnicakname());
        // create_time is formatted by DateFormatter, which decides how it is shown.
        commentHolder.tvDate.setText(DateFormatter.formatFullDateTime(item.getCreate_time()));
        // Comment text is stored encoded, as in the note comments.
        commentHolder.tvComment.setText(TextInputFilters.decodeUnicodeTags(context, item.getComment_desc()));
        // item is final, so the listener opens the profile from the comment this row was bound to.
        commentHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("PERSON_ID", item.getClient_user_id());
                bundle.putInt("USER_TYPE", item.getCusertype());
                RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(inflater.inflate(R.layout.items_mine_comment, parent, false));
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName, tvDate, tvComment;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.items_mine_comment_ivHead);
            tvName = itemView.findViewById(R.id.items_mine_comment_tvName);
            tvDate = itemView.findViewById(R.id.items_mine_comment_tvDate);
            tvComment = itemView.findViewById(R.id.items_mine_comment_tvComment);
        }
    }
}
