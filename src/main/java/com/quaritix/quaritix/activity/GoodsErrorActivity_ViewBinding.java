/*
 * Binds GoodsErrorActivity's title and error text views by id. It also makes the back icon forward
 * debounced clicks to onViewClicked. unbind nulls the two view fields and detaches the back
 * listener.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class GoodsErrorActivity_ViewBinding implements Unbinder {
  private GoodsErrorActivity target;

  private View viewBack;

  /**
   * Both text views are required. A missing id or wrong type in the layout fails here at bind
   * time.
   */
  public GoodsErrorActivity_ViewBinding(final GoodsErrorActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvErrorInfo = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'mTvErrorInfo'", TextView.class);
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
    GoodsErrorActivity target = this.target;
    // Only the first unbind call succeeds. Later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvErrorInfo = null;

    // The stored back view is needed here to remove the listener that holds the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
