/*
 * Connects SetPayPasswordActivity to its layout. It finds the title, the submit button, the three
 * password inputs and the original-password row. Clicks on the button and the back arrow go to
 * onViewClicked, and each input's onTextChanged goes to that input's own activity handler. Every
 * view that gets a listener is kept together with its watcher, so unbind can remove exactly the
 * instance it added. unbind clears the target first, throws on a second call, nulls the activity's
 * fields and then detaches all listeners.
 */
package com.quaritix.quaritix.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class SetPayPasswordActivity_ViewBinding implements Unbinder {
    private SetPayPasswordActivity target;

    private View viewBtnSet;
    private View viewEtPassword;
    /**
     * The watcher instance is kept because removeTextChangedListener needs the same object that
     * was added.
     */
    private TextWatcher etPasswordTextWatcher;
    private View viewEtConfirmPassword;
    private TextWatcher etConfirmPasswordTextWatcher;
    private View viewEtOriginalPassword;
    private TextWatcher etOriginalPasswordTextWatcher;
    private View viewToolbarIvBack;

    public SetPayPasswordActivity_ViewBinding(final SetPayPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnSet, "field 'mBtnSet' and method 'onViewClicked'");
        target.mBtnSet = Utils.castView(view, R.id.btnSet, "field 'mBtnSet'", Button.class);
        viewBtnSet = view;
        // The debouncing listener suppresses clicks that arrive in quick succession, so a double
        // tap on the button does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.etPassword, "field 'mEtPassword' and method 'onNewPasswordEditTextCharged'");
        target.mEtPassword = Utils.castView(view, R.id.etPassword, "field 'mEtPassword'", EditText.class);
        viewEtPassword = view;
        // Only onTextChanged is forwarded, because the activity binds to the TEXT_CHANGED
        // callback; the before and after methods stay empty.
        etPasswordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change to the field's text, so the button state is recomputed
                // after each keystroke or deletion.
                target.onNewPasswordEditTextCharged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
        // The confirm field gets its own watcher, which goes to the confirm handler rather than
        // the new-password one.
        view = Utils.findRequiredView(source, R.id.etConfirmPassword, "field 'mEtConfirmPassword' and method 'onConfirmPasswordEditTextCharged'");
        target.mEtConfirmPassword = Utils.castView(view, R.id.etConfirmPassword, "field 'mEtConfirmPassword'", EditText.class);
        viewEtConfirmPassword = view;
        etConfirmPasswordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onConfirmPasswordEditTextCharged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(etConfirmPasswordTextWatcher);
        // The row is only looked up and gets no listener; the activity reads its visibility to
        // decide whether the original password counts.
        target.mLlOriginalPasswordRoot = Utils.findRequiredViewAsType(source, R.id.llOriginalPasswordRoot, "field 'mLlOriginalPasswordRoot'", LinearLayout.class);
        // This field is watched even when its row is hidden, and the activity's handler checks
        // visibility itself before touching the button.
        view = Utils.findRequiredView(source, R.id.etOriginalPassword, "field 'mEtOriginalPassord' and method 'onOriginalPasswordEditTextChareged'");
        target.mEtOriginalPassord = Utils.castView(view, R.id.etOriginalPassword, "field 'mEtOriginalPassord'", EditText.class);
        viewEtOriginalPassword = view;
        etOriginalPasswordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onOriginalPasswordEditTextChareged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(etOriginalPasswordTextWatcher);
        // The back arrow shares onViewClicked with the submit button, and the handler tells them
        // apart by view id.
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
        SetPayPasswordActivity target = this.target;
        // The target is nulled before anything else, so a repeated unbind throws here instead of
        // acting on views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mBtnSet = null;
        target.mEtPassword = null;
        target.mEtConfirmPassword = null;
        target.mLlOriginalPasswordRoot = null;
        target.mEtOriginalPassord = null;

        // Listeners are removed through the privately kept views, because the activity's fields
        // were nulled just above.
        viewBtnSet.setOnClickListener(null);
        viewBtnSet = null;
        ((TextView) viewEtPassword).removeTextChangedListener(etPasswordTextWatcher);
        // The watcher is removed from its view before the reference to it is dropped, since
        // removal needs that same instance.
        etPasswordTextWatcher = null;
        viewEtPassword = null;
        ((TextView) viewEtConfirmPassword).removeTextChangedListener(etConfirmPasswordTextWatcher);
        etConfirmPasswordTextWatcher = null;
        viewEtConfirmPassword = null;
        ((TextView) viewEtOriginalPassword).removeTextChangedListener(etOriginalPasswordTextWatcher);
        etOriginalPasswordTextWatcher = null;
        viewEtOriginalPassword = null;
        viewToolbarIvBack.setOnClickListener(null);
        viewToolbarIvBack = null;
    }
}
