/*
 * Connects SignDetailsActivity's annotated fields to views found by id under the given root view,
 * and sends clicks on the right title, the back button and the agreement link to onViewClicked.
 * The constructor must finish before the activity touches any bound field. unbind reverses each
 * step and may run only once.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class SignDetailsActivity_ViewBinding implements Unbinder {
  private SignDetailsActivity target;

  /**
   * These clickable views are kept so that unbind can detach their listeners.
   */
  private View rightTitleView;
  private View backView;
  private View agreementView;

  public SignDetailsActivity_ViewBinding(SignDetailsActivity invoker, View target) {
    this.target = invoker;

    // Each required lookup fails at bind time, naming the field, if the layout lacks the id or the
    // view has another type.
    invoker.etSignFC = Utils.findRequiredViewAsType(target, R.id.etSignFC, "field 'etSignFC'", EditText.class);
    invoker.mEtSignLimit = Utils.findRequiredViewAsType(target, R.id.etSignLimit, "field 'mEtSignLimit'", EditText.class);
    // The right title is both a bound field and a click source, so it is looked up once and then
    // cast.
    View tv_rightTitle = Utils.findRequiredView(target, R.id.toolbar_rightTitle, "field 'righttTitle' and method 'onViewClicked'"); invoker.righttTitle = Utils.castView(tv_rightTitle, R.id.toolbar_rightTitle, "field 'righttTitle'", TextView.class);
      rightTitleView = tv_rightTitle;
    // The debouncing listener drops a second click that arrives in the same frame, which keeps a
    // double tap from calling submitSign twice.
    tv_rightTitle.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { invoker.onViewClicked(v); } });
    invoker.titleTv = Utils.findRequiredViewAsType(target, R.id.toolbar_tvTitle, "field 'titleTv'", TextView.class);
    invoker.tvTip1 = Utils.findRequiredViewAsType(target, R.id.text_tv_tips1, "field 'tvTip1'", TextView.class);
    invoker.tvTip2 = Utils.findRequiredViewAsType(target, R.id.text_tv_tips2, "field 'tvTip2'", TextView.class);

    View btn_back = Utils.findRequiredView(target, R.id.toolbar_ivBack, "method 'onViewClicked'"); this.backView = btn_back;
    btn_back.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { invoker.onViewClicked(v); } });

    View tv_agreement = Utils.findRequiredView(target, R.id.tv_sign_agreement, "method 'onViewClicked'"); this.agreementView = tv_agreement;
    tv_agreement.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { invoker.onViewClicked(v); } });
  }

  @Override
  public void unbind() {
    SignDetailsActivity invoker = target;
    // A second unbind throws instead of passing silently.
    if (invoker == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    invoker.etSignFC = null;
    invoker.mEtSignLimit = null;
    invoker.righttTitle = null;
    invoker.titleTv = null;
    invoker.tvTip1 = null;
    invoker.tvTip2 = null;

      // Listeners are cleared so the views no longer reference the activity.
      this.rightTitleView.setOnClickListener(null); this.rightTitleView = null;
    this.backView.setOnClickListener(null); this.backView = null;
    this.agreementView.setOnClickListener(null); this.agreementView = null;
  }
}
