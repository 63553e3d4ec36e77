/*
 * A ListView BaseAdapter base over a public, mutable item list, with a token read once from shared
 * preferences at construction. It provides helpers to clear the list and append items, and each
 * position doubles as its item id.
 */
package com.quaritix.quaritix.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.vondear.rxtools.RxSPTool;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter implements Filterable {

    public List<T> items;

    public Context context;
    public LayoutInflater inflater;

    protected String token;

    public SimpleListAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.token = RxSPTool.getString(context, "token");
    }

    /**
     * Neither clear nor addItem notifies the list view, so callers must refresh it themselves.
     */
    public void clear() {
        if (items != null) items.clear();
    }

    public void addItem(T item) {
        // A null list is replaced by a new ArrayList on the first add, so a list passed in as null
        // starts out empty.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? 0 : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

}
