/*
 * A RecyclerView holder that caches child views by id and stores itself as the root view's tag.
 * That tag lets obtain recover the holder from a recycled view instead of inflating again.
 * findView fills the cache lazily, and position is a plain field that the caller keeps up to date
 * through obtain or setPosition.
 */
package com.quaritix.quaritix.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private View rootView;
    private SparseArray<View> viewCache;
    private int layoutId;
    private int position;

    public ItemViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.context = context;
        rootView = itemView;
        // The starting position; obtain and setPosition change it when the holder is reused.
        this.position = position;
        viewCache = new SparseArray<View>();
        // obtain depends on this tag to map a reused view back to its holder, so overwriting the
        // tag elsewhere breaks reuse.
        rootView.setTag(this);
    }

    public static ItemViewHolder obtain(Context context, View itemView,
                                        ViewGroup parent, int layoutId, int position) {
        ItemViewHolder holder;
        // With no view to reuse, a new one is inflated without attaching it to the parent.
        // Otherwise the view's tag must hold an ItemViewHolder, or the cast fails.
        if (itemView == null) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ItemViewHolder(context, view, parent, position);
            holder.layoutId = layoutId;
        } else {
            holder = (ItemViewHolder) itemView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return (T) view;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
