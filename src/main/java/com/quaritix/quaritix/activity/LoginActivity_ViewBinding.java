/*
 * Connects a LoginActivity to the views of its layout. The constructor looks up each id in source,
 * stores the typed view in the activity's field, and attaches a debouncing click listener that
 * forwards to the activity's single onViewClicked handler. All nine clickable views are also kept
 * in this object's own fields, because unbind needs a handle to every listener it removes. Four of
 * them (close_btn, tvPassword, activity_login_tvRegist and ivWXLogin) have no field on the
 * activity at all. unbind can succeed only once: it nulls the activity's fields and detaches every
 * listener.
 */
package com.quaritix.quaritix.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.quaritix.quaritix.R;

/**
 * Binds LoginActivity's input fields and buttons and sends their clicks to onViewClicked.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private LoginActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners. Each one stays
   * non-null from construction until unbind.
   */
  private View viewIvCleanPhone;

  private View viewIvCleanCode;

  private View viewIvCleanPassword;

  private View viewBtnLogin;

  private View viewTvCode;

  private View viewCloseBtn;

  private View viewTvPassword;

  private View viewActivityLoginTvRegist;

  private View viewIvWXLogin;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or has the wrong type, so
    // every bound field is non-null once construction returns.
    view = Utils.findRequiredView(source, R.id.iv_clean_phone, "field 'mIvCleanPhone' and method 'onViewClicked'");
    // The lookup is split into findRequiredView and then castView so the same untyped view can be
    // stored as a typed field and also kept for its listener. The description string names both
    // the field and the method in any error.
    target.mIvCleanPhone = Utils.castView(view, R.id.iv_clean_phone, "field 'mIvCleanPhone'", ImageView.class);
    viewIvCleanPhone = view;
    // The debouncing wrapper ignores clicks until the earlier click's re-enable has run on the
    // main thread, so a rapid double tap on a view, such as the login button, reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls this same handler, so the activity must tell them apart by
        // the view's id.
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler need only the typed lookup, and unbind only has to clear their
    // field.
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivCleanCode, "field 'mIvCleanCode' and method 'onViewClicked'");
    target.mIvCleanCode = Utils.castView(view, R.id.ivCleanCode, "field 'mIvCleanCode'", ImageView.class);
    viewIvCleanCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivCleanPassword, "field 'mIvClearPassword' and method 'onViewClicked'");
    target.mIvClearPassword = Utils.castView(view, R.id.ivCleanPassword, "field 'mIvClearPassword'", ImageView.class);
    viewIvCleanPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'mEtPassword'", EditText.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mService = Utils.findRequiredViewAsType(source, R.id.service, "field 'mService'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mLlCodeRoot = Utils.findRequiredViewAsType(source, R.id.llCodeRoot, "field 'mLlCodeRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCode, "field 'mTvCode' and method 'onViewClicked'");
    target.mTvCode = Utils.castView(view, R.id.tvCode, "field 'mTvCode'", TextView.class);
    viewTvCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlPasswordRoot = Utils.findRequiredViewAsType(source, R.id.llPassword, "field 'mLlPasswordRoot'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_sign_commTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    // From here on the views are bound only for their clicks. The description names just the
    // method, and nothing is stored on the activity.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onViewClicked'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPassword, "method 'onViewClicked'");
    viewTvPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_tvRegist, "method 'onViewClicked'");
    viewActivityLoginTvRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWXLogin, "method 'onViewClicked'");
    viewIvWXLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local first lets the fields be cleared after this.target is nulled, so
    // any later unbind sees null and throws.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, activity code that touches a bound view after unbind gets a
    // NullPointerException rather than a view from the discarded layout.
    target.mIvCleanPhone = null;
    target.mEtMobile = null;
    target.mIvCleanCode = null;
    target.mEtCode = null;
    target.mIvClearPassword = null;
    target.mEtPassword = null;
    target.mContent = null;
    target.mBtnLogin = null;
    target.mService = null;
    target.mScrollView = null;
    target.mLlCodeRoot = null;
    target.mTvCode = null;
    target.mLlPasswordRoot = null;
    target.mTabLayout = null;
    target.mRoot = null;
    target.mLogo = null;

    // Clearing the listeners stops the views from holding on to the activity.
    viewIvCleanPhone.setOnClickListener(null);
    // Dropping the stored view as well means the binding no longer references the layout.
    viewIvCleanPhone = null;
    viewIvCleanCode.setOnClickListener(null);
    viewIvCleanCode = null;
    viewIvCleanPassword.setOnClickListener(null);
    viewIvCleanPassword = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewTvPassword.setOnClickListener(null);
    viewTvPassword = null;
    viewActivityLoginTvRegist.setOnClickListener(null);
    viewActivityLoginTvRegist = null;
    viewIvWXLogin.setOnClickListener(null);
    viewIvWXLogin = null;
  }
}
