/*
 * Butter Knife binding for CashActivity, created by ButterKnife.bind in onCreate and released by
 * unbind in onDestroy. The constructor looks up each view by id, assigns it to the activity's
 * package-visible fields, and routes clicks on four views to onViewClicked. unbind clears those
 * fields and listeners and may run only once.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class CashActivity_ViewBinding implements Unbinder {
  private CashActivity target;

  /**
   * The four click targets are kept here so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View viewBtnWithdraw;

  private View viewLlTypeRoot;

  private View viewToolbarIvBack;

  private View viewGetAllTv;

  public CashActivity_ViewBinding(final CashActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'mTvType'", TextView.class);
    // This view is both a field and a click target, so it is found once, cast for the field, and
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.btnWithdraw, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btnWithdraw, "field 'mBtnConfirm'", Button.class);
    viewBtnWithdraw = view;
    // Debouncing listeners ignore repeated clicks in quick succession, which helps avoid sending
    // the same request twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvHint01 = Utils.findRequiredViewAsType(source, R.id.tvHint01, "field 'mTvHint01'", TextView.class);
    target.mTvHint02 = Utils.findRequiredViewAsType(source, R.id.tvHint02, "field 'mTvHint02'", TextView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.etMoney, "field 'mEtMoney'", EditText.class);
    target.arrow = Utils.findRequiredView(source, R.id.arrow, "field 'arrow'");
    view = Utils.findRequiredView(source, R.id.llTypeRoot, "field 'mLlTypeRoot' and method 'onViewClicked'");
    target.mLlTypeRoot = Utils.castView(view, R.id.llTypeRoot, "field 'mLlTypeRoot'", LinearLayout.class);
    viewLlTypeRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.maxMnyLayout = Utils.findRequiredView(source, R.id.layout_tips_max_money, "field 'maxMnyLayout'");
    target.wechatLayout = Utils.findRequiredView(source, R.id.wechat_layout, "field 'wechatLayout'");
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.wechat_no, "field 'accountEt'", EditText.class);
    target.nameLayout = Utils.findRequiredView(source, R.id.name_layout, "field 'nameLayout'");
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'realNameEt'", EditText.class);
    target.maxMoneyTv = Utils.findRequiredViewAsType(source, R.id.max_money, "field 'maxMoneyTv'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // The back icon and "get all" text only take clicks, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewToolbarIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_all_tv, "method 'onViewClicked'");
    viewGetAllTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CashActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvType = null;
    target.mBtnConfirm = null;
    target.mTvHint01 = null;
    target.mTvHint02 = null;
    target.mEtMoney = null;
    target.arrow = null;
    target.mLlTypeRoot = null;
    target.maxMnyLayout = null;
    target.wechatLayout = null;
    target.accountEt = null;
    target.nameLayout = null;
    target.realNameEt = null;
    target.maxMoneyTv = null;
    target.line = null;

    // Removing the listeners stops these views from keeping a reference to the finished activity.
    viewBtnWithdraw.setOnClickListener(null);
    viewBtnWithdraw = null;
    viewLlTypeRoot.setOnClickListener(null);
    viewLlTypeRoot = null;
    viewToolbarIvBack.setOnClickListener(null);
    viewToolbarIvBack = null;
    viewGetAllTv.setOnClickListener(null);
    viewGetAllTv = null;
  }
}
