/*
 * Wires DeveloperTestActivity's layout to its fields and click handler, and undoes that wiring on
 * unbind. The constructor finds each view by id in source and stores it on the target. For the
 * five clickable views it also keeps a private reference and sets a listener that forwards the
 * click to the activity's onViewClicked. unbind clears the activity's fields, then detaches and
 * drops those listeners.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class DeveloperTestActivity_ViewBinding implements Unbinder {
  private DeveloperTestActivity target;

  /**
   * Kept only so unbind can remove the click listeners from the same views they were set on.
   */
  private View toolbarIvBackView;
  private View rlChangeServView;
  private View btnConfrimView;
  private View releaseGoodsView;
  private View nfcView;

  public DeveloperTestActivity_ViewBinding(final DeveloperTestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "field 'toolbarIvBack' and method 'onViewClicked'");
    target.toolbarIvBack = Utils.castView(view, R.id.toolbar_ivBack, "field 'toolbarIvBack'", LinearLayout.class);
    toolbarIvBackView = view;
    // DebouncingOnClickListener hands the click on through doClick; every clickable view forwards
    // to the single onViewClicked, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'toolbarTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_change_serv, "field 'rlChangeServ' and method 'onViewClicked'");
    target.rlChangeServ = Utils.castView(view, R.id.rl_change_serv, "field 'rlChangeServ'", RelativeLayout.class);
    rlChangeServView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.urlEdit = Utils.findRequiredViewAsType(source, R.id.url_edit, "field 'urlEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confrim, "field 'btnConfrim' and method 'onViewClicked'");
    target.btnConfrim = Utils.castView(view, R.id.btn_confrim, "field 'btnConfrim'", Button.class);
    btnConfrimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btnReleaseGoods and nfcBtn are declared as plain View, so they are stored without a cast.
    view = Utils.findRequiredView(source, R.id.release_goods, "field 'btnReleaseGoods' and method 'onViewClicked'");
    target.btnReleaseGoods = view;
    releaseGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.no_nfc, "field 'nfcBtn' and method 'onViewClicked'");
    target.nfcBtn = view;
    nfcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeveloperTestActivity target = this.target;
    // Calling unbind twice throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarIvBack = null;
    target.toolbarTvTitle = null;
    target.rlChangeServ = null;
    target.urlEdit = null;
    target.btnConfrim = null;
    target.btnReleaseGoods = null;
    target.editLayout = null;
    target.nfcBtn = null;

    // Listeners are removed as well as the fields, because the views still hold the listeners and,
    // through them, the activity.
    toolbarIvBackView.setOnClickListener(null);
    toolbarIvBackView = null;
    rlChangeServView.setOnClickListener(null);
    rlChangeServView = null;
    btnConfrimView.setOnClickListener(null);
    btnConfrimView = null;
    releaseGoodsView.setOnClickListener(null);
    releaseGoodsView = null;
    nfcView.setOnClickListener(null);
    nfcView = null;
  }
}
