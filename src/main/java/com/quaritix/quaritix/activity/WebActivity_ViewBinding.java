/*
 * Binds WebActivity's title, progress bar and WebView fields to views inside the given source view
 * and routes back-button clicks to onViewClicked. unbind reverses this and can run only once per
 * binding.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    private View ivBackView;

    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or the view has a different type, so
        // missing views fail at bind time.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.pbWebBase = Utils.findRequiredViewAsType(source, R.id.pb_web_base, "field 'pbWebBase'", ProgressBar.class);
        target.webBase = Utils.findRequiredViewAsType(source, R.id.web_base, "field 'webBase'", WebView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        ivBackView = view;
        // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.pbWebBase = null;
        target.webBase = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
