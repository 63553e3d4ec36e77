/*
 * Connects ForgetPayPasswordActivity to its layout. The constructor looks up each required view in
 * source, stores it in the activity's field, and attaches listeners that forward events to the
 * activity's handlers. Text changes in the four edit texts go to the matching onXxxEditTextCharged
 * method, while clicks on the get-code view, the modify button and the back icon all go to
 * onViewClicked. Each view and watcher is kept in a field so that unbind can detach exactly what
 * was attached, and unbind may succeed only once per instance.
 */
package com.quaritix.quaritix.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ForgetPayPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings were already released.
     */
    private ForgetPayPasswordActivity target;

    /**
     * The views and watchers are kept so that unbind removes the same listener instances it added.
     */
    private View phoneView;
    private TextWatcher phoneWatcher;
    private View codeView;
    private TextWatcher codeWatcher;
    private View passwordView;
    private TextWatcher passwordWatcher;
    private View confirmPasswordView;
    private TextWatcher confirmPasswordWatcher;
    private View getCodeView;
    private View modifyView;
    private View backView;

    public ForgetPayPasswordActivity_ViewBinding(ForgetPayPasswordActivity target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw if the id is absent from the layout;
        // the quoted text names the field and method in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        View phoneEtView = Utils.findRequiredView(source, R.id.etPhone, "field 'mEtPhone' and method 'onPhoneEditTextCharged'");
        target.mEtPhone = Utils.castView(phoneEtView, R.id.etPhone, "field 'mEtPhone'", EditText.class);
        phoneView = phoneEtView;
        // Only onTextChanged forwards; before and after are empty, so the handler gets the text as
        // it stands after the edit.
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPhoneEditTextCharged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) phoneEtView).addTextChangedListener(phoneWatcher);
        // Same pattern as for the phone: find, cast into the field, keep the view, then attach a
        // forwarding watcher.
        View codeEtView = Utils.findRequiredView(source, R.id.etCode, "field 'mEtCode' and method 'onCodeEditTextCharged'");
        target.mEtCode = Utils.castView(codeEtView, R.id.etCode, "field 'mEtCode'", EditText.class);
        codeView = codeEtView;
        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onCodeEditTextCharged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) codeEtView).addTextChangedListener(codeWatcher);
        // Same pattern for the new password field.
        View passwordEtView = Utils.findRequiredView(source, R.id.etPassword, "field 'mEtPassword' and method 'onPasswordEditTextCharged'");
        target.mEtPassword = Utils.castView(passwordEtView, R.id.etPassword, "field 'mEtPassword'", EditText.class);
        passwordView = passwordEtView;
        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPasswordEditTextCharged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) passwordEtView).addTextChangedListener(passwordWatcher);
        // Same pattern for the confirmation field.
        View confirmPasswordEtView = Utils.findRequiredView(source, R.id.etConfirmPassword, "field 'mEtConfirmPassword' and method 'onConfirmPasswordEditTextCharged'");
        target.mEtConfirmPassword = Utils.castView(confirmPasswordEtView, R.id.etConfirmPassword, "field 'mEtConfirmPassword'", EditText.class);
        confirmPasswordView = confirmPasswordEtView;
        confirmPasswordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onConfirmPasswordEditTextCharged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) confirmPasswordEtView).addTextChangedListener(confirmPasswordWatcher);
        View getCodeTvView = Utils.findRequiredView(source, R.id.tvGetCode, "field 'mTvGetCode' and method 'onViewClicked'");
        target.mTvGetCode = Utils.castView(getCodeTvView, R.id.tvGetCode, "field 'mTvGetCode'", TextView.class);
        getCodeView = getCodeTvView;
        // DebouncingOnClickListener ignores a click that follows another before the main thread
        // has moved on, which damps double taps on get code.
        getCodeTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View modifyBtnView = Utils.findRequiredView(source, R.id.btnModify, "field 'mBtnModify' and method 'onViewClicked'");
        target.mBtnModify = Utils.castView(modifyBtnView, R.id.btnModify, "field 'mBtnModify'", Button.class);
        modifyView = modifyBtnView;
        // The modify button goes through the same onViewClicked as the other two views, and that
        // method tells them apart by view id.
        modifyBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back icon has no field on the activity, so only its view is kept, so that unbind can
        // clear its listener.
        View backIvView = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        backView = backIvView;
        backIvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPayPasswordActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so this instance can never unbind again.
        this.target = null;

        // The activity's view fields become null here, so any activity code that runs after unbind
        // must not use them.
        target.mTvTitle = null;
        target.mEtPhone = null;
        target.mEtCode = null;
        target.mEtPassword = null;
        target.mEtConfirmPassword = null;
        target.mTvGetCode = null;
        target.mBtnModify = null;

        ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
        // Each watcher is removed from its view before the references are dropped, so later text
        // changes no longer reach the activity.
        phoneWatcher = null;
        phoneView = null;
        ((TextView) codeView).removeTextChangedListener(codeWatcher);
        codeWatcher = null;
        codeView = null;
        ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
        passwordWatcher = null;
        passwordView = null;
        ((TextView) confirmPasswordView).removeTextChangedListener(confirmPasswordWatcher);
        confirmPasswordWatcher = null;
        confirmPasswordView = null;
        // Clearing the click listeners stops clicks from being forwarded to the released target.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        modifyView.setOnClickListener(null);
        modifyView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
