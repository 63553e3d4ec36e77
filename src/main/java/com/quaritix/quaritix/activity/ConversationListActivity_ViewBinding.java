/*
 * Created when ConversationListActivity binds in onCreate and released by its onDestroy. The
 * constructor assigns the title and list fields and attaches the back listener. unbind nulls them
 * and removes the listener, and a second unbind throws because target is already null.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

/**
 * Binds ConversationListActivity's title and list, and sends back clicks to onViewClicked. Each
 * lookup throws if its id is missing from the layout.
 */
public class ConversationListActivity_ViewBinding implements Unbinder {
    private ConversationListActivity target;

    /**
     * Kept only so unbind can remove the listener, since the activity has no field for the back
     * arrow.
     */
    private View backView;

    public ConversationListActivity_ViewBinding(final ConversationListActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        backView = view;
        // Debounced: clicks that arrive before the listener re-enables itself on the main thread
        // are dropped, so a fast double tap calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ConversationListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so a repeated unbind fails at the check above
        // instead of clearing twice.
        this.target = null;

        target.mTvTitle = null;
        target.mRecyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
