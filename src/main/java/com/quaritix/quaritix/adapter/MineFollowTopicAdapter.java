/*
 * Lists the topics a user follows, one row per topic entry held by the base adapter's items. Each
 * bind fills the cover image, title and note/fan counts, and switches the follow label on the
 * entry's together flag. It also installs two click handlers: the follow label reports the row
 * position and current flag to the listener set through setFollowListener, and a tap on the row
 * opens the topic detail screen with the topic id. The first row shows a spacer title and the last
 * row drops its divider.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.TopicDetailActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.MineFollowTopicEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;

public class MineFollowTopicAdapter extends VLayoutBaseAdapter<MineFollowTopicEntity.DataBean.ListBean>{
    /**
     * Optional; when null, taps on the follow label are ignored.
     */
    private OnFollowClickListener followListener;

    public MineFollowTopicAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context,layoutHelper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(inflater.inflate(R.layout.items_follow_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        // A null list or a null entry leaves the holder as it is; nothing is reset for that row.
        if(items !=null){
            final MineFollowTopicEntity.DataBean.ListBean bean = items.get(position);
            if(bean !=null){
                // Both branches set visibility because holders are recycled: a holder that once
                // showed row 0's spacer must hide it again at another position. Row 0 turns the
                // empty title into a blank strip of d_8 height.
                if(position == 0){
                    topicViewHolder.mTvTitle.setVisibility(View.VISIBLE);
                    topicViewHolder.mTvTitle.setText("");
                    topicViewHolder.mTvTitle.getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.d_8);
                }else {
                    topicViewHolder.mTvTitle.setVisibility(View.GONE);
                }
                // With five items only position 4 hides vDivide; positions 0 to 3 show it.
                if(position == items.size()-1){
                    topicViewHolder.vDivide.setVisibility(View.GONE);
                }else {
                    topicViewHolder.vDivide.setVisibility(View.VISIBLE);
                }
                String cover = bean.getNcover();
                ImageLoadUtils.loadImage(context,cover,topicViewHolder.mIvTopicCover);
                String name = bean.getNtopic_title();
                topicViewHolder.mTvTopicTitile.setText(name);
                // With 12 notes and 3 fans the line reads 笔记·12 粉丝·3.
                String counts = "笔记·"+bean.getNnotes_count()+" 粉丝·"+bean.getNfans_count();
                topicViewHolder.mTvContent.setText(counts);
                int follow = bean.getTogether();//1已关注
                // Only the value 1 gets the first label and the _9 colour; every other value,
                // including 0, gets the second label in black_121213.
                if(follow == 1){
                    topicViewHolder.mTvFollow.setText("已关注");
                    topicViewHolder.mTvFollow.setTextColor(context.getResources().getColor(R.color._9));
                }else {
                    topicViewHolder.mTvFollow.setText("+关注");
                    topicViewHolder.mTvFollow.setTextColor(context.getResources().getColor(R.color.black_121213));
                }
                topicViewHolder.mTvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(followListener != null){
                            // The position is captured at bind time, while the flag is read from
                            // the bean when the click happens, so a change made to that same bean
                            // shows up here.
                            followListener.onFollowClick(position,bean.getTogether());
                        }
                    }
                });
                // The topic id travels in the view tag and is unboxed on click, so the row
                // listener needs nothing from the bean.
                topicViewHolder.itemView.setTag(Integer.valueOf(bean.getTopic_id()));
                topicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int topic_id = (int) v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putInt("TOPIC_ID",topic_id);
                        RxActivityTool.skipActivity(context, TopicDetailActivity.class,bundle);
                    }
                });
            }
        }
    }

    public void setFollowListener(OnFollowClickListener followListener) {
        this.followListener = followListener;
    }

    public interface OnFollowClickListener{
        void onFollowClick(int position,int together);
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_divide)
        View vDivide;
        @BindView(R.id.items_follow_list_ivHead)
        ImageView mIvTopicCover;//话题图标
        @BindView(R.id.tvTitle)
        TextView mTvTitle;
        @BindView(R.id.tvName)
        TextView mTvTopicTitile;//话题标题
        @BindView(R.id.tvContent)
        TextView mTvContent;//话题笔记粉丝数
        @BindView(R.id.items_follow_list_tvFollow)
        TextView mTvFollow;//关注按钮


        public TopicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
