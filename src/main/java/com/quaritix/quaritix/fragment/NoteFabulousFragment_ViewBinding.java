/*
 * Finds the refresh layout and the RecyclerView in the inflated layout and assigns them to
 * NoteFabulousFragment's fields; unbind sets both back to null. Both lookups are required and
 * typed, so a missing or wrongly typed view fails when binding instead of later.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class NoteFabulousFragment_ViewBinding implements Unbinder {
    private NoteFabulousFragment fragment;

    public NoteFabulousFragment_ViewBinding(NoteFabulousFragment fragment, View source) {
        this.fragment = fragment;
        // Required fields
        fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NoteFabulousFragment fragment = this.fragment;
        // unbind works only once: the held fragment is nulled, so a second call throws.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        // Views
        fragment.mRefreshLayout = null;
        fragment.mRecyclerView = null;
    }
}
