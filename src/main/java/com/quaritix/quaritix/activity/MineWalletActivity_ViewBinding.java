/*
 * Connects MineWalletActivity's four view fields and four clickable views to its inflated layout,
 * and undoes that in unbind. The back, cash, bill and recharge views all forward to the single
 * onViewClicked, which tells them apart by id.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.widget.CountText;

public class MineWalletActivity_ViewBinding implements Unbinder {
    private MineWalletActivity target;

    /**
     * Each clickable view is kept in a field only so unbind can remove its listener.
     */
    private View backView;
    private View cashView;
    private View billView;
    private View rechargeView;

    public MineWalletActivity_ViewBinding(final MineWalletActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type fails here, with the quoted field name in the
        // exception message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_wallet_refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'mTvMoney'", CountText.class);
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'mLlRoot'", LinearLayout.class);
        // The view local is reused for each click target, and each target gets its own debouncing
        // listener that forwards the clicked view.
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_wallet_tvCash, "method 'onViewClicked'");
        cashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_wallet_rlBill, "method 'onViewClicked'");
        billView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRecharge, "method 'onViewClicked'");
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MineWalletActivity target = this.target;
        // Unbinding twice throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRefreshLayout = null;
        target.mTvMoney = null;
        target.mLlRoot = null;

        // Listeners are removed before the fields are dropped, so the views no longer call into
        // the activity after unbinding.
        backView.setOnClickListener(null);
        backView = null;
        cashView.setOnClickListener(null);
        cashView = null;
        billView.setOnClickListener(null);
        billView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
    }
}
