/*
 * Binds the activity's six annotated view fields to views found under the given root, and routes
 * clicks on the back button and right title to onViewClicked; unbind reverses both. Each lookup
 * throws with a message naming the field if the id is missing or the view has the wrong type, and
 * unbind may run only once.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class TimelimitActivitiesActivity_ViewBinding implements Unbinder {
    private TimelimitActivitiesActivity target;

    /**
     * Kept here so unbind can clear their click listeners after the target's fields have been
     * nulled.
     */
    private View toolbarIvBackView;
    private View toolbarRightTitleView;

    public TimelimitActivitiesActivity_ViewBinding(final TimelimitActivitiesActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "field 'toolbarIvBack' and method 'onViewClicked'");
        target.toolbarIvBack = Utils.castView(view, R.id.toolbar_ivBack, "field 'toolbarIvBack'", LinearLayout.class);
        toolbarIvBackView = view;
        // Forwards clicks to onViewClicked, ignoring repeat clicks that arrive before the listener
        // re-enables itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbarTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'toolbarTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'toolbarRightTitle' and method 'onViewClicked'");
        target.toolbarRightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'toolbarRightTitle'", TextView.class);
        toolbarRightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titlebarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebarLayout'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", TwinklingRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TimelimitActivitiesActivity target = this.target;
        // A second unbind throws instead of passing silently, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarIvBack = null;
        target.toolbarTvTitle = null;
        target.toolbarRightTitle = null;
        target.titlebarLayout = null;
        target.recyclerView = null;
        target.refreshView = null;

        // Removing the listeners drops their references to target, so these views no longer keep
        // the activity reachable.
        toolbarIvBackView.setOnClickListener(null);
        toolbarIvBackView = null;
        toolbarRightTitleView.setOnClickListener(null);
        toolbarRightTitleView = null;
    }
}
