/*
 * Connects the message head row's three tappable regions to the holder's onViewClick. Each region
 * is found by id, kept in a field, and given a debouncing click listener that forwards the clicked
 * view. unbind detaches all three listeners and drops the references, and it throws if the binding
 * was already cleared.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class MineMessageAdapter$HeadViewHolder_ViewBinding implements Unbinder {
    private MineMessageAdapter.HeadViewHolder target;

    /**
     * Held only so unbind can remove the listeners set in the constructor.
     */
    private View noticeRootView;
    private View commentRootView;
    private View fabulousRootView;

    public MineMessageAdapter$HeadViewHolder_ViewBinding(final MineMessageAdapter.HeadViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.items_message_head_rlNoticeRoot, "method 'onViewClick'");
        noticeRootView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable has been posted to the main thread, so a quick double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.items_message_head_rlCommentRoot, "method 'onViewClick'");
        commentRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.items_message_head_rlFabulousRoot, "method 'onViewClick'");
        fabulousRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        noticeRootView.setOnClickListener(null);
        noticeRootView = null;
        commentRootView.setOnClickListener(null);
        commentRootView = null;
        fabulousRootView.setOnClickListener(null);
        fabulousRootView = null;
    }
}
