/*
 * Made with the activity and its root view. The constructor stores the title view in the activity
 * and attaches a debouncing listener that forwards back-button taps to onViewClicked. unbind, to
 * be called once, clears the field and removes the listener.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

/**
 * Binds RecommenderIntroduceActivity's title and sends back clicks to onViewClicked. Each lookup
 * throws if its id is missing from the layout.
 */
public class RecommenderIntroduceActivity_ViewBinding implements Unbinder {
    private RecommenderIntroduceActivity target;

    /**
     * Kept so that unbind can take the listener off the back button.
     */
    private View backView;

    public RecommenderIntroduceActivity_ViewBinding(final RecommenderIntroduceActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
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
        RecommenderIntroduceActivity target = this.target;
        // A second unbind finds target null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
