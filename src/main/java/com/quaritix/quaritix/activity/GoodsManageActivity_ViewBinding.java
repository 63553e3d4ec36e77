/*
 * Assigns GoodsManageActivity's four @BindView fields and attaches debounced listeners to the edit
 * text and the back arrow, both forwarding to onViewClicked. unbind removes everything again.
 * mTvEdit is looked up once and serves both as the field and as the holder of a listener. unbind
 * may run once; a second call throws IllegalStateException because target is null by then.
 */
package com.quaritix.quaritix.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.quaritix.quaritix.R;

/**
 * Binds GoodsManageActivity's title, edit button, tab layout and pager, and sends back and edit
 * clicks to onViewClicked. Each lookup throws if its id is missing from the layout.
 */
public class GoodsManageActivity_ViewBinding implements Unbinder {
    private GoodsManageActivity target;

    /**
     * Kept only so unbind can detach the back listener; the activity has no field for it.
     */
    private View backView;
    /**
     * The same view as target.mTvEdit, kept here because unbind clears the activity's field before
     * it removes listeners.
     */
    private View editView;

    public GoodsManageActivity_ViewBinding(final GoodsManageActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'mTvEdit' and method 'onViewClicked'");
        // castView checks that it is a TextView, since the activity sets its text and visibility.
        target.mTvEdit = Utils.castView(view, R.id.toolbar_rightTitle, "field 'mTvEdit'", TextView.class);
        editView = view;
        // Debounced, so a fast double tap toggles edit mode once rather than on and straight back
        // off.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.commTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        GoodsManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvEdit = null;
        target.mTabLayout = null;
        target.viewPager = null;

        // Listeners are removed after the fields are nulled, through this class's own references
        // to the two views.
        editView.setOnClickListener(null);
        editView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
