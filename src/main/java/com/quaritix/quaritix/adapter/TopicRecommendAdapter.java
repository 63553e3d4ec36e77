/*
 * Binds recommended topics into rows that each show a cover image and the title prefixed with "#".
 * Tapping a row opens TopicDetailActivity with the topic id in a Bundle. The items list, the
 * inflater and the context come from RecyclerBaseAdapter.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.TopicDetailActivity;
import com.quaritix.quaritix.adapter.base.RecyclerBaseAdapter;
import com.quaritix.quaritix.entity.request.FinderRecommendTopicEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.ImageLoadUtils;

/**
 * 话题列表推荐
 */

public class TopicRecommendAdapter extends RecyclerBaseAdapter<FinderRecommendTopicEntity.DataBean> {

    public TopicRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder topicViewHolder= (TopicViewHolder) holder;
        // The row's data comes from the base class list at the bound position.
        FinderRecommendTopicEntity.DataBean dataBean = items.get(position);

        //封面
        ImageLoadUtils.loadImage(context,dataBean.getCover(),topicViewHolder.coverImage);
        //标题
        topicViewHolder.topicText.setText("#"+dataBean.getTopic_title());

        // The bean is stored on the row view, so the click handler reads the bean bound most
        // recently. When a recycled row is rebound from topic A to topic B, a click opens B.
        holder.itemView.setTag(dataBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FinderRecommendTopicEntity.DataBean tag = (FinderRecommendTopicEntity.DataBean) view.getTag();
                Bundle bundle = new Bundle();
                // The detail screen receives the id under the key "TOPIC_ID". For example, a bean
                // with topic_id 42 puts 42 there.
                bundle.putInt("TOPIC_ID",tag.getTopic_id());
                ActivityNavigator.startActivityWithExtras(context,TopicDetailActivity.class,bundle);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from the same layout, and TopicViewHolder looks up its views once.
        return new TopicViewHolder(inflater.inflate(R.layout.items_recommend_first_scroll,parent,false));
    }

    /**
     * 话题视图
     */
    class TopicViewHolder extends RecyclerView.ViewHolder{
        View divider;
        TextView topicText;
        ImageView coverImage;

        public TopicViewHolder(View itemView) {
            super(itemView);

            divider=itemView.findViewById(R.id.divide_view);
            topicText=itemView.findViewById(R.id.tvTopic);
            coverImage=itemView.findViewById(R.id.ivImage);

        }
    }
}
