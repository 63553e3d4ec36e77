/*
 * Connects ShareRedEnvelopesActivity to its layout. The constructor finds each required view in
 * source, assigns the activity's fields, and attaches listeners. The two text watchers forward
 * onTextChanged to the activity's fee and count handlers, and three debounced click listeners all
 * forward to onViewClicked. It keeps every view it attached to so unbind can detach them again,
 * and unbind works only once.
 */
package com.quaritix.quaritix.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ShareRedEnvelopesActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the marker that bindings were already cleared.
   */
  private ShareRedEnvelopesActivity target;

  /**
   * The view and watcher fields are kept only so unbind can remove exactly what the constructor
   * added.
   */
  private View viewNumber;

  private TextWatcher viewNumberTextWatcher;

  private View viewTotalFee;

  private TextWatcher viewTotalFeeTextWatcher;

  private View viewBack;

  private View viewShareRedEnvelopes;

  private View viewPayWaysRoot;

  /**
   * Each findRequiredView lookup throws if the id is missing from source, so every bound id must
   * exist in the layout.
   */
  public ShareRedEnvelopesActivity_ViewBinding(final ShareRedEnvelopesActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etTotalFee, "field 'mEtTotalFee' and method 'onTotalFeeEditTextCharged'");
    target.mEtTotalFee = Utils.castView(view, R.id.etTotalFee, "field 'mEtTotalFee'", EditText.class);
    viewTotalFee = view;
    // Only onTextChanged forwards to the activity, matching the TEXT_CHANGED callback declared
    // there; the before and after hooks do nothing.
    viewTotalFeeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTotalFeeEditTextCharged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewTotalFeeTextWatcher);
    view = Utils.findRequiredView(source, R.id.etNumber, "field 'mEtNumber' and method 'onNumberEditeTextCharged'");
    target.mEtNumber = Utils.castView(view, R.id.etNumber, "field 'mEtNumber'", EditText.class);
    viewNumber = view;
    // The count field gets the same single-hook watcher, forwarding to onNumberEditeTextCharged.
    viewNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNumberEditeTextCharged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewNumberTextWatcher);
    target.mTvSingleFee = Utils.findRequiredViewAsType(source, R.id.tvSingleFee, "field 'mTvSingleFee'", TextView.class);
    target.mTvPayWays = Utils.findRequiredViewAsType(source, R.id.tvPayWays, "field 'mTvPayWays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick, which limits double taps
    // on all three buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareRedEnvelopes, "method 'onViewClicked'");
    viewShareRedEnvelopes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPayWaysRoot, "method 'onViewClicked'");
    viewPayWaysRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShareRedEnvelopesActivity target = this.target;
    // A second unbind call fails here with IllegalStateException instead of detaching again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are set to null, so they cannot be used after onDestroy.
    target.mTvTitle = null;
    target.mEtTotalFee = null;
    target.mEtNumber = null;
    target.mTvSingleFee = null;
    target.mTvPayWays = null;

    ((TextView) viewTotalFee).removeTextChangedListener(viewTotalFeeTextWatcher);
    viewTotalFeeTextWatcher = null;
    viewTotalFee = null;
    ((TextView) viewNumber).removeTextChangedListener(viewNumberTextWatcher);
    viewNumberTextWatcher = null;
    viewNumber = null;

    // Click listeners are cleared, so taps after unbind no longer reach onViewClicked.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShareRedEnvelopes.setOnClickListener(null);
    viewShareRedEnvelopes = null;
    viewPayWaysRoot.setOnClickListener(null);
    viewPayWaysRoot = null;
  }
}
