/*
 * Fills each row of a topic's note list: author avatar and name, title, up to three thumbnails, up
 * to three topic labels, and the comment and praise counts. onBindViewHolder resets every optional
 * view before showing it, because holders are reused across positions. Taps open the author's
 * profile, the note detail or a topic, each through RxActivityTool with int extras in a Bundle.
 * The praise icon sends a request through RequestHelper and, on success, updates the item and
 * rebinds its row. onReset unbinds the most recent holder's views and cancels the latest praise
 * request.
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
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.NoteDetailActivity;
import com.quaritix.quaritix.activity.TopicDetailActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.TopicDetailListEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxImageTool;

import java.util.List;

/**
 * 话题详情里面content列表
 */
public class TopicDetailListAdapter extends
        VLayoutBaseAdapter<TopicDetailListEntity.DataBean> {
    /**
     * Binding of the most recently created holder. Each TopicDetailViewHolder constructor
     * overwrites it, so onReset unbinds only that one.
     */
    private Unbinder unbinder;
    /**
     * Handle of the latest praise request; each tap passes it into RequestHelper.praiseNote and
     * stores the returned one, and onReset hands it to EasyHttp.cancelSubscription.
     */
    private io.reactivex.disposables.Disposable praiseDisposable;

    public TopicDetailListAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper) {
        super(context, helper);
    }

    @Override
    public void onReset() {
        // This is null when no holder has been created yet.
        if (unbinder != null) {
            unbinder.unbind();
        }
        com.zhouyou.http.EasyHttp.cancelSubscription(praiseDisposable);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicDetailViewHolder viewHolder = (TopicDetailViewHolder) holder;
        // The top divider shows only on the first row, and the bottom divider shows on every row
        // but the last. With five items, position 4 hides its bottom divider.
        viewHolder.viewDivide.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewHolder.viewDivideBottom.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);

        // Three square thumbnails share the screen width minus 79dp. At 1080px wide and density 3,
        // 1080 - 237 = 843, so each side is 281px.
        int width = screenWidth - RxImageTool.dp2px(79);
        setImageSize(viewHolder.mIv01, width / 3);
        setImageSize(viewHolder.mIv02, width / 3);
        setImageSize(viewHolder.mIv03, width / 3);

        TopicDetailListEntity.DataBean item = items.get(position);
        TopicDetailListEntity.DataBean.ClientBean clientBean = item.getClient();
        // The head image, its click handler and the name are bound only when the item has a
        // client.
        if (clientBean != null) {
            if (TextUtils.isEmpty(clientBean.getPortrait())) {
                viewHolder.mIvHead.setImageResource(R.mipmap.ic_default_head);
            } else {
                ImageLoadUtils.loadCircleAvatar(context, clientBean.getPortrait(), viewHolder.mIvHead);
            }
            viewHolder.mIvHead.setTag(R.id.ivHead, item);
            viewHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener is replaced on every bind, or cleared when there is no
                    // client, so it always reads the client of the row's current item.
                    Bundle bundle = new Bundle();
                    bundle.putInt("PERSON_ID", item.getClient().getClient_user_id());
                    bundle.putInt("USER_TYPE", item.getClient().getUser_type());
                    RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
                }
            });
            viewHolder.mTvName.setText(clientBean.getNickname());
        } else {
            viewHolder.mIvHead.setImageResource(R.mipmap.ic_default_head);
            viewHolder.mIvHead.setOnClickListener(null);
            viewHolder.mTvName.setText("");
        }
        viewHolder.mTvNoteTitle.setText(item.getNote_title());

        viewHolder.mIvFavor.setTag(item);
        viewHolder.mIvFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                if (item.getIs_praise() == 1) {
                    return;
                }
                // When checkLoginForResult returns true, the tap stops here. 201 is the request
                // code passed along with the check.
                if (ActivityNavigator.checkLoginForResult(context, 201)) {
                    return;
                }
                // The previous disposable is handed in and the returned one is kept, so onReset
                // can cancel the latest request. The item's current praise count is passed as
                // well.
                praiseDisposable = RequestHelper.praiseNote(praiseDisposable, item.getNote_id(), AppHelper.getToken(context), item.getPraise_count(), new HttpCallback() {

                    @Override
                    public void onResult(String msg, boolean isSuccess) {
                        if (isSuccess) {
                            // Success marks the item praised and adds one to its count locally.
                            // notifyItemChanged then rebinds the row at the position captured when
                            // it was bound, which shows the filled icon and the new count. For
                            // example, a count of 7 then shows as 8.
                            item.setIs_praise(1);
                            item.setPraise_count(item.getPraise_count() + 1);
                            notifyItemChanged(position);
                        }
                    }
                });
            }
        });

        // All three thumbnails are hidden first, so a reused holder shows none of its previous
        // item's images.
        String imagesUrl = item.getImages();
        viewHolder.mIv01.setVisibility(View.GONE);
        viewHolder.mIv02.setVisibility(View.GONE);
        viewHolder.mIv03.setVisibility(View.GONE);
        // Type 1 shows only notes_cover, in the first slot, and ignores the images string.
        if (item.getType() == 1) {
            viewHolder.mLlNoteImageRoot.setVisibility(View.VISIBLE);
            viewHolder.mIv01.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(context, item.getNotes_cover(), viewHolder.mIv01);
        } else {
            if (!TextUtils.isEmpty(imagesUrl)) {
                viewHolder.mLlNoteImageRoot.setVisibility(View.VISIBLE);
                // A comma-separated list fills up to three slots in order, so "a,b,c,d" shows a, b
                // and c. A lone "," splits into an empty array, so the row is shown with no image.
                // "a," splits to one element and shows only a.
                if (imagesUrl.contains(",")) {
                    String[] urls = imagesUrl.split(",");
                    if (urls.length > 0) {
                        viewHolder.mIv01.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImage(context, urls[0], viewHolder.mIv01);
                    }
                    if (urls.length > 1) {
                        viewHolder.mIv02.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImage(context, urls[1], viewHolder.mIv02);
                    }
                    if (urls.length > 2) {
                        viewHolder.mIv03.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImage(context, urls[2], viewHolder.mIv03);
                    }
                } else {
                    // A single URL without commas goes in the first slot.
                    viewHolder.mIv01.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImage(context, imagesUrl, viewHolder.mIv01);
                }
            } else {
                // A null or empty images string hides the whole thumbnail row.
                viewHolder.mLlNoteImageRoot.setVisibility(View.GONE);
            }
        }

        // Up to three topic labels; more are ignored. A null list hides the label row, and an
        // empty list shows no labels.
        List<TopicDetailListEntity.DataBean.TopicBean> topicBeans = item.getTopic();
        viewHolder.mTvLabel01.setVisibility(View.GONE);
        viewHolder.mTvLabel02.setVisibility(View.GONE);
        viewHolder.mTvLabel03.setVisibility(View.GONE);
        if (topicBeans != null) {
            viewHolder.mLlLabelRoot.setVisibility(View.VISIBLE);
            if (topicBeans.size() > 0) {
                viewHolder.mTvLabel01.setVisibility(View.VISIBLE);
                viewHolder.mTvLabel01.setText(topicBeans.get(0).getTopic_title());
                bindTopicClick(viewHolder.mTvLabel01, topicBeans.get(0).getTopic_id());

                if (topicBeans.size() > 1) {
                    viewHolder.mTvLabel02.setVisibility(View.VISIBLE);
                    viewHolder.mTvLabel02.setText(topicBeans.get(1).getTopic_title());
                    bindTopicClick(viewHolder.mTvLabel02, topicBeans.get(1).getTopic_id());
                }

                if (topicBeans.size() > 2) {
                    viewHolder.mTvLabel03.setVisibility(View.VISIBLE);
                    viewHolder.mTvLabel03.setText(topicBeans.get(2).getTopic_title());
                    bindTopicClick(viewHolder.mTvLabel03, topicBeans.get(2).getTopic_id());
                }
            }
        } else {
            viewHolder.mLlLabelRoot.setVisibility(View.GONE);
        }

        // The icon follows the praise flag, which the praise callback sets to 1 before rebinding.
        if (item.getIs_praise() == 1) {
            viewHolder.mIvFavor.setImageResource(R.mipmap.ic_fabulous_completed);
        } else {
            viewHolder.mIvFavor.setImageResource(R.mipmap.ic_fabulous);
        }
        viewHolder.mTvContentCount.setText(String.valueOf(item.getContent_count()));
        viewHolder.mTvFanlousCount.setText(String.valueOf(item.getPraise_count()));

        // The item travels on the row's tag. The listener reads it back at tap time to open the
        // note with its id and type.
        viewHolder.itemView.setTag(item);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDetailListEntity.DataBean tag = (TopicDetailListEntity.DataBean) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("NOTE_ID", tag.getNote_id());
                bundle.putInt("NOTE_TYPE", tag.getType());
                RxActivityTool.skipActivity(context, NoteDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Stores topicId as the view's tag and reads it back on tap. Each label therefore opens
     * TopicDetailActivity with the id bound to it most recently.
     */
    private void bindTopicClick(View view, int topicId) {
        view.setTag(topicId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer stored by setTag.
                int id = (int) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("TOPIC_ID", id);
                RxActivityTool.skipActivity(context, TopicDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Edits the view's existing LayoutParams in place to an itemWidth square, without calling
     * setLayoutParams.
     */
    private void setImageSize(ImageView iv, int itemWidth) {
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params without the view being attached, since RecyclerView
        // adds the row itself.
        return new TopicDetailViewHolder(inflater.inflate(R.layout.items_search_note, parent, false));
    }

    class TopicDetailViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_divide)
        View viewDivide;
        @BindView(R.id.llNoteImageRoot)
        LinearLayout mLlNoteImageRoot;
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
        ImageView mIvFavor;

        public TopicDetailViewHolder(View itemView) {
            super(itemView);
            // Also stores the binding in the adapter's unbinder field, replacing any earlier
            // holder's binding.
            unbinder = ButterKnife.bind(this, itemView);

            // All thumbnails and labels start hidden; onBindViewHolder sets them again on every
            // bind.
            mIv01.setVisibility(View.GONE);
            mIv02.setVisibility(View.GONE);
            mIv03.setVisibility(View.GONE);
            mTvLabel01.setVisibility(View.GONE);
            mTvLabel02.setVisibility(View.GONE);
            mTvLabel03.setVisibility(View.GONE);
        }
    }
}
