/*
 * Connects ForgetPasswordActivity's annotated fields to the views in its inflated layout and
 * routes clicks on three of them to onViewClick. The constructor finds each view by id and fails
 * immediately if a required one is missing. unbind reverses this: it clears the fields, removes
 * the click listeners and refuses to run twice.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  private ForgetPasswordActivity target;

  /**
   * These references exist only so unbind can detach the click listeners it added.
   */
  private View viewCommit;

  private View viewGetCode;

  private View viewBack;

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view has a different type. The quoted
    // description names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.activity_forget_etPhone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.activity_forget_etCode, "field 'mEtCode'", EditText.class);
    target.mIvClearPhone = Utils.findRequiredViewAsType(source, R.id.activity_forget_ivClearPhone, "field 'mIvClearPhone'", ImageView.class);
    target.mIvClearCode = Utils.findRequiredViewAsType(source, R.id.activity_forget_ivClearCode, "field 'mIvClearCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_forget_btnCommit, "field 'mBtnCommit' and method 'onViewClick'");
    target.mBtnCommit = Utils.castView(view, R.id.activity_forget_btnCommit, "field 'mBtnCommit'", Button.class);
    viewCommit = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another one,
    // which prevents a double tap from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_forget_tvGetCode, "field 'mTvCode' and method 'onViewClick'");
    target.mTvCode = Utils.castView(view, R.id.activity_forget_tvGetCode, "field 'mTvCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'mEtPassword'", EditText.class);
    target.mEtConfrimPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'mEtConfrimPassword'", EditText.class);
    target.mIvClearPassword = Utils.findRequiredViewAsType(source, R.id.ivClearPassword, "field 'mIvClearPassword'", ImageView.class);
    target.mIvClearConfirmPassword = Utils.findRequiredViewAsType(source, R.id.ivClearConfirmPassword, "field 'mIvClearConfirmPassword'", ImageView.class);
    // The back icon has no field, only a click route; onViewClick finishes the activity for it.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Unbinding twice fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity; onDestroy calls this last for that
    // reason.
    target.mTvTitle = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mIvClearPhone = null;
    target.mIvClearCode = null;
    target.mBtnCommit = null;
    target.mTvCode = null;
    target.mEtPassword = null;
    target.mEtConfrimPassword = null;
    target.mIvClearPassword = null;
    target.mIvClearConfirmPassword = null;

    // Removing the listeners stops the views from holding onto the activity through the click
    // callbacks.
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
