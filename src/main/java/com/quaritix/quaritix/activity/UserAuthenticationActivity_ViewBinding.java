/*
 * Connects the activity's annotated fields and click handler to views in its layout. The
 * constructor looks up each required view by id and assigns it to the matching activity field. For
 * clickable views it also keeps the view and attaches a debouncing listener that forwards to
 * onViewClicked. unbind reverses this by clearing the fields and detaching the listeners; a null
 * target marks the binding as already cleared, so a second call throws.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class UserAuthenticationActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private UserAuthenticationActivity target;

    /**
     * Kept only so unbind can detach the listeners. The back, submit, explain and authentication
     * ids have no activity field, so these references are the only hold on them.
     */
    private View viewTvIDcardFace;
    private View viewTvIDcardReverse;
    private View viewIvIDcardFace;
    private View viewIvIDcardReverse;
    private View viewToolbarIvBack;
    private View viewBtnAuthentication;
    private View viewTvExplain;
    private View viewTvAuthentication;

    public UserAuthenticationActivity_ViewBinding(final UserAuthenticationActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail, with the quoted field description, when the id is absent from the
        // layout or the view has a different type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'tvTitle'", TextView.class);
        target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.etRealName, "field 'mEtRealName'", EditText.class);
        // A view that is both a field and a click target is found once, cast for the field, and
        // the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.tvIDcard_Face, "field 'mTvIDcardFace' and method 'onViewClicked'");
        target.mTvIDcardFace = Utils.castView(view, R.id.tvIDcard_Face, "field 'mTvIDcardFace'", TextView.class);
        viewTvIDcardFace = view;
        // Every clickable view routes to the single onViewClicked method, which switches on the
        // view id; the debouncing listener suppresses rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvIDcard_Reverse, "field 'mTvIDcardReverse' and method 'onViewClicked'");
        target.mTvIDcardReverse = Utils.castView(view, R.id.tvIDcard_Reverse, "field 'mTvIDcardReverse'", TextView.class);
        viewTvIDcardReverse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivIDcard_Face, "field 'mIvIDcardFace' and method 'onViewClicked'");
        target.mIvIDcardFace = Utils.castView(view, R.id.ivIDcard_Face, "field 'mIvIDcardFace'", ImageView.class);
        viewIvIDcardFace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivIDcard_Reverse, "field 'mIvIDcardReverse' and method 'onViewClicked'");
        target.mIvIDcardReverse = Utils.castView(view, R.id.ivIDcard_Reverse, "field 'mIvIDcardReverse'", ImageView.class);
        viewIvIDcardReverse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The agreement checkbox is bound only as a field, with no listener; the activity reads
        // its checked state when submitting.
        target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cbAgreement, "field 'cbAgreement'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        viewToolbarIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAuthentication, "method 'onViewClicked'");
        viewBtnAuthentication = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvExplain, "method 'onViewClicked'");
        viewTvExplain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAuthentication, "method 'onViewClicked'");
        viewTvAuthentication = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        UserAuthenticationActivity target = this.target;
        // Read into a local first so the null check and the clearing below act on the same
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, activity code that touches these view fields sees null.
        target.tvTitle = null;
        target.mEtRealName = null;
        target.mTvIDcardFace = null;
        target.mTvIDcardReverse = null;
        target.mIvIDcardFace = null;
        target.mIvIDcardReverse = null;
        target.cbAgreement = null;

        // Each listener is detached so the views no longer hold the activity through the anonymous
        // listener classes.
        viewTvIDcardFace.setOnClickListener(null);
        viewTvIDcardFace = null;
        viewTvIDcardReverse.setOnClickListener(null);
        viewTvIDcardReverse = null;
        viewIvIDcardFace.setOnClickListener(null);
        viewIvIDcardFace = null;
        viewIvIDcardReverse.setOnClickListener(null);
        viewIvIDcardReverse = null;
        viewToolbarIvBack.setOnClickListener(null);
        viewToolbarIvBack = null;
        viewBtnAuthentication.setOnClickListener(null);
        viewBtnAuthentication = null;
        viewTvExplain.setOnClickListener(null);
        viewTvExplain = null;
        viewTvAuthentication.setOnClickListener(null);
        viewTvAuthentication = null;
    }
}
