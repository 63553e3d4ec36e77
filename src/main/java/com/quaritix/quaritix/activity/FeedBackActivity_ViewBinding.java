/*
 * Connects FeedBackActivity's back button, title, two input fields and commit button by resource
 * id, and sends back and commit clicks to its onViewClicked. unbind nulls all five fields and
 * detaches both listeners. A second call to unbind throws.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Each click view is kept so unbind can detach its listener. These views are also exposed
   * through the activity's fields.
   */
  private View backClickView;

  private View commitClickView;

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // The back view is looked up once, then cast to LinearLayout for the field. A missing view, or
    // one of another type, throws IllegalStateException with the quoted field name.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "field 'toolbarIvBack' and method 'onViewClicked'");
    target.toolbarIvBack = Utils.castView(view, R.id.toolbar_ivBack, "field 'toolbarIvBack'", LinearLayout.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'toolbarTvTitle'", TextView.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.editTitle, "field 'editTitle'", EditText.class);
    target.editTextContent = Utils.findRequiredViewAsType(source, R.id.editTextContent, "field 'editTextContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnCommit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btnCommit, "field 'btnCommit'", Button.class);
    commitClickView = view;
    // The debouncing listener suppresses rapid repeat taps, which reduces duplicate submissions
    // from a quick double tap on commit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarIvBack = null;
    target.toolbarTvTitle = null;
    target.editTitle = null;
    target.editTextContent = null;
    target.btnCommit = null;

    // Detaching the listeners breaks each view's reference back to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    commitClickView.setOnClickListener(null);
    commitClickView = null;
  }
}
