/*
 * Wires NoteCommentMoreActivity to its layout: the constructor fills its four view fields from the
 * source view and routes clicks on the back and send views to onViewClicked, and unbind undoes
 * both.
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

public class NoteCommentMoreActivity_ViewBinding implements Unbinder {
  private NoteCommentMoreActivity target;

  private View backView;

  private View sendCommentView;

  /**
   * findRequiredViewAsType and findRequiredView throw if an id is absent from source or the view
   * has another type; the quoted strings name the field or method in that error.
   */
  public NoteCommentMoreActivity_ViewBinding(final NoteCommentMoreActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'mEtComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession; both views call the
    // same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSendComment, "method 'onViewClicked'");
    sendCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NoteCommentMoreActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEtComment = null;

    // Listeners are removed and the views dropped so they no longer reach the activity.
    backView.setOnClickListener(null);
    backView = null;
    sendCommentView.setOnClickListener(null);
    sendCommentView = null;
  }
}
