/*
 * Fills the single label-and-praise row of a note detail screen inside a vlayout list. The row
 * exists only while setNoteData has supplied data, and binding reads that data without a null
 * check. A bind shows up to three topic labels that open topic pages, a praise button whose
 * request handle is kept so onReset can cancel it, and a horizontal strip of at most ten liker
 * avatars. A successful praise adds the current user to the note's likes through addSelfLike,
 * which refreshes either the strip adapter or this adapter.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.MoreGoodsPraiseActivity;
import com.quaritix.quaritix.activity.TopicDetailActivity;
import com.quaritix.quaritix.adapter.base.ItemViewHolder;
import com.quaritix.quaritix.adapter.base.LoadMoreAdapter;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.GoodsDetailEntity;
import com.quaritix.quaritix.entity.request.ShortNoteDetailEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.view.StrokeColorText;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.EasyHttp;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailLabelAdapter extends VLayoutBaseAdapter {

    /**
     * Shared by every bind and click handler; the praise callback and addSelfLike change it in
     * place.
     */
    private ShortNoteDetailEntity.DataBean noteData;
    /**
     * Latest praise request; passed back into RequestHelper.praiseNote on the next tap and
     * cancelled by onReset.
     */
    private Disposable praiseRequest;
    /**
     * Set after the first bind so the focus request below runs once per adapter instance.
     */
    private boolean focusRequested;
    /**
     * Inner adapter of the likes strip, created on a bind that finds likes; addSelfLike notifies
     * it when present.
     */
    private RecyclerView.Adapter greatAdapter;

    public NoteDetailLabelAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setNoteData(ShortNoteDetailEntity.DataBean noteData) {
        this.noteData = noteData;
    }

    @Override
    public void onReset() {
        EasyHttp.cancelSubscription(praiseRequest);
    }

    @Override
    public int getItemCount() {
        // One row when data is set, none otherwise; setNoteData does not notify, so the row
        // appears only after the caller refreshes the list.
        return noteData == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(inflater.inflate(R.layout.items_note_detail_label, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LabelViewHolder labelHolder = (LabelViewHolder) holder;

        // A null topic list hides the whole label row; a list of any length shows it, and only the
        // first three topics get a label, e.g. five topics show labels for indexes 0 to 2.
        List<ShortNoteDetailEntity.DataBean.TopicBean> topicBeanList = noteData.getTopic();
        if (topicBeanList != null) {
            labelHolder.mLlLabelRoot.setVisibility(View.VISIBLE);
            if (topicBeanList.size() > 0) {
                labelHolder.mTvLabel01.setVisibility(View.VISIBLE);
                labelHolder.mTvLabel01.setText(topicBeanList.get(0).getTopic_title());
                bindTopicLabel(labelHolder.mTvLabel01, topicBeanList.get(0).getTopic_id());
            }
            if (topicBeanList.size() > 1) {
                labelHolder.mTvLabel02.setVisibility(View.VISIBLE);
                labelHolder.mTvLabel02.setText(topicBeanList.get(1).getTopic_title());
                bindTopicLabel(labelHolder.mTvLabel02, topicBeanList.get(1).getTopic_id());
            }
            if (topicBeanList.size() > 2) {
                labelHolder.mTvLabel03.setVisibility(View.VISIBLE);
                labelHolder.mTvLabel03.setText(topicBeanList.get(2).getTopic_title());
                bindTopicLabel(labelHolder.mTvLabel03, topicBeanList.get(2).getTopic_id());
            }
        } else {
            labelHolder.mLlLabelRoot.setVisibility(View.GONE);
        }

        // is_praise equal to 1 means the note is already praised: the filled icon and red ring are
        // shown and the icon is disabled; any other value shows the open state.
        if (noteData.getIs_praise() == 1) {
            labelHolder.mIvPraise.setImageResource(R.mipmap.ic_fabulous_completed);
            labelHolder.mIvPraise.setEnabled(false);
            labelHolder.mRlPraiseRoot.setBackgroundResource(R.drawable.bg_reward_outer_circle_red);
        } else {
            labelHolder.mIvPraise.setImageResource(R.mipmap.ic_fabulous);
            labelHolder.mIvPraise.setEnabled(true);
            labelHolder.mRlPraiseRoot.setBackgroundResource(R.drawable.bg_reward_outer_circle);
        }
        // The click handler reads the note back from this tag to get its id and current praise
        // count for the request.
        labelHolder.mRlPraiseRoot.setTag(noteData);
        labelHolder.mRlPraiseRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断登录
                if (ActivityNavigator.checkLoginForResult(context, 201)) {
                    // The tap ends here whenever checkLoginForResult returns true; 201 is the
                    // request code it is given.
                    return;
                }

                // 如果已经点赞过，就不能点赞了……
                if (noteData.getIs_praise() == 1) {
                    return;
                }

                final ShortNoteDetailEntity.DataBean itemData = (ShortNoteDetailEntity.DataBean) view.getTag();

                // The previous handle is passed in with the note id, token and praise count, and
                // the returned handle replaces it so onReset cancels the newest one.
                praiseRequest = RequestHelper.praiseNote(praiseRequest, itemData.getNote_id(), AppHelper.getToken(context), itemData.getPraise_count(), new HttpCallback() {
                    @Override
                    public void onResult(final String s, final boolean flag) {
                        // Only a true flag changes state: marking the note praised makes the check
                        // above stop later taps, and the icon and ring switch to the praised look
                        // without a rebind.
                        if (flag) {
                            noteData.setIs_praise(1);
                            labelHolder.mIvPraise.setImageResource(R.mipmap.ic_fabulous_completed);
                            labelHolder.mRlPraiseRoot.setBackgroundResource(R.drawable.bg_reward_outer_circle_red);
                            addSelfLike();
                        }
                    }
                });
            }
        });

        // The strip is built only when the note has likes; with none, greatAdapter stays null
        // unless an earlier bind set it.
        if (noteData.getLikes() != null && !noteData.getLikes().isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            labelHolder.greatRecycler.getLayoutParams().height = screenWidth / 10;
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            labelHolder.greatRecycler.setLayoutManager(layoutManager);
            labelHolder.greatRecycler.setAdapter(greatAdapter = new LoadMoreAdapter<GoodsDetailEntity.DataBean.FabulousBean>(context, R.layout.item_goods_great, noteData.getLikes()) {
                @Override
                public void bindItem(ItemViewHolder itemHolder, final GoodsDetailEntity.DataBean.FabulousBean bean) {
                    int strokeWidth = UiUtils.dpToPx(NoteDetailLabelAdapter.this.context, 7.0F);
                    // Ten square cells fill the screen width less 10dp: on a 1080px screen at 3x
                    // density, 10dp is 30px, so cells are (1080-30)/10 = 105px, and the count
                    // circle is 105 - 21 = 84px since the 7dp stroke is 21px.
                    int itemWidth = (NoteDetailLabelAdapter.this.screenWidth - UiUtils.dpToPx(NoteDetailLabelAdapter.this.context, 10.0F)) / 10;
                    itemHolder.itemView.getLayoutParams().width = itemWidth;
                    itemHolder.itemView.getLayoutParams().height = itemWidth;
                    StrokeColorText numberTv = (StrokeColorText) itemHolder.findView(R.id.number_tv);
                    numberTv.setRadius(itemWidth - strokeWidth);
                    numberTv.getLayoutParams().width = numberTv.getLayoutParams().height = itemWidth - strokeWidth;

                    ImageView headIv = (ImageView) itemHolder.findView(R.id.great_head_iv);
                    // The tenth cell (position 9) shows the note's total count instead of an
                    // avatar, written as "99+" above 99; tapping it opens the full praise list
                    // with the note id and type 1.
                    if (itemHolder.getAdapterPosition() == 9) {
                        headIv.setVisibility(View.GONE);
                        numberTv.setVisibility(View.VISIBLE);
                        int num = noteData.getCount();
                        numberTv.setText(num > 99 ? "99+" : String.valueOf(num));
                        numberTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("note_id", noteData.getNote_id());
                                bundle.putInt("type", 1);
                                ActivityNavigator.startActivityWithExtras(NoteDetailLabelAdapter.this.context, MoreGoodsPraiseActivity.class, bundle);
                            }
                        });
                    } else {
                        headIv.setVisibility(View.VISIBLE);
                        numberTv.setVisibility(View.GONE);
                        // An empty or null portrait shows the default head directly; otherwise it
                        // is loaded with the default head as placeholder.
                        if (!TextUtils.isEmpty(bean.getPortrait())) {
                            ImageLoadUtils.loadImageWithPlaceholder(NoteDetailLabelAdapter.this.context, bean.getPortrait(), headIv, R.mipmap.ic_default_head);
                        } else {
                            headIv.setImageResource(R.mipmap.ic_default_head);
                        }
                        headIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("PERSON_ID", bean.getClient_user_id());
                                bundle.putInt("USER_TYPE", bean.getUser_type());
                                ActivityNavigator.startActivityWithExtras(NoteDetailLabelAdapter.this.context, LookOthersInfoActivity.class, bundle);
                            }
                        });
                    }
                }

                @Override
                public int getItemCount() {
                    // Caps the strip at ten cells, e.g. 25 likes show nine avatars followed by the
                    // count cell.
                    return super.getItemCount() <= 10 ? super.getItemCount() : 10;
                }
            });
        }

        // Runs only on the first bind: the strip is made not focusable in touch mode and then
        // asked for focus, and the flag keeps later binds from repeating it.
        if (!focusRequested) {
            labelHolder.greatRecycler.setFocusableInTouchMode(false);
            labelHolder.greatRecycler.requestFocus();
            focusRequested = true;
        }

    }

    /**
     * The topic id travels in the view's tag, so the click handler reads it from the clicked view
     * rather than capturing it.
     */
    private void bindTopicLabel(TextView label, int topicId) {
        label.setTag(topicId);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int topicId = (int) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("TOPIC_ID", topicId);

                RxActivityTool.skipActivity(context, TopicDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Puts the current user at the front of the note's likes, using uid, user_type and portrait
     * read from RxSPTool storage, and creates the list when the note had none.
     */
    private void addSelfLike() {
        List<GoodsDetailEntity.DataBean.FabulousBean> likeBeanList = noteData.getLikes();
        if (likeBeanList == null) {
            likeBeanList = new ArrayList<>();
        }
        GoodsDetailEntity.DataBean.FabulousBean thisLike = new GoodsDetailEntity.DataBean.FabulousBean();
        int uid = RxSPTool.getInt(context, "uid");
        int user_type = RxSPTool.getInt(context, "user_type");
        String portrait = RxSPTool.getString(context, "portrait");
        thisLike.setClient_user_id(uid);
        thisLike.setPortrait(portrait);
        thisLike.setUser_type(user_type);
        if (likeBeanList.isEmpty()) {
            likeBeanList.add(thisLike);
        } else {
            likeBeanList.add(0, thisLike);
        }
        noteData.setLikes(likeBeanList);
        // With an existing strip only its adapter is refreshed; otherwise the whole row rebinds,
        // which builds the strip now that the likes list is non-empty.
        if (greatAdapter != null) {
            greatAdapter.notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }


    class LabelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvLabel_01)
        TextView mTvLabel01;
        @BindView(R.id.tvLabel_02)
        TextView mTvLabel02;
        @BindView(R.id.tvLabel_03)
        TextView mTvLabel03;
        @BindView(R.id.llLabelRoot)
        LinearLayout mLlLabelRoot;
        @BindView(R.id.ivPraise)
        ImageView mIvPraise;
        @BindView(R.id.rlPraiseRoot)
        RelativeLayout mRlPraiseRoot;
        @BindView(R.id.great_recycler_view)
        RecyclerView greatRecycler;

        public LabelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Labels and their container start hidden; onBindViewHolder only ever makes them
            // visible for topics that exist.
            mTvLabel01.setVisibility(View.GONE);
            mTvLabel02.setVisibility(View.GONE);
            mTvLabel03.setVisibility(View.GONE);
            mLlLabelRoot.setVisibility(View.GONE);
        }
    }
}
