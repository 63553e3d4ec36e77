/*
 * Binds NoteManageActivity's annotated views and routes clicks on the batch toggle, the delete bar
 * and the back button to its onViewClicked, then undoes all of this in unbind. The constructor
 * looks up each view in source by id and assigns it to the target's fields. The Utils lookups fail
 * when a required view is missing or has the wrong type. The three clickable views are held here
 * so unbind can remove their listeners.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class NoteManageActivity_ViewBinding implements Unbinder {
  private NoteManageActivity target;

  private View batchView;
  private View deleteRootView;
  private View backView;

  public NoteManageActivity_ViewBinding(NoteManageActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerview'", RecyclerView.class);
    // The batch toggle is both a field and a click source, so it is fetched once as a View, cast
    // for the field, and kept as batchView.
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'mTvBatch' and method 'onViewClicked'");
    target.mTvBatch = Utils.castView(view, R.id.toolbar_rightTitle, "field 'mTvBatch'", TextView.class);
    batchView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDeleteRoot, "field 'mLlDeleteRoot' and method 'onViewClicked'");
    target.mLlDeleteRoot = Utils.castView(view, R.id.llDeleteRoot, "field 'mLlDeleteRoot'", LinearLayout.class);
    deleteRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'titleTv'", TextView.class);
    // The back button has no field in the activity; it is kept here only for its listener.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoteManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerview = null;
    target.mTvBatch = null;
    target.mLlDeleteRoot = null;
    target.titleTv = null;

    batchView.setOnClickListener(null);
    batchView = null;
    deleteRootView.setOnClickListener(null);
    deleteRootView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
