/*
 * Connects ModifyLoginPasswordActivity's annotated fields and handlers to the views in its layout,
 * and undoes that wiring later. The constructor finds each required view in source by id and
 * stores it in the activity field. It attaches a TextWatcher to each of the three password fields
 * that forwards onTextChanged to the matching handler, and gives the clear icons, the finish
 * button and the back view click listeners that all forward to onViewClicked. Every view that gets
 * a listener is also kept here, so unbind can remove exactly those listeners; unbind may run only
 * once.
 */
package com.quaritix.quaritix.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ModifyLoginPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private ModifyLoginPasswordActivity target;

  /**
   * Each watched view is kept together with its watcher, because removeTextChangedListener needs
   * the same watcher instance that was added.
   */
  private View originalPasswordView;
  private TextWatcher originalPasswordWatcher;
  private View newPasswordView;
  private TextWatcher newPasswordWatcher;
  private View confirmPasswordView;
  private TextWatcher confirmPasswordWatcher;
  /**
   * Views that received click listeners, kept so unbind can detach them; backView has no matching
   * activity field.
   */
  private View clearOriginalPasswordView;
  private View clearPasswordView;
  private View clearConfirmPasswordView;
  private View finishView;
  private View backView;

  public ModifyLoginPasswordActivity_ViewBinding(final ModifyLoginPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with this description if the id is missing or the view has
    // another type, so a layout mismatch fails at bind time rather than later.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    // One lookup serves both the field and the handler; the cast is done separately so the raw
    // View can be kept for removing the watcher.
    view = Utils.findRequiredView(source, R.id.etOriginalPassword, "field 'mEtOriginalPassword' and method 'onOriginalPasswordEditTextCharged'");
    target.mEtOriginalPassword = Utils.castView(view, R.id.etOriginalPassword, "field 'mEtOriginalPassword'", EditText.class);
    originalPasswordView = view;
    // Only onTextChanged is forwarded and the before/after callbacks are empty, so the handlers
    // see the text right after each edit.
    originalPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onOriginalPasswordEditTextCharged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(originalPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.etPassword, "field 'mEtNewPassowrd' and method 'onNewPasswordEditTextCharged'");
    target.mEtNewPassowrd = Utils.castView(view, R.id.etPassword, "field 'mEtNewPassowrd'", EditText.class);
    newPasswordView = view;
    newPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNewPasswordEditTextCharged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(newPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.etConfirmPassword, "field 'mEtConfimPassword' and method 'onConfirmNewPasswordEditTextCharged'");
    target.mEtConfimPassword = Utils.castView(view, R.id.etConfirmPassword, "field 'mEtConfimPassword'", EditText.class);
    confirmPasswordView = view;
    confirmPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onConfirmNewPasswordEditTextCharged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(confirmPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.ivClearOriginalPassword, "field 'mIvClearOriginalPassord' and method 'onViewClicked'");
    target.mIvClearOriginalPassord = Utils.castView(view, R.id.ivClearOriginalPassword, "field 'mIvClearOriginalPassord'", ImageView.class);
    clearOriginalPasswordView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and calls doClick, which passes the
    // clicked view to onViewClicked to switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClearPassword, "field 'mIvClearPassword' and method 'onViewClicked'");
    target.mIvClearPassword = Utils.castView(view, R.id.ivClearPassword, "field 'mIvClearPassword'", ImageView.class);
    clearPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClearConfirmPassword, "field 'mIvClearConfirmPassword' and method 'onViewClicked'");
    target.mIvClearConfirmPassword = Utils.castView(view, R.id.ivClearConfirmPassword, "field 'mIvClearConfirmPassword'", ImageView.class);
    clearConfirmPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_forget_btnFinish, "field 'mBtnFinish' and method 'onViewClicked'");
    target.mBtnFinish = Utils.castView(view, R.id.activity_forget_btnFinish, "field 'mBtnFinish'", Button.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back view is looked up only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyLoginPasswordActivity target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field is touched, so later calls see the binding as released.
    this.target = null;

    // Drops the activity's references to its bound views.
    target.mTvTitle = null;
    target.mEtOriginalPassword = null;
    target.mEtNewPassowrd = null;
    target.mEtConfimPassword = null;
    target.mIvClearOriginalPassord = null;
    target.mIvClearPassword = null;
    target.mIvClearConfirmPassword = null;
    target.mBtnFinish = null;

    ((TextView) originalPasswordView).removeTextChangedListener(originalPasswordWatcher);
    // The watcher was removed just above using the stored instance; both references are then
    // dropped.
    originalPasswordWatcher = null;
    originalPasswordView = null;
    ((TextView) newPasswordView).removeTextChangedListener(newPasswordWatcher);
    newPasswordWatcher = null;
    newPasswordView = null;
    ((TextView) confirmPasswordView).removeTextChangedListener(confirmPasswordWatcher);
    confirmPasswordWatcher = null;
    confirmPasswordView = null;
    // A null listener detaches the forwarding to onViewClicked; the same is done for each
    // clickable view.
    clearOriginalPasswordView.setOnClickListener(null);
    clearOriginalPasswordView = null;
    clearPasswordView.setOnClickListener(null);
    clearPasswordView = null;
    clearConfirmPasswordView.setOnClickListener(null);
    clearConfirmPasswordView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
