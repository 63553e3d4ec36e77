/*
 * Binds MyRecommendFrag's recyclerView and refreshView by id from the inflated view. A lookup
 * fails when a view is missing or has the wrong type. unbind nulls both fields, and calling unbind
 * again throws.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class MyRecommendFrag_ViewBinding implements Unbinder {
  private MyRecommendFrag target;

  public MyRecommendFrag_ViewBinding(MyRecommendFrag target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshView'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyRecommendFrag target = this.target;
    // Guards against a second unbind once the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshView = null;
  }
}
