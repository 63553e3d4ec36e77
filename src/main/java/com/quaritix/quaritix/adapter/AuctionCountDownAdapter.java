/*
 * Shows a single countdown row in a layout section until hideCountDown removes it. getItemCount
 * reports one row while visible is true and none after that. onCreateViewHolder inflates the row
 * and hides its countdown view. onBindViewHolder attaches a listener whose callbacks all do
 * nothing, so ticks and finishing change nothing in the row.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.widget.EasyCountDownTextureView;

/**
 * 拍卖倒计时adapter
 */

public class AuctionCountDownAdapter extends VLayoutBaseAdapter {

    /**
     * Private, starts true, and only hideCountDown changes it, so once hidden the row never comes
     * back.
     */
    private boolean visible = true;

    public AuctionCountDownAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void hideCountDown() {
        visible = false;
        // A full refresh is used because the item count drops from 1 to 0 and no position-specific
        // notify is sent.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    class CountDownViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.items_auction_count_down_countdown)
        EasyCountDownTextureView mCountDown;

        public CountDownViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The countdown starts hidden, and binding does not make it visible.
            mCountDown.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountDownViewHolder viewHolder = (CountDownViewHolder) holder;
        viewHolder.mCountDown.setEasyCountDownListener(new EasyCountDownTextureView.EasyCountDownListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onReset() {
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CountDownViewHolder holder = new CountDownViewHolder(inflater.inflate(R.layout.items_auction_count_down, parent, false));
        return holder;
    }
}
