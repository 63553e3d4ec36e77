/*
 * Created with the activity and its root view, the constructor fills three of the activity's
 * fields by id and sends back-button taps to onViewClicked through a debouncing listener. unbind
 * is called once from the activity's onDestroy and nulls the fields and detaches the listener.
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
 * Binds MineFollowActivity's title, tab layout and pager, and sends back clicks to onViewClicked. Each lookup
 * throws if its id is missing from the layout.
 */
public class MineFollowActivity_ViewBinding implements Unbinder {
    private MineFollowActivity target;

    /**
     * Held so that unbind can remove the click listener it set.
     */
    private View backView;

    public MineFollowActivity_ViewBinding(final MineFollowActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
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
        MineFollowActivity target = this.target;
        // target doubles as the bound flag. It is null only after unbind, so a second call throws
        // rather than reaching the already cleared backView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTabLayout = null;
        target.viewPager = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
