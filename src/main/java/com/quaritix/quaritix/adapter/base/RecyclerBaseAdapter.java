/*
 * A RecyclerView adapter base that keeps the context, an inflater and the screen width in pixels
 * from construction. It counts rows from a list that is set later through setItems.
 */
package com.quaritix.quaritix.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.vondear.rxtools.RxDeviceTool;

import java.util.List;

/**
 * recyclerView adapter 基类
 */

public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;

    protected Context context;
    protected LayoutInflater inflater;

    protected int screenWidth;

    public RecyclerBaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = RxDeviceTool.getScreenWidth(context);
    }

    /**
     * This stores the list reference without refreshing the adapter; a null list counts as zero
     * rows.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

}
