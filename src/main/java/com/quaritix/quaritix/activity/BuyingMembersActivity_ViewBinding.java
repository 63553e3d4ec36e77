/*
 * Binds the title, refresh layout and list fields of BuyingMembersActivity from the given root
 * view and sends clicks on the back arrow and the buy button to its onViewClicked. Both clickable
 * views are kept here only so unbind can detach their listeners. unbind nulls the three fields,
 * clears those listeners and throws if called a second time.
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

public class BuyingMembersActivity_ViewBinding implements Unbinder {
    private BuyingMembersActivity target;

    private View toolbarBackView;
    private View btnBuyView;

    public BuyingMembersActivity_ViewBinding(final BuyingMembersActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The back arrow and buy button have no field on the activity. They are looked up only to
        // attach listeners, and a missing id fails the bind with an error naming onViewClicked.
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_buying_menbers_btnBuy, "method 'onViewClicked'");
        btnBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        BuyingMembersActivity target = this.target;
        // target also serves as the bound flag. After the first unbind it is null, so another call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        btnBuyView.setOnClickListener(null);
        btnBuyView = null;
    }
}
