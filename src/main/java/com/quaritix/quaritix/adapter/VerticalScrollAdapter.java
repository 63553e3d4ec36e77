/*
 * Shows the auction list as a single block whose content is an inner two-column staggered grid
 * driven by AuctionCountDownListAdapter. setData must be called before the block is counted or
 * bound, since getItemCount and onBindViewHolder read dataList without a null check. While
 * showAllItems is false, the grid shows a preview of at most four items and keeps the More row.
 * Taps on the More image go to the listener set by setMoreListener. The holder, inner RecyclerView
 * and inner adapter are cached, so a rebind of the same views only swaps the items and refreshes.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.TimeLimitEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要代表“拍卖”的那个模块，含有竖向排列的RecyclerView
 */
public class VerticalScrollAdapter extends VLayoutBaseAdapter {
    /**
     * The last holder bound is cached. getItemCount never exceeds 1, so the whole list lives in
     * this one block.
     */
    private VerticalViewHolder viewHolder;
    /**
     * The inner RecyclerView that last received countDownAdapter. A different one gets a new
     * adapter.
     */
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private AuctionCountDownListAdapter countDownAdapter;
    private List<TimeLimitEntity.DataBean> dataList;
    private OnMoreClickListener moreListener;
    /**
     * When true, the grid gets the full dataList and the More row is hidden.
     */
    private boolean showAllItems = false;

    public VerticalScrollAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper) {
        super(context, helper);
    }

    /**
     * Copies the first four items when there are more than four, so six items give items 0 to 3.
     * Otherwise it returns dataList itself, not a copy.
     */
    private List<TimeLimitEntity.DataBean> getPreviewItems() {
        List<TimeLimitEntity.DataBean> preDataList = new ArrayList<TimeLimitEntity.DataBean>();
        if (dataList.size() > 4) {//未展开时最多预览4条
            for (int i = 0; i < 4; i++) {
                preDataList.add(dataList.get(i));
            }
        } else {
            preDataList = dataList;
        }
        return preDataList;
    }

    public void setMoreListener(OnMoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * Stores the list as given. The block reads it on its next bind, and nothing here triggers
     * that bind.
     */
    public void setData(List<TimeLimitEntity.DataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VerticalViewHolder(inflater.inflate(R.layout.items_vertical_scroll, parent, false));
    }

    @Override
    public int getItemCount() {
        // One block when there is any data, none otherwise.
        return dataList.size() > 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (dataList.size() == 0) {
            return;
        }

        // The More click listener is attached whenever a different holder is bound.
        if (viewHolder != holder) {
            viewHolder = (VerticalViewHolder) holder;
            viewHolder.mIvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap with no listener set does nothing.
                    if (moreListener != null) {
                        moreListener.onMoreClick();
                    }
                }
            });
        }

        // The inner grid is set up once per inner RecyclerView: 2 staggered columns with d_8 on all
        // four sides of each item. Two neighbouring items therefore sit twice d_8 apart.
        if (recyclerView != viewHolder.mRecyclerView) {
            recyclerView = viewHolder.mRecyclerView;
            // The layout manager and spacing decoration are added only when none is set, so
            // binding an already configured inner view does not stack decorations.
            if (recyclerView.getLayoutManager() == null) {
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                viewHolder.mRecyclerView.setLayoutManager(layoutManager);
                int spacing = (int) context.getResources().getDimension(R.dimen.d_8);

                viewHolder.mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.set(spacing, spacing, spacing, spacing);
                    }
                });
            }

            // A new inner RecyclerView gets a new adapter, filled with the preview or the full
            // list depending on showAllItems.
            countDownAdapter = new AuctionCountDownListAdapter(context);
            if (!showAllItems) {//未展开全部
                countDownAdapter.setItems(getPreviewItems());
            } else {//已经展开全部
                countDownAdapter.setItems(dataList);
                viewHolder.mRlMore.setVisibility(View.GONE);
            }
            recyclerView.setAdapter(countDownAdapter);
        } else {
            // For the same inner view as before, countDownAdapter is reused: its items are
            // replaced and it is refreshed.
            if (!showAllItems) {//未展开全部
                countDownAdapter.setItems(getPreviewItems());
            } else {//已经展开全部
                countDownAdapter.setItems(dataList);
                viewHolder.mRlMore.setVisibility(View.GONE);
            }
            countDownAdapter.notifyDataSetChanged();
        }
    }

    class VerticalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.items_vertical_scroll_recyclerview)
        RecyclerView mRecyclerView;
        @BindView(R.id.items_vertical_scroll_rlMore)
        RelativeLayout mRlMore;
        @BindView(R.id.items_vertical_scroll_ivMore)
        ImageView mIvMore;

        public VerticalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called when the More image of the block is tapped.
     */
    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
