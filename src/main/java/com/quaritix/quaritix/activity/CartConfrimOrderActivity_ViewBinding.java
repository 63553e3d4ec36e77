/*
 * Binds the fields of CartConfrimOrderActivity from the given root view: address labels, total
 * fee, bottom bar, item list and refresh layout. Clicks on the confirm button, back arrow and
 * address row all go to its single onViewClicked handler. The three clickable views are remembered
 * here so unbind can take their listeners off again. unbind nulls every field it set, clears those
 * listeners and throws if called twice, so it must be called once after the constructor.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;

/**
 * 购物车确认订单
 */

public class CartConfrimOrderActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind. Its being null is the only record that the binding has already been
     * cleared.
     */
    private CartConfrimOrderActivity target;

    private View toolbarBackView;
    private View addressView;
    private View btnConfirmOrderView;

    public CartConfrimOrderActivity_ViewBinding(final CartConfrimOrderActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mTvConsignee = Utils.findRequiredViewAsType(source, R.id.tvConsignee, "field 'mTvConsignee'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'mTvPhone'", TextView.class);
        target.mTvDetailAddress = Utils.findRequiredViewAsType(source, R.id.tvDetailAddress, "field 'mTvDetailAddress'", TextView.class);
        target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'mLlBottom'", LinearLayout.class);
        target.mTvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'mTvTotalFee'", TextView.class);
        // The confirm button is both a field and a click target. It is fetched once as a plain
        // View, cast for the field and remembered for unbind.
        view = Utils.findRequiredView(source, R.id.btnConfirmOrder, "field 'mBtnConfirmOrder' and method 'onViewClicked'");
        target.mBtnConfirmOrder = Utils.castView(view, R.id.btnConfirmOrder, "field 'mBtnConfirmOrder'", Button.class);
        btnConfirmOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The empty-address label and the item list are fields only. No listener is attached, so
        // they never reach onViewClicked.
        target.mTvDefaultAddressEmpty = Utils.findRequiredViewAsType(source, R.id.tv_default_address_empty, "field 'mTvDefaultAddressEmpty'", TextView.class);
        target.linearListView = Utils.findRequiredViewAsType(source, R.id.linear_list, "field 'linearListView'", LinearListView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The address row is looked up only for its click. Every listener forwards to the same
        // handler, which has to tell the views apart by id.
        view = Utils.findRequiredView(source, R.id.activity_confirm_order_rlAddress, "method 'onViewClicked'");
        addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CartConfrimOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRefreshLayout = null;
        target.mTvConsignee = null;
        target.mTvPhone = null;
        target.mTvDetailAddress = null;
        target.mLlBottom = null;
        target.mTvTotalFee = null;
        target.mBtnConfirmOrder = null;
        target.mTvDefaultAddressEmpty = null;
        target.linearListView = null;

        // Removing the listeners relies on the constructor having finished. Each remembered view
        // is non-null there, because findRequiredView fails rather than returning null.
        btnConfirmOrderView.setOnClickListener(null);
        btnConfirmOrderView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        addressView.setOnClickListener(null);
        addressView = null;
    }
}
