/*
 * Fills MineBoughtActivity's title, tab layout and pager fields from source and hooks the toolbar
 * back button to onViewClicked through a debouncing listener. The constructor and unbind form a
 * pair: the constructor stores target and the back view, and unbind clears the activity's fields
 * and the listener and forgets both.
 */
package com.quaritix.quaritix.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.quaritix.quaritix.R;

/**
 * Binds MineBoughtActivity's title, tab layout, pager and back button to source. Each lookup throws
 * if its id is missing from the layout.
 */
public class MineBoughtActivity_ViewBinding implements Unbinder {
    private MineBoughtActivity target;

    /**
     * The activity has no field for the back view, but unbind still needs it, so it is held here.
     */
    private View backView;

    public MineBoughtActivity_ViewBinding(final MineBoughtActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.commTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
        // view_pager and the other ids are resolved in activity_sold, the layout
        // MineBoughtActivity sets before binding; if one is absent, construction throws.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        backView = view;
        // All clicks route to onViewClicked, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MineBoughtActivity target = this.target;
        // Unbinding twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail at the check above.
        this.target = null;

        target.mTvTitle = null;
        target.mTabLayout = null;
        target.viewPager = null;

        // The click listener is removed so the back button no longer reaches the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
