/*
 * Supplies a fixed footer row to a vlayout-based list. onCreateViewHolder inflates the foot layout
 * into a bare holder, and onBindViewHolder leaves it untouched, so the row carries no data of its
 * own.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;

/**
 * <p>
 * 尾视图
 */
public class FootAdapter extends VLayoutBaseAdapter {

  public FootAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
    super(context, layoutHelper);
  }

  /**
   * Nothing to bind, because the footer layout is static and the holder keeps no view references.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new FootHolder(inflater.inflate(R.layout.layout_view_foot, parent, false));
  }

  class FootHolder extends RecyclerView.ViewHolder {
    public FootHolder(View itemView) {
      super(itemView);
    }
  }
}
