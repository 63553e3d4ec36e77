/*
 * Binds note search results of type SearchNoteEntity.DataBean to rows that show the author avatar,
 * name, date, title, up to three images, up to three topic labels, comment and praise counts, and
 * a praise button. onCreateViewHolder inflates the row, and NoteViewHolder binds its views through
 * ButterKnife. onBindViewHolder then fills every view from the item at that position in the base
 * class's items list, resetting state first because holders are recycled. Tapping the row opens
 * NoteDetailActivity, tapping the avatar opens LookOthersInfoActivity, and tapping the praise icon
 * sends a request whose handle is kept in one disposable field shared by all rows.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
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

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.NoteDetailActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.SearchNoteEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.DateFormatter;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxImageTool;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchNoteAdapter extends VLayoutBaseAdapter<SearchNoteEntity.DataBean> {
    /**
     * Handle of the latest praise request. It is passed into each new praiseNote call and replaced
     * by that call's return value, so every row shares this one field.
     */
    private Disposable disposable;

    public SearchNoteAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Writes the width and height into the view's current LayoutParams, which makes the image a
     * square of itemWidth pixels.
     */
    private void setViewSize(ImageView ivHime, int itemWidth) {
        ViewGroup.LayoutParams params = ivHime.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NoteViewHolder viewHolder = (NoteViewHolder) holder;
        // The top divider shows only on the first row and the bottom divider is hidden only on the
        // last. A one-item list therefore gets the top divider and no bottom divider.
        if (position == 0) {
            viewHolder.viewDivide.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewDivide.setVisibility(View.GONE);
        }
        if (position == items.size() - 1) {
            viewHolder.viewDivideBottom.setVisibility(View.GONE);
        } else {
            viewHolder.viewDivideBottom.setVisibility(View.VISIBLE);
        }
        // Declared final so the praise listener below can update this same item after its request
        // succeeds.
        final SearchNoteEntity.DataBean bean = items.get(position);
        String sHead = bean.getCportrait();
        // A null or empty portrait falls back to the default avatar. Setting it explicitly also
        // replaces an avatar left behind by a recycled holder.
        if (TextUtils.isEmpty(sHead)) {
            viewHolder.mIvHead.setImageResource(R.mipmap.ic_default_head);
        } else {
            ImageLoadUtils.loadCircleAvatar(context, sHead, viewHolder.mIvHead);
        }
        viewHolder.mTvName.setText(bean.getCnicakname());
        viewHolder.mTvDate.setText(DateFormatter.formatFullDateTime(bean.getCreate_time()));
        viewHolder.mTvNoteTitle.setText(bean.getNote_title());

        // screenWidth comes from the base class. For example, on a 1080 px wide screen where 79 dp
        // converts to 158 px, itemW is 922 and each image gets 922 / 3 = 307 px; integer division
        // drops the remaining 1 px.
        int itemW = screenWidth - RxImageTool.dp2px(79);
        // 三张图平分剩余宽度
        int itemWidth = itemW / 3;
        setViewSize(viewHolder.mIv01, itemWidth);
        setViewSize(viewHolder.mIv02, itemWidth);
        setViewSize(viewHolder.mIv03, itemWidth);
        int type = bean.getType();
        // When is_praise is 1, the completed icon is shown and the view is disabled. Enabled is
        // set in both branches so that a recycled holder does not keep the previous note's state.
        if (bean.getIs_praise() == 1) {
            viewHolder.ivFavor.setImageResource(R.mipmap.ic_fabulous_completed);
            viewHolder.ivFavor.setEnabled(false);
        } else {
            viewHolder.ivFavor.setImageResource(R.mipmap.ic_fabulous);
            viewHolder.ivFavor.setEnabled(true);
        }
        // These views are reset before the branch because a recycled holder may still carry hidden
        // views or images from another note, and each path below only hides or loads what it
        // needs.
        viewHolder.mIv02.setVisibility(View.VISIBLE);
        viewHolder.mIv03.setVisibility(View.VISIBLE);
        viewHolder.mIv01.setImageDrawable(null);
        viewHolder.mIv02.setImageDrawable(null);
        viewHolder.mIv03.setImageDrawable(null);
        // Type 0 takes its images from a comma-separated list. Any other type shows only
        // notes_cover, in the first slot.
        if (type == 0) {
            String notesContent = bean.getImages();
            String[] multipartList = null;
            if (!TextUtils.isEmpty(notesContent)) {
                // Example: "a.jpg,b.jpg" splits into two entries, which loads mIv01 and mIv02 and
                // hides mIv03. "a.jpg" alone skips the split and hides both later views. Because
                // split drops trailing empty strings, "a.jpg," yields one entry and also hides
                // mIv02 and mIv03.
                if (notesContent.contains(",")) {
                    multipartList = notesContent.split(",");
                } else {
                    ImageLoadUtils.loadImage(context, notesContent, viewHolder.mIv01);
                    viewHolder.mIv02.setVisibility(View.INVISIBLE);
                    viewHolder.mIv03.setVisibility(View.INVISIBLE);
                }
                if (multipartList != null) {
                    ImageLoadUtils.loadImage(context, multipartList[0], viewHolder.mIv01);
                    if (multipartList.length > 1) {
                        ImageLoadUtils.loadImage(context, multipartList[1], viewHolder.mIv02);
                    } else {
                        viewHolder.mIv02.setVisibility(View.INVISIBLE);
                        viewHolder.mIv03.setVisibility(View.INVISIBLE);
                    }
                    if (multipartList.length == 2) {
                        viewHolder.mIv03.setVisibility(View.INVISIBLE);
                    } else if (multipartList.length == 3) {
                        ImageLoadUtils.loadImage(context, multipartList[2], viewHolder.mIv03);
                    }
                }
            }
        } else {
            String notesContent = bean.getNotes_cover();
            // With an empty cover, mIv01 stays cleared from the reset above while the other two
            // slots are hidden.
            if (!TextUtils.isEmpty(notesContent)) {
                ImageLoadUtils.loadImage(context, notesContent, viewHolder.mIv01);
            }
            viewHolder.mIv02.setVisibility(View.INVISIBLE);
            viewHolder.mIv03.setVisibility(View.INVISIBLE);
        }


        // Labels start hidden on each bind. A null topic list hides the whole label row, while an
        // empty list leaves the row visible with no labels. Topics beyond the third are not shown.
        viewHolder.mLlLabelRoot.setVisibility(View.VISIBLE);
        viewHolder.mTvLabel01.setVisibility(View.GONE);
        viewHolder.mTvLabel02.setVisibility(View.GONE);
        viewHolder.mTvLabel03.setVisibility(View.GONE);
        List<SearchNoteEntity.DataBean.TopicBean> topicBeen = bean.getTopic();
        if (topicBeen != null) {
            if (topicBeen.size() > 0) {
                viewHolder.mTvLabel01.setVisibility(View.VISIBLE);
                viewHolder.mTvLabel01.setText(topicBeen.get(0).getTopic_title());
                if (topicBeen.size() > 1) {
                    viewHolder.mTvLabel02.setVisibility(View.VISIBLE);
                    viewHolder.mTvLabel02.setText(topicBeen.get(1).getTopic_title());
                }
                if (topicBeen.size() > 2) {
                    viewHolder.mTvLabel03.setVisibility(View.VISIBLE);
                    viewHolder.mTvLabel03.setText(topicBeen.get(2).getTopic_title());
                }
            }
        } else {
            viewHolder.mLlLabelRoot.setVisibility(View.GONE);
        }
        // String.valueOf is needed because passing an int to setText would treat it as a string
        // resource id.
        viewHolder.mTvContentCount.setText(String.valueOf(bean.getContent_count()));
        viewHolder.mTvFanlousCount.setText(String.valueOf(bean.getPraise_count()));
        // The row keeps its current bean as its tag, so the click listener reads whichever note
        // the recycled view holds at click time.
        viewHolder.itemView.setTag(bean);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchNoteEntity.DataBean tag = (SearchNoteEntity.DataBean) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("NOTE_ID", tag.getNote_id());
                bundle.putInt("NOTE_TYPE", tag.getType());
                RxActivityTool.skipActivity(context, NoteDetailActivity.class, bundle);
            }
        });
        // Stored as a keyed tag and read back in the listener with the same id key.
        viewHolder.mIvHead.setTag(R.id.ivHead, bean);
        viewHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到他人详情页
                SearchNoteEntity.DataBean tag = (SearchNoteEntity.DataBean) v.getTag(R.id.ivHead);
                Bundle bundle = new Bundle();
                bundle.putInt("PERSON_ID", tag.getClient_user_id());
                bundle.putInt("USER_TYPE", tag.getCusertype());
                RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
            }
        });
        viewHolder.ivFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLoginForResult returns true (it is called with request code 201), the
                // tap ends here and no request is sent.
                if (ActivityNavigator.checkLoginForResult(context, 201)) {
                    return;
                }
                // The view is already disabled for praised notes; this check also stops a tap once
                // the bean has been marked praised.
                if (bean.getIs_praise() == 1) {
                    return;
                }
                // Passes the previous disposable and the current praise count. On success the bean
                // is marked praised, and notifyItemChanged reruns onBindViewHolder for the
                // position captured at bind time, which switches the icon to the completed image
                // and disables it.
                disposable = RequestHelper.praiseNote(disposable, bean.getNote_id(), AppHelper.getToken(context), bean.getPraise_count(), new HttpCallback() {
                    @Override
                    public void onResult(String msg, boolean result) {
                        if (result) {
                            bean.setIs_praise(1);
                            notifyItemChanged(position);
                        }
                    }
                });
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new NoteViewHolder(inflater.inflate(R.layout.items_search_note, parent, false));
    }

    /**
     * Fields are package-visible so that the binding class can assign them directly.
     */
    class NoteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_divide)
        View viewDivide;
        @BindView(R.id.item_search_note_iv01)
        ImageView mIv01;
        @BindView(R.id.item_search_note_iv02)
        ImageView mIv02;
        @BindView(R.id.item_search_note_iv03)
        ImageView mIv03;
        @BindView(R.id.view_divide_bottom)
        View viewDivideBottom;
        @BindView(R.id.ivHead)
        ImageView mIvHead;
        @BindView(R.id.tvName)
        TextView mTvName;
        @BindView(R.id.tvDate)
        TextView mTvDate;
        @BindView(R.id.tvNoteTitle)
        TextView mTvNoteTitle;
        @BindView(R.id.tvContentCount)
        TextView mTvContentCount;
        @BindView(R.id.tvFanlousCount)
        TextView mTvFanlousCount;
        @BindView(R.id.llLabelRoot)
        LinearLayout mLlLabelRoot;
        @BindView(R.id.tvLabel_01)
        TextView mTvLabel01;
        @BindView(R.id.tvLabel_02)
        TextView mTvLabel02;
        @BindView(R.id.tvLabel_03)
        TextView mTvLabel03;
        @BindView(R.id.ivFavor)
        ImageView ivFavor;

        public NoteViewHolder(View itemView) {
            super(itemView);
            // After binding, all three labels start hidden until onBindViewHolder shows them
            // according to the topic list.
            ButterKnife.bind(this, itemView);
            mTvLabel01.setVisibility(View.GONE);
            mTvLabel02.setVisibility(View.GONE);
            mTvLabel03.setVisibility(View.GONE);
        }
    }
}
