/*
 * Binds SignPersonActity's title, refresh layout and list fields by id under the given root view
 * and sends back-button clicks to onViewClicked. unbind clears these fields and the listener, and
 * it throws if it is called a second time.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class SignPersonActity_ViewBinding implements Unbinder {
  private SignPersonActity target;

  /**
   * This view is kept only so that unbind can remove its click listener.
   */
  private View backView;

  public SignPersonActity_ViewBinding(SignPersonActity invoker, View target) {
    this.target = invoker;

    // Each lookup fails at bind time if the id is missing or the view has the wrong type.
    invoker.mTvTitle = Utils.findRequiredViewAsType(target, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    invoker.mRefreshLayout = Utils.findRequiredViewAsType(target, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    invoker.mRecyclerView = Utils.findRequiredViewAsType(target, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

    View btn_back = Utils.findRequiredView(target, R.id.toolbar_ivBack, "method 'onViewClicked'"); this.backView = btn_back;
    btn_back.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { invoker.onViewClicked(v); } });
  }

  @Override
  public void unbind() {
    SignPersonActity invoker = target;
    if (invoker == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    invoker.mTvTitle = null;
    invoker.mRefreshLayout = null;
    invoker.mRecyclerView = null;

    // Clears the listener so the back button no longer references the activity.
    this.backView.setOnClickListener(null); this.backView = null;
  }
}
