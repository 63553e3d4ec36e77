/*
 * Stand-in for LoadMoreWrapper (com.github.nukc:loadmorewrapper), which is not served here.
 * Replaces com.github.nukc.LoadMoreWrapper.LoadMoreAdapter: shows the wrapped adapter's items and
 * after them the footer view, spanning the whole row in grid layouts. The footer is there while
 * more can be loaded, after a failed load, and (if "show no more" is on) when nothing more is
 * left. When the footer comes into view while loading is enabled, the listener's onLoadMore is
 * called; after a failed load this waits until the footer is clicked.
 */
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of the footer, apart from the wrapped adapter's own types. */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public interface Enabled {
        void setLoadMoreEnabled(boolean enabled);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }

    private final RecyclerView.Adapter adapter;
    private View footerView;
    private OnLoadMoreListener listener;
    private boolean loadMoreEnabled = true;
    private boolean showNoMoreEnabled;
    private boolean loadFailed;
    private RecyclerView recyclerView;
    /** Handed to the listener, which may turn loading off through it. */
    private final Enabled enabled = new Enabled() {
        @Override
        public void setLoadMoreEnabled(boolean enabled) {
            LoadMoreAdapter.this.setLoadMoreEnabled(enabled);
        }
    };

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // The wrapped adapter's changes are passed on; its positions stay the same here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Whether the footer stays, as "no more", once loading is disabled. */
    public void setShowNoMoreEnabled(boolean enabled) {
        showNoMoreEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setLoadFailed(boolean failed) {
        loadFailed = failed;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return footerView != null && (loadMoreEnabled || loadFailed || showNoMoreEnabled);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the footer of a failed load tries again.
                    if (loadFailed) {
                        loadFailed = false;
                        notifyDataSetChanged();
                    }
                }
            });
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            if (loadMoreEnabled && !loadFailed && listener != null) {
                // Posted, so the listener does not run while the RecyclerView lays out.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadMore(enabled);
                    }
                });
            }
            return;
        }
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
            return;
        }
        adapter.onViewAttachedToWindow(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != TYPE_FOOTER) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != TYPE_FOOTER) {
            adapter.onViewRecycled(holder);
        }
    }
}
