/*
 * Binds the views of a BindWXActivity layout to its fields and sends every click on them to one
 * handler. The constructor looks each id up in the given root view, casts it to the field's widget
 * type and stores it on the target. Six clickable views are also kept here so that unbind can
 * detach their listeners. Each listener forwards to target.onViewClicked, so that method has to
 * tell the views apart by id. unbind clears the target's fields and the listeners, and it may run
 * only once per binding.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

/**
 * 关联手机号
 */

public class BindWXActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. Once it is null the binding counts as cleared, and a second unbind
     * throws.
     */
    private BindWXActivity target;

    /**
     * These clickable views are kept only so unbind can remove the listeners set on them. The
     * toolbar back arrow and the protocol text have no field on the target at all.
     */
    private View ivClearPhoneView;
    private View ivClearCodeView;
    private View tvGetCodeView;
    private View btnBindView;
    private View toolbarBackView;
    private View registProtocolView;

    public BindWXActivity_ViewBinding(final BindWXActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'mEtPhone'", EditText.class);
        // findRequiredView fails with an error built from the description string if the id is
        // absent, so every id here must exist in the layout. The view is fetched once and then
        // cast, because it is both a field and a click target.
        view = Utils.findRequiredView(source, R.id.ivClearPhone, "field 'mIvClearPhone' and method 'onViewClicked'");
        target.mIvClearPhone = Utils.castView(view, R.id.ivClearPhone, "field 'mIvClearPhone'", ImageView.class);
        ivClearPhoneView = view;
        // ButterKnife's debouncing listener drops further clicks on bound views until the current
        // click has been handled, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'mEtCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ivClearCode, "field 'mIvClearCode' and method 'onViewClicked'");
        target.mIvClearCode = Utils.castView(view, R.id.ivClearCode, "field 'mIvClearCode'", ImageView.class);
        ivClearCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'mTvCode' and method 'onViewClicked'");
        target.mTvCode = Utils.castView(view, R.id.tvGetCode, "field 'mTvCode'", TextView.class);
        tvGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBind, "field 'mBtnBind' and method 'onViewClicked'");
        target.mBtnBind = Utils.castView(view, R.id.btnBind, "field 'mBtnBind'", Button.class);
        btnBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The checkbox is bound as a field only, with no listener, so changing its state never
        // calls onViewClicked.
        target.agreeProtol = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'agreeProtol'", CheckBox.class);
        toolbarBackView = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        toolbarBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRegistProtocol, "method 'onViewClicked'");
        registProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        BindWXActivity target = this.target;
        // This guards against unbinding twice. The first call nulls target, so any later call
        // throws instead of touching stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mEtPhone = null;
        target.mIvClearPhone = null;
        target.mEtCode = null;
        target.mIvClearCode = null;
        target.mTvCode = null;
        target.mBtnBind = null;
        target.agreeProtol = null;

        // Removing each listener cuts the reference from the view back to the target held by the
        // anonymous listener.
        ivClearPhoneView.setOnClickListener(null);
        ivClearPhoneView = null;
        ivClearCodeView.setOnClickListener(null);
        ivClearCodeView = null;
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        btnBindView.setOnClickListener(null);
        btnBindView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        registProtocolView.setOnClickListener(null);
        registProtocolView = null;
    }
}
