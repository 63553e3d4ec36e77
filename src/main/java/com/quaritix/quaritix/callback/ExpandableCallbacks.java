/*
 * Groups the expand and collapse listener types; both are generic in the parent data type P and
 * take their arguments in the same order.
 */
package com.quaritix.quaritix.callback;

import android.view.View;

/**
 * Section listeners of widget.ExpandableLayout: position of the section, its parent data and its
 * parent view.
 */
public class ExpandableCallbacks {

    public interface OnExpandListener<P> {
        void onExpand(int position, P pData, View view);
    }

    public interface OnCollapseListener<P> {
        void onCollapse(int position, P pData, View view);
    }
}
