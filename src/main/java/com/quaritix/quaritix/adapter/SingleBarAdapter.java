/*
 * Supplies one bar row, inflated from items_single_bar, while visible is true and none otherwise.
 * There is no data to bind.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;

public class SingleBarAdapter extends VLayoutBaseAdapter {
    public SingleBarAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Starts true, so the bar shows until setVisible(false) is called. setVisible does not notify
     * the adapter, so the caller must refresh it for the count change to appear.
     */
    private boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleBarViewHolder(inflater.inflate(R.layout.items_single_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    class SingleBarViewHolder extends RecyclerView.ViewHolder {

        public SingleBarViewHolder(View itemView) {
            super(itemView);
        }
    }
}
