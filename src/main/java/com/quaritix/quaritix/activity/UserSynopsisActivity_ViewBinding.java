/*
 * Binds the profile summary screen's views to fields of a UserSynopsisActivity and sends clicks on
 * the portrait, update button and back icon to its onViewClicked. The constructor finds each view
 * by id in the source view and keeps the three clicked views in private fields. unbind uses those
 * fields to detach the listeners and nulls the activity's fields, and a second call throws.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class UserSynopsisActivity_ViewBinding implements Unbinder {
  private UserSynopsisActivity target;

  private View viewPortrait;

  private View viewUpdateInfo;

  private View viewBack;

  /**
   * Every lookup is required, so a layout lacking any of these ids fails here with an exception
   * that names the field.
   */
  public UserSynopsisActivity_ViewBinding(final UserSynopsisActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'tvTitle'", TextView.class);
    // The portrait is cast to ImageView for the field and also used as a click target. The
    // activity opens it in the viewer only after data has loaded.
    view = Utils.findRequiredView(source, R.id.ivUserPortrait, "field 'mIvHead' and method 'onViewClicked'");
    target.mIvHead = Utils.castView(view, R.id.ivUserPortrait, "field 'mIvHead'", ImageView.class);
    viewPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvName'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvUserCity, "field 'tvCity'", TextView.class);
    target.mTvIndroduce = Utils.findRequiredViewAsType(source, R.id.tvUserSynopsis, "field 'mTvIndroduce'", TextView.class);
    // The update button receives the same debounced listener, which stops a quick double tap from
    // starting UserInfoActivity twice.
    view = Utils.findRequiredView(source, R.id.btnUpdateInfo, "field 'btnUpdateInfo' and method 'onViewClicked'");
    target.btnUpdateInfo = Utils.castView(view, R.id.btnUpdateInfo, "field 'btnUpdateInfo'", Button.class);
    viewUpdateInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvQiyeName = Utils.findRequiredViewAsType(source, R.id.tvQiyeName, "field 'tvQiyeName'", TextView.class);
    // The back icon has no field and is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls this.target before any other step, so a repeated call fails on the null check instead of
   * clearing the bindings twice.
   */
  @Override
  public void unbind() {
    UserSynopsisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.tvTitle = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.tvCity = null;
    target.mTvIndroduce = null;
    target.btnUpdateInfo = null;
    target.tvQiyeName = null;

    // Detaching each listener drops its reference to the activity, which the anonymous class holds
    // through target.
    viewPortrait.setOnClickListener(null);
    viewPortrait = null;
    viewUpdateInfo.setOnClickListener(null);
    viewUpdateInfo = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
