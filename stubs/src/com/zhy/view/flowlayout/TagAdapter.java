// Stand-in for hongyang's FlowLayout (com.zhy.view.flowlayout.TagAdapter), which is not served here.
// Holds the tag data; subclasses make one view per tag in getView. refresh() makes the TagFlowLayout
// that shows the adapter rebuild its tags from the (changed) data.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * Has no preselected list and no onSelected or unSelected hooks, which hongyang's TagAdapter
 * offers for selection state.
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> datas;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public TagAdapter(T[] datas) {
        this.datas = Arrays.asList(datas);
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void refresh() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }
}
