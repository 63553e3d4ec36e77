/*
 * Links SingleGoodsClassificationActivity's annotated view fields and its onViewClicked handler to
 * views found under a source view, and undoes this in unbind. Each lookup message names the field
 * or method it serves, for the error raised when a required view is missing. The five clickable
 * views are kept in fields so unbind can remove their listeners. unbind works once; a second call
 * throws.
 */
package com.quaritix.quaritix.activity;

import android.support.v4.widget.DrawerLayout;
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

public class SingleGoodsClassificationActivity_ViewBinding implements Unbinder {
  private SingleGoodsClassificationActivity target;

  private View view2131755843;

  private View view2131755845;

  private View view2131755593;

  private View view2131755848;

  private View view2131755850;

  /**
   * Fills each field with the view of the matching id, cast to the field's type. The sort and
   * filter bars are looked up once and used both as a field and as a click source. Every click
   * listener passes the clicked view to onViewClicked, whose id picks the action.
   */
  public SingleGoodsClassificationActivity_ViewBinding(final SingleGoodsClassificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'mTvSort'", TextView.class);
    target.mTvFliter = Utils.findRequiredViewAsType(source, R.id.tvFliter, "field 'mTvFliter'", TextView.class);
    target.mIvSort = Utils.findRequiredViewAsType(source, R.id.ivSort, "field 'mIvSort'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llSort, "field 'mLlSort' and method 'onViewClicked'");
    target.mLlSort = Utils.castView(view, R.id.llSort, "field 'mLlSort'", LinearLayout.class);
    view2131755843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mLlMenu = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'mLlMenu'", LinearLayout.class);
    target.mMenuRecyclerview = Utils.findRequiredViewAsType(source, R.id.menu_recyclerview, "field 'mMenuRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llFliter, "field 'filterView' and method 'onViewClicked'");
    target.filterView = view;
    view2131755845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    view2131755593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancle, "method 'onViewClicked'");
    view2131755848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onViewClicked'");
    view2131755850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target first, so a repeated call finds null and throws. It then nulls every bound field
   * and detaches the five click listeners, so those views no longer call into the activity.
   */
  @Override
  public void unbind() {
    SingleGoodsClassificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvSort = null;
    target.mTvFliter = null;
    target.mIvSort = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLlSort = null;
    target.mDrawerLayout = null;
    target.mLlMenu = null;
    target.mMenuRecyclerview = null;
    target.filterView = null;

    view2131755843.setOnClickListener(null);
    view2131755843 = null;
    view2131755845.setOnClickListener(null);
    view2131755845 = null;
    view2131755593.setOnClickListener(null);
    view2131755593 = null;
    view2131755848.setOnClickListener(null);
    view2131755848 = null;
    view2131755850.setOnClickListener(null);
    view2131755850 = null;
  }
}
