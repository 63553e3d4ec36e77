/*
 * Finds the refresh layout and the recycler view by id inside the given root view and stores them
 * in the fragment's fields. unbind sets those fields back to null.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class AllOrderFragment_ViewBinding implements Unbinder {
    private AllOrderFragment target;

    public AllOrderFragment_ViewBinding(AllOrderFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type,
        // and its message names the field.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_all_order_refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_all_order_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AllOrderFragment target = this.target;
        // A binding can be cleared only once, and a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these fields are nulled, the fragment's null checks on mRefreshLayout skip any
        // work on the view.
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
