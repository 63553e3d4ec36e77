/*
 * Binds MyNoteParentFragment's pager, its three tab text views and the tab row by id, and sends
 * clicks on the first two tabs to onViewClicked. The two clickable views are also kept in their
 * own fields, because unbind nulls the target's fields but must still remove the click listeners
 * from those views. A lookup fails when a view is missing or of the wrong type. Calling unbind
 * twice throws.
 */
package com.quaritix.quaritix.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class MyNoteParentFragment_ViewBinding implements Unbinder {
    private MyNoteParentFragment target;

    /**
     * Kept here because unbind clears the target's tvType01 and tvType02 before it detaches the
     * listeners.
     */
    private View tabOneView;
    private View tabTwoView;

    public MyNoteParentFragment_ViewBinding(final MyNoteParentFragment target, View source) {
        this.target = target;


        target.viewPager = Utils.findRequiredViewAsType(source, R.id.child_view_pager, "field 'viewPager'", ViewPager.class);
        // The description string names the field and method in the error raised when the id is not
        // found.
        View tvType01View = Utils.findRequiredView(source, R.id.tvType01, "field 'tvType01' and method 'onViewClicked'");
        target.tvType01 = Utils.castView(tvType01View, R.id.tvType01, "field 'tvType01'", TextView.class);
        tabOneView = tvType01View;
        // The debouncing listener drops a rapid repeat click, so a double tap calls onViewClicked
        // once.
        tvType01View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View tvType02View = Utils.findRequiredView(source, R.id.tvType02, "field 'tvType02' and method 'onViewClicked'");
        target.tvType02 = Utils.castView(tvType02View, R.id.tvType02, "field 'tvType02'", TextView.class);
        tabTwoView = tvType02View;
        tvType02View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvType03 = Utils.findRequiredViewAsType(source, R.id.tvType03, "field 'tvType03'", TextView.class);
        target.llTypeRoot = Utils.findRequiredViewAsType(source, R.id.llTypeRoot, "field 'llTypeRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MyNoteParentFragment target = this.target;
        // A second unbind throws, because the target was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tvType01 = null;
        target.tvType02 = null;
        target.tvType03 = null;
        target.llTypeRoot = null;

        // Removing the listeners stops the views from keeping the fragment reachable after unbind.
        tabOneView.setOnClickListener(null);
        tabOneView = null;
        tabTwoView.setOnClickListener(null);
        tabTwoView = null;
    }
}
