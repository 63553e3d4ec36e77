/*
 * Wires InterpriseRegisterStep01Activity's bound fields and click handler to views found in a
 * source view, and reverses that on unbind. The constructor looks up each view by id, casts it to
 * the field's type, and gives five clickable views a debounced listener that forwards to
 * onViewClicked. Each clickable view is kept in its own field so unbind can remove its listener;
 * unbind nulls the target's fields and throws if called a second time.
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
import com.quaritix.quaritix.widget.MyStepView;

public class InterpriseRegisterStep01Activity_ViewBinding implements Unbinder {
  private InterpriseRegisterStep01Activity target;

  /**
   * One field per clickable view: the two clear icons, the agreement text, Next and back.
   */
  private View clearFullNameView;

  private View protocolView;

  private View clearMailboxView;

  private View nextView;

  private View backView;

  public InterpriseRegisterStep01Activity_ViewBinding(final InterpriseRegisterStep01Activity target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.stepview, "field 'mStepView'", MyStepView.class);
    target.mEtInterpriseFullName = Utils.findRequiredViewAsType(source, R.id.etInterpiseFullName, "field 'mEtInterpriseFullName'", EditText.class);
    target.mEtMailbox = Utils.findRequiredViewAsType(source, R.id.etMailbox, "field 'mEtMailbox'", EditText.class);
    // The clear icons and Next are both fields and click targets, so each is found once and then
    // cast, with a description naming both field and method for the error message.
    view = Utils.findRequiredView(source, R.id.ivClearInterpiseFullName, "field 'mIvClearInterpriseFullName' and method 'onViewClicked'");
    target.mIvClearInterpriseFullName = Utils.castView(view, R.id.ivClearInterpiseFullName, "field 'mIvClearInterpriseFullName'", ImageView.class);
    clearFullNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClearMailbox, "field 'mIvClearMailbox' and method 'onViewClicked'");
    target.mIvClearMailbox = Utils.castView(view, R.id.ivClearMailbox, "field 'mIvClearMailbox'", ImageView.class);
    clearMailboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btnNext, "field 'mBtnNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox is only a field and gets no listener.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    // The agreement text and back icon have no field; they are looked up only for their click
    // listener.
    view = Utils.findRequiredView(source, R.id.tvRegistProtocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    InterpriseRegisterStep01Activity target = this.target;
    // target is cleared first, so a repeated unbind fails here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mStepView = null;
    target.mEtInterpriseFullName = null;
    target.mEtMailbox = null;
    target.mIvClearInterpriseFullName = null;
    target.mIvClearMailbox = null;
    target.mBtnNext = null;
    target.checkBox = null;

    // Listeners are removed so the views stop calling into the activity after unbinding.
    clearFullNameView.setOnClickListener(null);
    clearFullNameView = null;
    clearMailboxView.setOnClickListener(null);
    clearMailboxView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
