/*
 * Binds SearchSurroundingFragment's views by id and routes clicks on the type, sort and filter
 * bars to onViewClikced; unbind then clears those fields and listeners.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class SearchSurroundingFragment_ViewBinding implements Unbinder {
  private SearchSurroundingFragment target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after the fragment's
   * fields are cleared.
   */
  private View llTypeView;

  private View llSortView;

  private View llFliterView;

  public SearchSurroundingFragment_ViewBinding(final SearchSurroundingFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout; the quoted text names the
    // field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llType, "field 'mLlType' and method 'onViewClikced'");
    target.mLlType = Utils.castView(view, R.id.llType, "field 'mLlType'", LinearLayout.class);
    llTypeView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap calls onViewClikced once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClikced(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSort, "field 'mLlSort' and method 'onViewClikced'");
    target.mLlSort = Utils.castView(view, R.id.llSort, "field 'mLlSort'", LinearLayout.class);
    llSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClikced(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFliter, "field 'mLlFliter' and method 'onViewClikced'");
    target.mLlFliter = Utils.castView(view, R.id.llFliter, "field 'mLlFliter'", LinearLayout.class);
    llFliterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClikced(v);
      }
    });
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'mTvType'", TextView.class);
    target.mTvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'mTvSort'", TextView.class);
    target.mTvFliter = Utils.findRequiredViewAsType(source, R.id.tvFliter, "field 'mTvFliter'", TextView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'mIvType'", ImageView.class);
    target.mIvSort = Utils.findRequiredViewAsType(source, R.id.ivSort, "field 'mIvSort'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchSurroundingFragment target = this.target;
    // A second unbind throws; the fragment calls unbind once, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLlType = null;
    target.mLlSort = null;
    target.mLlFliter = null;
    target.mTvType = null;
    target.mTvSort = null;
    target.mTvFliter = null;
    target.mIvType = null;
    target.mIvSort = null;

    // Detaching the listeners stops the views from holding a reference back to the fragment.
    llTypeView.setOnClickListener(null);
    llTypeView = null;
    llSortView.setOnClickListener(null);
    llSortView = null;
    llFliterView.setOnClickListener(null);
    llFliterView = null;
  }
}
