/*
 * Shows topic search results, each with a cover image, a title prefixed with "#", and a line
 * combining the note count and fan count. Rows come from the base class's items list;
 * onCreateViewHolder inflates the row, and TopicViewHolder binds its views with ButterKnife.
 * Clicks do not navigate here: the row's position is reported to an OnItemClickListener set
 * through setListener, and if no listener is set, a tap does nothing.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.OnItemClickListener;
import com.quaritix.quaritix.entity.request.SearchTopicEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;

public class SearchTopicAdapter extends VLayoutBaseAdapter<SearchTopicEntity.DataBean> {
    /**
     * Optional and may be null. It is read at click time, so a listener set after binding still
     * receives clicks.
     */
    private OnItemClickListener listener;

    public SearchTopicAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder viewHolder = (TopicViewHolder) holder;
        // The top divider shows only on the first row, and the bottom divider is hidden only on
        // the last row.
        if (position != 0) {
            viewHolder.vDivideTop.setVisibility(View.GONE);
        } else {
            viewHolder.vDivideTop.setVisibility(View.VISIBLE);
        }
        if (position == items.size() - 1) {
            viewHolder.VDivideBottom.setVisibility(View.GONE);
        } else {
            viewHolder.VDivideBottom.setVisibility(View.VISIBLE);
        }
        SearchTopicEntity.DataBean bean = items.get(position);
        // Only a null cover clears the image; an empty string is still passed to the loader.
        // Clearing stops a recycled row from showing another topic's cover.
        if (bean.getCover() != null) {
            ImageLoadUtils.loadImage(context,bean.getCover(),((TopicViewHolder) holder).ivSearChTopicImage);
        } else {
            ((TopicViewHolder) holder).ivSearChTopicImage.setImageDrawable(null);
        }
        ((TopicViewHolder) holder).tvSearChTopicTitle.setText("#" + bean.getTopic_title());
        ((TopicViewHolder) holder).tvSearChTopicBjFs.setText("笔记·" + bean.getNotes_count() + " 粉丝·" + bean.getFans_count());
        // The position at the last bind is stored as a boxed Integer and unboxed by the cast in
        // onClick.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (null != listener) {
                    listener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(inflater.inflate(R.layout.items_serch_topic, parent, false));
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_divide_top)
        View vDivideTop;
        @BindView(R.id.view_divide_bottom)
        View VDivideBottom;
        @BindView(R.id.ivSearChTopicImage)
        ImageView ivSearChTopicImage;
        @BindView(R.id.tvSearChTopicTitle)
        TextView tvSearChTopicTitle;
        @BindView(R.id.tvSearChTopicBjFs)
        TextView tvSearChTopicBjFs;

        public TopicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
