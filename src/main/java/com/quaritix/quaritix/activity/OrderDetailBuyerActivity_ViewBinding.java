/*
 * Binds the order-detail layout's views into the buyer activity's fields and sends clicks on the
 * toolbar back icon and the header view to the activity's onViewClicked. The constructor must get
 * a source view that holds every listed id, because each lookup is a required one. unbind()
 * reverses the work: it clears every field, detaches both click listeners, and throws if called a
 * second time.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.StrokeColorText;

public class OrderDetailBuyerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second unbind call is detected.
     */
    private OrderDetailBuyerActivity target;

    /**
     * Kept only so unbind() can detach the back-button listener.
     */
    private View viewToolbarBack;

    /**
     * Kept only so unbind() can detach the header listener.
     */
    private View viewHeader;

    /**
     * Each required lookup fails at construction if the id is missing or the view has the wrong
     * type. The string argument names the field or method in that failure message.
     */
    public OrderDetailBuyerActivity_ViewBinding(final OrderDetailBuyerActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'mTvOrderStatus'", TextView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'mTvPhone'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", TextView.class);
        target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'mTvNickName'", TextView.class);
        target.mTvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'mTvTotalFee'", TextView.class);
        target.mTvFlag01 = Utils.findRequiredViewAsType(source, R.id.items_bought_order_tvExtend, "field 'mTvFlag01'", StrokeColorText.class);
        target.mTvFlag02 = Utils.findRequiredViewAsType(source, R.id.items_bought_order_tvLogistics, "field 'mTvFlag02'", StrokeColorText.class);
        target.mTvFlag03 = Utils.findRequiredViewAsType(source, R.id.itmes_bought_order_tvOrderStatus, "field 'mTvFlag03'", StrokeColorText.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LinearListView.class);
        target.moreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'moreTv'", TextView.class);
        // The local view variable is reused for both click targets. Each target is stored in its
        // own field before the next lookup overwrites the local.
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        viewToolbarBack = view;
        // The debouncing listener drops a rapid second tap, so onViewClicked is not run twice for
        // one gesture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.header_view, "method 'onViewClicked'");
        viewHeader = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local and then nulls the field, so a second call sees null and
        // throws instead of clearing twice.
        OrderDetailBuyerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRefreshLayout = null;
        target.mTvOrderStatus = null;
        target.mTvUserName = null;
        target.mTvPhone = null;
        target.mTvAddress = null;
        target.mTvNickName = null;
        target.mTvTotalFee = null;
        target.mTvFlag01 = null;
        target.mTvFlag02 = null;
        target.mTvFlag03 = null;
        target.listView = null;
        target.moreTv = null;

        // Removing the listeners drops the anonymous classes that hold the target, so the views no
        // longer refer to the activity.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewHeader.setOnClickListener(null);
        viewHeader = null;
    }
}
