/*
 * Supplies a single row for a vlayout-managed RecyclerView that shows two text counts side by
 * side, the left from counts[0] and the right from counts[1]. Callers push new values with
 * setCounts, and each bind copies whatever array is held at that moment into the holder's two
 * TextViews.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;

/**
 * 底部数量条
 */
public class BottomCountAdapter extends VLayoutBaseAdapter {
    /**
     * Starts as two empty strings, so a bind before any setCounts call shows blank labels.
     */
    private String[] counts = new String[]{"", ""};

    public BottomCountAdapter(Context context, LayoutHelper Helper) {
        super(context, Helper);
    }

    /**
     * Swaps the array reference only and does not notify, so the new values appear on the next
     * bind. The array needs at least two entries, because the bind reads index 1.
     */
    public void setCounts(String[] counts) {
        this.counts = counts;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountViewHolder viewHolder = (CountViewHolder) holder;
        // A null array skips both setText calls, so the labels keep their previous text.
        if (counts != null) {
            ((CountViewHolder) holder).leftCount.setText(counts[0]);
            ((CountViewHolder) holder).rightCount.setText(counts[1]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountViewHolder(inflater.inflate(R.layout.view_mine_rec_er_bottom, parent, false));
    }

    private class CountViewHolder extends RecyclerView.ViewHolder {
        TextView leftCount, rightCount;

        public CountViewHolder(View itemView) {
            super(itemView);
            leftCount = (TextView) itemView.findViewById(R.id.leftCountTv);
            rightCount = (TextView) itemView.findViewById(R.id.rightCountTv);
        }
    }
}
