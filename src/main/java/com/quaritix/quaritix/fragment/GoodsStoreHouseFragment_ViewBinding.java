/*
 * Connects GoodsStoreHouseFragment to its layout. The constructor looks up three required views by
 * id and stores them in the fragment's fields. It then attaches a debouncing click listener to
 * three more views, and each listener forwards to onViewClicked. unbind reverses all of it, and
 * the fragment calls it in onDestroyView.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

/**
 * Holds the target and the three click views so that unbind can detach their listeners later.
 */
public class GoodsStoreHouseFragment_ViewBinding implements Unbinder {
  private GoodsStoreHouseFragment target;

  private View viewAllCheck;

  private View viewDelete;

  private View viewShelves;

  public GoodsStoreHouseFragment_ViewBinding(final GoodsStoreHouseFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvAllCheck, "method 'onViewClicked'");
    viewAllCheck = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onViewClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShelves, "method 'onViewClicked'");
    viewShelves = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsStoreHouseFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mRlBottom = null;

    viewAllCheck.setOnClickListener(null);
    viewAllCheck = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewShelves.setOnClickListener(null);
    viewShelves = null;
  }
}
