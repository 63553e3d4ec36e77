/*
 * Binds GoodsCommentMoreActivity's views and clicks by id. The constructor looks up each required
 * view in source and stores it in the target's fields, then attaches debouncing listeners to the
 * back and send views that both forward to onViewClicked. unbind reverses this exactly once.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class GoodsCommentMoreActivity_ViewBinding implements Unbinder {
  private GoodsCommentMoreActivity target;

  /**
   * Kept so that unbind can detach the click listener later.
   */
  private View viewBack;

  private View viewSendComment;

  public GoodsCommentMoreActivity_ViewBinding(final GoodsCommentMoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or has the wrong type. The
    // text passed in names the field for that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'mEtComment'", EditText.class);
    target.bottomLayout = Utils.findRequiredView(source, R.id.llBottom, "field 'bottomLayout'");
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSendComment, "method 'onViewClicked'");
    viewSendComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsCommentMoreActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEtComment = null;
    target.bottomLayout = null;

    // Removing the listeners drops their references to the activity, so the clicked views no
    // longer keep it alive.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSendComment.setOnClickListener(null);
    viewSendComment = null;
  }
}
