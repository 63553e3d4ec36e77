/*
 * Binds SetMoneyActivity's amount input, right title and title text, and sends clicks from the
 * right title and the back arrow to onViewClicked through debouncing listeners. Both clickable
 * views are also kept privately so unbind can remove their listeners. unbind can run only once and
 * throws on a repeat call.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class SetMoneyActivity_ViewBinding implements Unbinder {
    private SetMoneyActivity target;

    private View viewToolbarIvBack;
    private View viewToolbarRightTitle;

    public SetMoneyActivity_ViewBinding(final SetMoneyActivity target, View source) {
        this.target = target;

        View view;
        target.mEtSetMoney = Utils.findRequiredViewAsType(source, R.id.etSetMoney, "field 'mEtSetMoney'", EditText.class);
        // The right title is both an activity field and a click source, so it is looked up once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'rightTitle' and method 'onViewClicked'");
        target.rightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'rightTitle'", TextView.class);
        viewToolbarRightTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'titleTv'", TextView.class);
        // The back arrow is bound for clicks only, and the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        viewToolbarIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SetMoneyActivity target = this.target;
        // A null target means unbind already ran, and a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSetMoney = null;
        target.rightTitle = null;
        target.titleTv = null;

        // Listeners are cleared through the privately kept views, because the activity's fields
        // were nulled just above.
        viewToolbarRightTitle.setOnClickListener(null);
        viewToolbarRightTitle = null;
        viewToolbarIvBack.setOnClickListener(null);
        viewToolbarIvBack = null;
    }
}
