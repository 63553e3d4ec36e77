/*
 * Connects a HorizontalScrollAdapter.RecommendScrollViewHolder to its row. The constructor finds
 * the nested RecyclerView and the title LinearLayout in the source view and assigns them to the
 * holder, and unbind nulls both fields. Calling unbind a second time throws, because the first
 * call clears the target.
 */
package com.quaritix.quaritix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class HorizontalScrollAdapter$RecommendScrollViewHolder_ViewBinding implements Unbinder {
  private HorizontalScrollAdapter.RecommendScrollViewHolder target;

  public HorizontalScrollAdapter$RecommendScrollViewHolder_ViewBinding(
      HorizontalScrollAdapter.RecommendScrollViewHolder target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.items_horizanton_scroll_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'titleLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HorizontalScrollAdapter.RecommendScrollViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.titleLayout = null;
  }
}
