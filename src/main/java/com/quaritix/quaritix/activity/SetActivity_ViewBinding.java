/*
 * Wires a SetActivity instance to its inflated layout. The constructor looks up each view by id,
 * stores the ones the activity keeps as fields, and sends clicks from eight views to the
 * activity's one onViewCliked handler through debouncing listeners. Each clickable view is also
 * held in a private field so that unbind can later detach its listener. unbind works once after
 * construction: it nulls the activity's view fields and removes every click listener, so the
 * activity no longer holds the layout or receives clicks.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class SetActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and then acts as the marker that the bindings were already cleared.
     */
    private SetActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners without going through
     * the activity, whose fields it has already nulled by then.
     */
    private View viewRlChangeServ;
    private View viewToolbarIvBack;
    private View viewTvOut;
    private View viewRlContactUs;
    private View viewRlAboutUs;
    private View viewRlServiceRoot;
    private View viewRlClearCache;
    private View viewRlCheckUpdate;

    public SetActivity_ViewBinding(final SetActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        // findRequiredView fails when the id is absent from the layout, and the quoted text only
        // describes the binding in that error.
        view = Utils.findRequiredView(source, R.id.rlChangeServ, "field 'rlChangeServ' and method 'onViewCliked'");
        // One lookup serves two purposes: the view is cast into the activity's field and also gets
        // a click listener below.
        target.rlChangeServ = Utils.castView(view, R.id.rlChangeServ, "field 'rlChangeServ'", RelativeLayout.class);
        viewRlChangeServ = view;
        // The debouncing listener suppresses repeat clicks that arrive in quick succession, so a
        // fast double tap reaches onViewCliked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener passes the clicked view along, so onViewCliked has to tell the
                // eight sources apart by view id.
                target.onViewCliked(v);
            }
        });
        target.mtvTest = Utils.findRequiredViewAsType(source, R.id.tvtest, "field 'mtvTest'", TextView.class);
        target.mtvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'mtvCacheSize'", TextView.class);
        target.versionTv = Utils.findRequiredViewAsType(source, R.id.tvCheckUpdate, "field 'versionTv'", TextView.class);
        // From here on, views are bound for clicks only and the activity keeps no field for them.
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewCliked'");
        viewToolbarIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOut, "method 'onViewCliked'");
        viewTvOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlContactUs, "method 'onViewCliked'");
        viewRlContactUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onViewCliked'");
        viewRlAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_service_root, "method 'onViewCliked'");
        viewRlServiceRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlClearCache, "method 'onViewCliked'");
        viewRlClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCheckUpdate, "method 'onViewCliked'");
        viewRlCheckUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCliked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so a second call finds null
        // and throws instead of clearing twice.
        SetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.rlChangeServ = null;
        target.mtvTest = null;
        target.mtvCacheSize = null;
        target.versionTv = null;

        // Removing the listeners drops the anonymous listeners' references to the activity along
        // with the views.
        viewRlChangeServ.setOnClickListener(null);
        viewRlChangeServ = null;
        viewToolbarIvBack.setOnClickListener(null);
        viewToolbarIvBack = null;
        viewTvOut.setOnClickListener(null);
        viewTvOut = null;
        viewRlContactUs.setOnClickListener(null);
        viewRlContactUs = null;
        viewRlAboutUs.setOnClickListener(null);
        viewRlAboutUs = null;
        viewRlServiceRoot.setOnClickListener(null);
        viewRlServiceRoot = null;
        viewRlClearCache.setOnClickListener(null);
        viewRlClearCache = null;
        viewRlCheckUpdate.setOnClickListener(null);
        viewRlCheckUpdate = null;
    }
}
