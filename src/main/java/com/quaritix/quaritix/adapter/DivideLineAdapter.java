/*
 * Supplies one divider row, inflated from items_divide_line, to a vlayout section. It has no data,
 * so binding does nothing.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;

public class DivideLineAdapter extends VLayoutBaseAdapter {
    public DivideLineAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemCount() {
        // Fixed at one so the section always takes exactly one slot for the divider.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DivideLineViewHolder(inflater.inflate(R.layout.items_divide_line, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    }

    class DivideLineViewHolder extends RecyclerView.ViewHolder {
        public DivideLineViewHolder(View itemView) {
            super(itemView);
        }
    }
}
