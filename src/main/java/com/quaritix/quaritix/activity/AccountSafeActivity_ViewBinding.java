/*
 * Connects AccountSafeActivity's view fields and click handling to its layout, and undoes that in
 * unbind. The constructor finds each required view by id in source and assigns it to the target
 * field. For the four clickable ids it installs a DebouncingOnClickListener that forwards to
 * onViewClicked, and it keeps those views so unbind can detach the listeners later.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class AccountSafeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and used as the "still bound" marker for the double-unbind check.
     */
    private AccountSafeActivity target;

    private View vertifyLayoutView;
    private View backView;
    private View modifyPasswordView;
    private View payManageRootView;

    public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'mTvPhone'", TextView.class);
        // rlVertifyLayout is both a field and a click source, so the same view object goes to
        // target.vertifyView and to vertifyLayoutView.
        view = Utils.findRequiredView(source, R.id.rlVertifyLayout, "field 'vertifyView' and method 'onViewClicked'");
        target.vertifyView = view;
        vertifyLayoutView = view;
        // ButterKnife's debouncing listener drops a click that arrives right after another, so a
        // double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.editPwdTv = Utils.findRequiredViewAsType(source, R.id.edit_pwd_tv, "field 'editPwdTv'", TextView.class);
        // The back button has no field in the activity; backView holds the only reference, used to
        // clear its listener.
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlModifyPassword, "method 'onViewClicked'");
        modifyPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlPayManageRoot, "method 'onViewClicked'");
        payManageRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountSafeActivity target = this.target;
        // A second unbind call fails fast here instead of dereferencing the already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvPhone = null;
        target.vertifyView = null;
        target.editPwdTv = null;

        // Removing each listener breaks the link from the view to the anonymous class that holds
        // the activity.
        vertifyLayoutView.setOnClickListener(null);
        vertifyLayoutView = null;
        backView.setOnClickListener(null);
        backView = null;
        modifyPasswordView.setOnClickListener(null);
        modifyPasswordView = null;
        payManageRootView.setOnClickListener(null);
        payManageRootView = null;
    }
}
