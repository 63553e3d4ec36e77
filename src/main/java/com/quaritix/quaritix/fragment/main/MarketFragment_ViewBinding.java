/*
 * Connects MarketFragment's annotated view fields and its onViewClicked handler to views looked up
 * in the inflated layout, and undoes all of it in unbind. The constructor fills each field by id
 * and fails if a required view is missing. The three clickable views are kept in fields so that
 * unbind can detach their listeners.
 */
package com.quaritix.quaritix.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.StrokeColorText;

public class MarketFragment_ViewBinding implements Unbinder {
  private MarketFragment target;

  private View view2131756722;
  private View view2131756069;
  private View view2131756068;

  /**
   * Each lookup names the field or method it serves, and Utils uses that name in the error it
   * raises when the view is absent. All three click targets forward to the same onViewClicked,
   * which switches on the view id.
   */
  public MarketFragment_ViewBinding(final MarketFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_auction_refreshlayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_auction_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    target.unReadTv = Utils.findRequiredViewAsType(source, R.id.unread_count_tv, "field 'unReadTv'", StrokeColorText.class);
    view = Utils.findRequiredView(source, R.id.ivScanCode, "method 'onViewClicked'");
    view2131756069 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps do not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSearchRoot, "method 'onViewClicked'");
    view2131756068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivrightMessage, "method 'onViewClicked'");
    view2131756722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MarketFragment target = this.target;
    // A second unbind throws. target is cleared before the fields are nulled, so the bindings are
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.titleBar = null;
    target.statusBarView = null;
    target.unReadTv = null;

    view2131756069.setOnClickListener(null);
    view2131756069 = null;
    view2131756068.setOnClickListener(null);
    view2131756068 = null;
    view2131756722.setOnClickListener(null);
    view2131756722 = null;
  }
}
