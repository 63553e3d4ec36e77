/*
 * Binds ExhibitionFragment's tab layout, refresh layout and list to views found by id under the
 * given root; each view is required and checked against its type. unbind nulls the same three
 * fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class ExhibitionFragment_ViewBinding implements Unbinder {
  private ExhibitionFragment target;

  public ExhibitionFragment_ViewBinding(ExhibitionFragment target, View source) {
    this.target = target;

    // The call fails if the id is missing or the view has another class, and the quoted field name
    // appears in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_exhibition_commTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_exhibition_refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_exhibition_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExhibitionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
