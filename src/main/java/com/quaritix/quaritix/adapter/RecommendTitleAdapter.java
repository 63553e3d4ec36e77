/*
 * Supplies an optional single title row to a vlayout list. setVisible switches the item count
 * between 1 and 0 and notifies the adapter, and onBindViewHolder writes the stored text into the
 * row's TextView.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;

public class RecommendTitleAdapter extends VLayoutBaseAdapter {

  private String recommendText;

  /**
   * 是否展示
   */
  private boolean visible;

  public RecommendTitleAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
    super(context, layoutHelper);
  }

  /**
   * Does not notify, so new text appears only on the next bind, such as one triggered by
   * setVisible.
   */
  public void setRecommendText(String recommendText) {
    this.recommendText = recommendText;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // The row is hidden until setVisible(true), because visible starts false.
    return visible ? 1 : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The view is looked up on every bind because RecommendTitleHolder keeps no references.
    TextView recommendText = holder.itemView.findViewById(R.id.recommend_tv);
    recommendText.setText(this.recommendText);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new RecommendTitleHolder(inflater.inflate(R.layout.items_goods_detail_recommend_title,
        parent, false));
  }

  class RecommendTitleHolder extends RecyclerView.ViewHolder {
    public RecommendTitleHolder(View itemView) {
      super(itemView);
    }
  }
}
