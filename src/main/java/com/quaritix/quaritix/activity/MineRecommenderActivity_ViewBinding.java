/*
 * Connects MineRecommenderActivity's view fields and back-button click to its inflated layout, and
 * undoes that in unbind.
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

public class MineRecommenderActivity_ViewBinding implements Unbinder {
    private MineRecommenderActivity target;

    private View backView;

    public MineRecommenderActivity_ViewBinding(final MineRecommenderActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field name if the id is missing or the view
        // has another type, so layout mismatches surface at bind time.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'titleTv'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_commTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        backView = view;
        // Clicks pass through a debouncing listener, which drops rapid repeats, before reaching
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MineRecommenderActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call; backView is kept
        // only so its listener can be removed here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.mTabLayout = null;
        target.viewPager = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
