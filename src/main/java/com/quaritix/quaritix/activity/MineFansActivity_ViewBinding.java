/*
 * The binding lives from its constructor to one call to unbind. The constructor writes views into
 * the activity's fields and keeps the back view so its listener can be removed later. unbind
 * clears both and drops the activity, so a second unbind throws.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

/**
 * Binds MineFansActivity's title, refresh layout and list, and sends back clicks to onViewClicked. Each
 * lookup throws if its id is missing from the layout.
 */
public class MineFansActivity_ViewBinding implements Unbinder {
    private MineFansActivity target;

    /**
     * Kept only so unbind can take the listener off the back button.
     */
    private View backView;

    public MineFansActivity_ViewBinding(final MineFansActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MineFansActivity target = this.target;
        // A null target marks an unbind that has already finished, so a repeated call fails here
        // instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
