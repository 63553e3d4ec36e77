/*
 * Looks up ApplyHintActivity's image, two message texts and toolbar title in a root view and
 * stores them in the activity's fields, then routes clicks on the back icon and the confirm button
 * to onViewClicked. unbind reverses this by nulling the fields and detaching both listeners; it
 * can run only once and throws IllegalStateException on a second call.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ApplyHintActivity_ViewBinding implements Unbinder {
  private ApplyHintActivity target;

  /**
   * Kept only so unbind can remove the listener; the same holds for toolbarBackView.
   */
  private View goButtonView;

  private View toolbarBackView;

  public ApplyHintActivity_ViewBinding(final ApplyHintActivity target, View source) {
    this.target = target;

    View view;
    target.mIvCompleted = Utils.findRequiredViewAsType(source, R.id.ivCompleted, "field 'mIvCompleted'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'mTvMessage'", TextView.class);
    target.titleBarTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'titleBarTv'", TextView.class);
    // Throws if the id is missing from the layout; the description string names this binding in
    // that error.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    toolbarBackView = view;
    // The debouncing listener drops a click that follows too soon after another, so a double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGo, "method 'onViewClicked'");
    goButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyHintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields so the null check above catches any later call.
    this.target = null;

    target.mIvCompleted = null;
    target.mTvTitle = null;
    target.mTvMessage = null;
    target.titleBarTv = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    goButtonView.setOnClickListener(null);
    goButtonView = null;
  }
}
