/*
 * Binds the views of ReturnDetailSellerActivity's layout into the activity's fields and sends
 * three clickable views to its onViewClicked method; unbind later undoes both. The constructor
 * must run after the activity's content view exists, because every lookup is required and fails
 * when an id is absent. The activity and the three click views are kept as fields so that unbind
 * can clear the activity's view fields, detach each listener and refuse a second call.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.StrokeColorText;

public class ReturnDetailSellerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null here marks the bindings as already released.
     */
    private ReturnDetailSellerActivity target;
    /**
     * Kept only so unbind can remove the back button's listener; the activity's own toolbarIvBack
     * field is cleared separately.
     */
    private View toolbarIvBackView;
    private View callServiceView;
    private View callSellerView;

    /**
     * Each required lookup throws with the quoted description when source has no view with that
     * id, so a layout missing any of these ids fails here rather than later through a null field.
     */
    public ReturnDetailSellerActivity_ViewBinding(final ReturnDetailSellerActivity target, View source) {
        this.target = target;

        View view;
        // The back view is both a field and a click target, so it is found once as a plain View
        // and then cast, which lets the same instance receive the listener.
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "field 'toolbarIvBack' and method 'onViewClicked'");
        target.toolbarIvBack = Utils.castView(view, R.id.toolbar_ivBack, "field 'toolbarIvBack'", LinearLayout.class);
        toolbarIvBackView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a rapid double tap reaches onViewClicked once; all three listeners call the
        // same method, which has to tell them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbarTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'toolbarTvTitle'", TextView.class);
        target.toolbarRightTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_rightTitle, "field 'toolbarRightTitle'", TextView.class);
        // titlebarLayout and addressLayout get no type check and are bound as plain View.
        target.titlebarLayout = Utils.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.ivAddress = Utils.findRequiredViewAsType(source, R.id.ivAddress, "field 'ivAddress'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LinearListView.class);
        target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'tvTotalFee'", TextView.class);
        target.moreTv = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreTv'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btn1'", StrokeColorText.class);
        target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'btn2'", StrokeColorText.class);
        target.btn3 = Utils.findRequiredViewAsType(source, R.id.btn3, "field 'btn3'", StrokeColorText.class);
        target.addressLayout = Utils.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.return_time_tv, "field 'timeTv'", TextView.class);
        target.reasonTv = Utils.findRequiredViewAsType(source, R.id.reson_tv, "field 'reasonTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.return_price_tv, "field 'priceTv'", TextView.class);
        target.returnDescTv = Utils.findRequiredViewAsType(source, R.id.return_desc_tv, "field 'returnDescTv'", TextView.class);
        target.markTv = Utils.findRequiredViewAsType(source, R.id.mark_tv, "field 'markTv'", TextView.class);
        // call_service and call_seller are not stored on the activity; only their listeners are
        // attached, and each view is held here for unbind.
        view = Utils.findRequiredView(source, R.id.call_service, "method 'onViewClicked'");
        callServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.call_seller, "method 'onViewClicked'");
        callSellerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading the target and nulling it first makes a second unbind throw instead of running
        // again on cleared fields.
        ReturnDetailSellerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field drops the activity's references to the views, and any later
        // use of these fields fails at once.
        target.toolbarIvBack = null;
        target.toolbarTvTitle = null;
        target.toolbarRightTitle = null;
        target.titlebarLayout = null;
        target.tvOrderStatus = null;
        target.tvTime = null;
        target.ivAddress = null;
        target.tvUserName = null;
        target.tvPhone = null;
        target.tvAddress = null;
        target.listView = null;
        target.tvTotalFee = null;
        target.moreTv = null;
        target.refreshLayout = null;
        target.btn1 = null;
        target.btn2 = null;
        target.btn3 = null;
        target.addressLayout = null;
        target.timeTv = null;
        target.reasonTv = null;
        target.priceTv = null;
        target.returnDescTv = null;
        target.markTv = null;

        // Detaching the listeners drops the anonymous classes that hold the activity, so the views
        // stop referencing it.
        toolbarIvBackView.setOnClickListener(null);
        toolbarIvBackView = null;
        callServiceView.setOnClickListener(null);
        callServiceView = null;
        callSellerView.setOnClickListener(null);
        callSellerView = null;
    }
}
