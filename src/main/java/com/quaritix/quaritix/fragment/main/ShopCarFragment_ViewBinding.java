/*
 * Binds ShopCarFragment's annotated fields and click handler. The constructor looks up each view
 * by id in the source view, stores it in the fragment's field, and gives seven of them a
 * debouncing click listener that forwards to onViewClicked. unbind undoes all of it: it nulls the
 * fragment's fields and detaches those listeners, which is why the clickable views are also kept
 * here.
 */
package com.quaritix.quaritix.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

/**
 * Holds the target fragment and the seven clickable views so unbind can detach them later.
 */
public class ShopCarFragment_ViewBinding implements Unbinder {
    private ShopCarFragment target;
    private View viewChoiseImage;
    private View viewConfirmBtn;
    private View viewToolbarIvBack;
    private View viewToolbarTvTitle;
    private View viewToolbarRightTitle;
    private View viewDeleteLayoutDelete;
    private View viewDeleteLayoutCancel;

    /**
     * findRequiredView and findRequiredViewAsType throw if an id is missing from the source view
     * or has the wrong type; the quoted description strings are used only in that error message.
     */
    public ShopCarFragment_ViewBinding(final ShopCarFragment target, View source) {
        this.target = target;

        View view;
        target.titlebarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebarLayout'",
                RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.choise_image, "field 'choiseImage' and method 'onViewClicked'");
        target.choiseImage = Utils.castView(view, R.id.choise_image, "field 'choiseImage'", ImageView.class);
        viewChoiseImage = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap cannot run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
        target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "field 'toolbarIvBack' and method 'onViewClicked'");
        target.toolbarIvBack = Utils.castView(view, R.id.toolbar_ivBack, "field 'toolbarIvBack'", LinearLayout.class);
        viewToolbarIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_tvTitle, "field 'toolbarTvTitle' and method 'onViewClicked'");
        target.toolbarTvTitle = Utils.castView(view, R.id.toolbar_tvTitle, "field 'toolbarTvTitle'", TextView.class);
        viewToolbarTvTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'toolbarRightTitle' and method 'onViewClicked'");
        // The cast checks that the view found is a TextView before it is assigned.
        target.toolbarRightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'toolbarRightTitle'", TextView
                .class);
        viewToolbarRightTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rootRecyclerview = Utils.findRequiredViewAsType(source, R.id.root_recyclerview, "field " +
                "'rootRecyclerview'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'",
                TwinklingRefreshLayout.class);
        // Assigned as a plain View with no listener; the fragment only animates its height.
        target.deleteLayout = Utils.findRequiredView(source, R.id.delete_layout, "field 'deleteLayout'");
        view = Utils.findRequiredView(source, R.id.delete_layout_delete, "field 'animDelete' and method 'onViewClicked'");
        // Kept as a plain View, so no cast is needed.
        target.animDelete = view;
        viewDeleteLayoutDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_layout_cancel, "field 'animCancel' and method 'onViewClicked'");
        target.animCancel = view;
        viewDeleteLayoutCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Can be called only once: clearing target first makes a second call throw instead of nulling
     * fields twice.
     */
    @Override
    public void unbind() {
        ShopCarFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titlebarLayout = null;
        target.choiseImage = null;
        target.totalPriceTv = null;
        target.confirmBtn = null;
        target.toolbarIvBack = null;
        target.toolbarTvTitle = null;
        target.toolbarRightTitle = null;
        target.rootRecyclerview = null;
        target.refreshLayout = null;
        target.deleteLayout = null;
        target.animDelete = null;
        target.animCancel = null;

        // Listeners are removed from the kept views so they no longer hold a reference to the
        // fragment.
        viewChoiseImage.setOnClickListener(null);
        viewChoiseImage = null;
        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
        viewToolbarIvBack.setOnClickListener(null);
        viewToolbarIvBack = null;
        viewToolbarTvTitle.setOnClickListener(null);
        viewToolbarTvTitle = null;
        viewToolbarRightTitle.setOnClickListener(null);
        viewToolbarRightTitle = null;
        viewDeleteLayoutDelete.setOnClickListener(null);
        viewDeleteLayoutDelete = null;
        viewDeleteLayoutCancel.setOnClickListener(null);
        viewDeleteLayoutCancel = null;
    }
}
