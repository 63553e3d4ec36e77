/*
 * A footer section for a vlayout DelegateAdapter that has one row while showFooter is true and
 * none otherwise. The row's view is inflated from the given layout, and an optional click listener
 * is attached to it on each bind.
 */
package com.quaritix.quaritix.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;

public class FooterAdapter extends VLayoutBaseAdapter {
  private View.OnClickListener clickListener;
  private int clickViewId;
  protected int layoutId;

  private boolean showFooter;

  public FooterAdapter(Context context, LayoutHelper layoutHelper,int layoutId) {
    super(context, layoutHelper);
    this.layoutId = layoutId;
  }

  public FooterAdapter setShowFooter(boolean show) {
    showFooter = show;
    // The item count depends on showFooter, so the adapter is refreshed here for the row to appear
    // or vanish.
    notifyDataSetChanged();
    return this;
  }

  public void setFooterClickListener(int viewId, View.OnClickListener listener) {
    // This does not refresh the adapter, so the listener only reaches the row on its next bind.
    this.clickListener = listener;
    this.clickViewId = viewId;
  }

  @Override
  public int getItemCount() {
    return showFooter ? 1 : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (this.clickListener != null) {
      // A view id of 0 puts the listener on the whole footer row instead of on one child view.
      if (clickViewId == 0) {
        holder.itemView.setOnClickListener(clickListener);
      } else {
        View clickView = holder.itemView.findViewById(clickViewId);
        clickView.setOnClickListener(clickListener);
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    final View layout = inflater.inflate(layoutId, viewGroup, false);
    return new RecyclerView.ViewHolder(layout) {
    };
  }
}
