/*
 * Binds RegisterActivity's views and click handlers for ButterKnife. The constructor looks up each
 * required view by id in the source view and casts it into the matching activity field. For each
 * clickable view it also keeps a reference and installs a debouncing listener that forwards clicks
 * to onViewClicked. unbind reverses this by nulling the activity's fields and this object's view
 * references and removing every listener, and it may run only once.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

/**
 * Instance returned by ButterKnife.bind(this) in RegisterActivity and released in its onDestroy.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the bindings as already released.
   */
  private RegisterActivity target;

  /**
   * Views carrying click listeners are kept so unbind can detach them; the back icon and protocol
   * link have no activity field and are reachable only through these.
   */
  private View tvGetCodeView;
  private View btnNextView;
  private View llLoginView;
  private View ivClearPhoneView;
  private View ivClearCodeView;
  private View ivClearPasswordView;
  private View ivClearConfirmPasswordView;
  private View ivBackView;
  private View registProtocolView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is absent from the
    // layout or the view has the wrong type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'mEtCode'", EditText.class);
    // Views that are both a field and a click target are found once, then cast, stored for unbind,
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'mTvGetCode' and method 'onViewClicked'");
    target.mTvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'mTvGetCode'", TextView.class);
    tvGetCodeView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onViewClicked,
    // which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'mEtPassword'", EditText.class);
    target.mEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'mEtConfirmPassword'", EditText.class);
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btnNext, "field 'mBtnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLogin, "field 'mLlLogin' and method 'onViewClicked'");
    target.mLlLogin = Utils.castView(view, R.id.llLogin, "field 'mLlLogin'", LinearLayout.class);
    llLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClearPhone, "field 'mIvClearPhone' and method 'onViewClicked'");
    target.mIvClearPhone = Utils.castView(view, R.id.ivClearPhone, "field 'mIvClearPhone'", ImageView.class);
    ivClearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClearCode, "field 'mIvClearCode' and method 'onViewClicked'");
    target.mIvClearCode = Utils.castView(view, R.id.ivClearCode, "field 'mIvClearCode'", ImageView.class);
    ivClearCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClearPassword, "field 'mIvClearPassword' and method 'onViewClicked'");
    target.mIvClearPassword = Utils.castView(view, R.id.ivClearPassword, "field 'mIvClearPassword'", ImageView.class);
    ivClearPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClearConfirmPassword, "field 'mIvClearConfirmPassword' and method 'onViewClicked'");
    target.mIvClearConfirmPassword = Utils.castView(view, R.id.ivClearConfirmPassword, "field 'mIvClearConfirmPassword'", ImageView.class);
    ivClearConfirmPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back icon and protocol link only need click handling, so no activity field is set for
    // them.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    RegisterActivity target = this.target;
    // A second call throws here instead of running on already-cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields drops its references to the views of the torn-down layout.
    target.mTvTitle = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvGetCode = null;
    target.mEtPassword = null;
    target.mEtConfirmPassword = null;
    target.mCbAgree = null;
    target.mBtnNext = null;
    target.mLlLogin = null;
    target.mIvClearPhone = null;
    target.mIvClearCode = null;
    target.mIvClearPassword = null;
    target.mIvClearConfirmPassword = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // activity through the anonymous listeners.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    llLoginView.setOnClickListener(null);
    llLoginView = null;
    ivClearPhoneView.setOnClickListener(null);
    ivClearPhoneView = null;
    ivClearCodeView.setOnClickListener(null);
    ivClearCodeView = null;
    ivClearPasswordView.setOnClickListener(null);
    ivClearPasswordView = null;
    ivClearConfirmPasswordView.setOnClickListener(null);
    ivClearConfirmPasswordView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    registProtocolView.setOnClickListener(null);
    registProtocolView = null;
  }
}
