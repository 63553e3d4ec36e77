/*
 * Connects ReceivingAddressActivity's bound fields and click handler to the inflated layout, and
 * detaches them again on unbind. The constructor finds each required view by id and assigns it to
 * the activity. It sends both the back button and the add-address row to onViewClicked through
 * debouncing listeners. unbind may be called only once.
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

public class ReceivingAddressActivity_ViewBinding implements Unbinder {
    private ReceivingAddressActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View backView;
    private View addView;

    public ReceivingAddressActivity_ViewBinding(final ReceivingAddressActivity target, View source) {
        this.target = target;

        View view;
        // Fails with the quoted field name if the id is missing from the layout or the view has a
        // different type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener drops rapid repeated clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_receiving_address_rlAdd, "method 'onViewClicked'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReceivingAddressActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        backView.setOnClickListener(null);
        backView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}
