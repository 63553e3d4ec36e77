/*
 * Created with the activity and its root view, the constructor puts the title, note title and
 * amount views into the activity's fields. It sends back-button taps through a debouncing listener
 * to onViewClicked. unbind runs once from the activity's onDestroy and clears all of them.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

/**
 * Binds RedEnvelopesRecordActivity's title and texts, and sends back clicks to onViewClicked.
 * Each lookup throws if its id is missing from the layout.
 */
public class RedEnvelopesRecordActivity_ViewBinding implements Unbinder {
    private RedEnvelopesRecordActivity target;

    /**
     * Kept so that unbind can remove the listener it attached.
     */
    private View backView;

    public RedEnvelopesRecordActivity_ViewBinding(final RedEnvelopesRecordActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mTvNoteTitle = Utils.findRequiredViewAsType(source, R.id.activity_red_envelopes_record_tvNoteTitle, "field 'mTvNoteTitle'", TextView.class);
        target.mTvRedpack = Utils.findRequiredViewAsType(source, R.id.activity_red_envelopes_record_tvRedpack, "field 'mTvRedpack'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener drops taps that arrive before the previous one has been posted
        // through, so a burst of back taps reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RedEnvelopesRecordActivity target = this.target;
        // target is the bound flag: null means unbind already ran, so a repeat call throws instead
        // of dereferencing the cleared backView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvNoteTitle = null;
        target.mTvRedpack = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
