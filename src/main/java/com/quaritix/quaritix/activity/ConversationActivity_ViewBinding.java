/*
 * Binds the conversation screen's toolbar title field and sends taps on the toolbar back icon to
 * the activity's onViewClicked through a debouncing listener. unbind clears both exactly once and
 * throws on a second call.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  /**
   * The back icon has no field in the activity, so this reference is what lets unbind detach its
   * listener.
   */
  private View viewBack;

  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConversationActivity target = this.target;
    // this.target is null after the first unbind, so a repeated call fails here instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    // Removes the listener that captured the activity, so the view no longer keeps it reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
