/*
 * ButterKnife binding for SearchUserFragment: the constructor finds the refresh layout and the
 * recycler view in the given root view and assigns them to the fragment, failing if either is
 * missing or has the wrong type.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class SearchUserFragment_ViewBinding implements Unbinder {
  private SearchUserFragment target;

  public SearchUserFragment_ViewBinding(SearchUserFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchUserFragment target = this.target;
    // unbind() nulls the stored target, so calling it a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
