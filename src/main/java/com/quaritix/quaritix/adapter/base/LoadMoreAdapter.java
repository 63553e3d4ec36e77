/*
 * A RecyclerView adapter over a caller-owned item list that can add one load-more footer row after
 * the items. The footer exists only while loadMoreEnabled is true and noMoreData is false. In that
 * state getItemCount adds one, getItemViewType gives -1 for the last position,
 * createItemViewHolder inflates the footer layout for that type, and binding skips it. Subclasses
 * bind data rows in bindItem.
 */
package com.quaritix.quaritix.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.utils.UiUtils;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {

    public interface OnItemClickListener<T> {

        /**
         * When the item view is clicked.
         *
         * @param parent the parent view group.
         * @param view the clicked view.
         * @param item the adapter item that was clicked.
         * @param position the position in the adapter.
         */
        void onItemClick(ViewGroup parent, View view, T item, int position);
    }

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected int layoutId;

    private OnItemClickListener itemClickListener;

    // Should load more data now?
    private boolean loadMoreEnabled = false;

    private boolean loadMoreAllowed = true;

    private boolean noMoreData = false;

    public LoadMoreAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * The adapter position is read live, so a click reports the row's current index even after
     * inserts or removals since the holder was bound.
     */
    protected int getItemPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    public ItemViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        // -1 is the footer (load more) view type
        if (-1 == viewType) {
            // The view is inflated with no parent, so explicit layout params are set next: the
            // full screen width and 42 dp high.
            View footerView = LayoutInflater.from(context).inflate(R.layout.loadview, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    UiUtils.getScreenSize(context).x, UiUtils.dpToPx(context, 42.0F));
            footerView.setLayoutParams(layoutParams);
            holder = new ItemViewHolder(context, footerView, parent, -1);
        } else {
            // Passing null as the reuse view makes obtain inflate a fresh layoutId view; -1 is
            // only the starting position.
            holder = ItemViewHolder.obtain(context, null,
                    parent, layoutId, -1);
            bindItemClick(parent, holder, viewType);
        }
        return holder;
    }

    protected void bindItemClick(final ViewGroup parent, final ItemViewHolder holder, int viewType) {
        // The position is read when the click happens, not captured here, because the holder is
        // reused for other rows.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    int position = getItemPosition(holder);
                    itemClickListener.onItemClick(parent, view, items.get(position), position);
                }
            }
        });
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        // With the footer present, only positions below count - 1 are data rows. For example, 5
        // items give a count of 6: positions 0 to 4 are bound, and position 5, the footer, keeps
        // its inflated view.
        if (loadMoreEnabled && !noMoreData) {

            if (position < (getItemCount() - 1)) {
                if (position == getItemCount()) {
                    holder.setPosition(position);
                }

                bindItem(holder, items.get(position));
            }
        } else {
            if (position == getItemCount()) {
                holder.setPosition(position);
            }
            bindItem(holder, items.get(position));
        }
    }

    public void bindItemViewHolderWithPayloads(ItemViewHolder holder, int position,final List<Object> payloads) {
        // The payload contents are never inspected; the row's item is bound in full, the same way
        // as in bindItemViewHolder.
        super.onBindViewHolder(holder, position, payloads);
        if (loadMoreEnabled && !noMoreData) {

            if (position < (getItemCount() - 1)) {
                if (position == getItemCount()) {
                    holder.setPosition(position);
                }

                bindItem(holder, items.get(position));
            }
        } else {
            if (position == getItemCount()) {
                holder.setPosition(position);
            }
            bindItem(holder, items.get(position));
        }
    }

    public abstract void bindItem(ItemViewHolder holder, T item);

    /**
     * Items are appended to the shared list without notifying the adapter, so callers must refresh
     * it for the new rows to show.
     */
    public void addItems(List<T> moreItems) {
        items.addAll(moreItems);
    }

    /**
     * Setting this to true removes the footer from the count and the view types, so the whole
     * adapter is refreshed.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (loadMoreEnabled && !noMoreData) {
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This returns -1 only for the last position while the footer is shown; every other row
        // gets the base view type, 0.
        if (!loadMoreEnabled || noMoreData || (position != (getItemCount() - 1))) {
            return super.getItemViewType(position);

        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        bindItemViewHolder(viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        bindItemViewHolderWithPayloads(viewHolder,position,payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
