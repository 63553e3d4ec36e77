/*
 * Drives drag-to-reorder in an image grid through ItemTouchHelper. getMovementFlags lets every
 * image except the add tile be dragged. onMove reorders the shared list and tells the adapter, so
 * the list and the grid stay in step. Swiping is turned off.
 */
package com.quaritix.quaritix.view.input;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.quaritix.quaritix.entity.others.UpImageEntity;

import java.util.Collections;
import java.util.List;

/**
 * 图片宫格长按拖动排序。拖动时交换列表里的图片，加号格子不能拖动，也不能被换走。
 */
public class ImageItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Reordered in place; the adapter must read this same list for the grid to match it.
     */
    private final List<UpImageEntity> images;
    private final RecyclerView.Adapter adapter;

    public ImageItemTouchCallback(List<UpImageEntity> images, RecyclerView.Adapter adapter) {
        this.images = images;
        this.adapter = adapter;
    }

    private boolean isAddIcon(int position) {
        // Positions outside the list, such as NO_POSITION (-1) while an item is being removed,
        // count as the add tile, so they never move.
        return position < 0 || position >= images.size() || images.get(position).isAddIcon();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (isAddIcon(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // No swipe flags are given, so onSwiped is never called.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (isAddIcon(from) || isAddIcon(to)) {
            return false;
        }
        // Moving from 0 to 2 shifts the images at 1 and 2 up one place, as the grid shows.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(images, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(images, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
