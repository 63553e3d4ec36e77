/*
 * Connects MyShopParentFragment's pager, three tab labels and root layout to views in the inflated
 * layout, and routes clicks on the labels to onViewClicked. The three label views are kept in
 * fields so that unbind can remove their listeners. unbind also nulls the target's view fields and
 * may run only once. Each lookup is required and typed, so a missing or wrongly typed view fails
 * when binding.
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

public class MyShopParentFragment_ViewBinding implements Unbinder {
    private MyShopParentFragment target;
    
    private View tabType01View;
    private View tabType02View;
    private View tabType03View;
    
    public MyShopParentFragment_ViewBinding(final MyShopParentFragment target, View source) {
        this.target = target;
        // Required fields
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.child_view_pager, "field 'viewPager'", ViewPager.class);
        View view;
        // A single lookup supplies both the typed label field and the view that gets the click
        // listener.
        view = Utils.findRequiredView(source, R.id.tvType01, "field 'tvType01' and method 'onViewClicked'");
        target.tvType01 = Utils.castView(view, R.id.tvType01, "field 'tvType01'", TextView.class);
        tabType01View = view;
        // Clicks pass through ButterKnife's debouncing listener before reaching onViewClicked with
        // the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvType02, "field 'tvType02' and method 'onViewClicked'");
        target.tvType02 = Utils.castView(view, R.id.tvType02, "field 'tvType02'", TextView.class);
        tabType02View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvType03, "field 'tvType03' and method 'onViewClicked'");
        target.tvType03 = Utils.castView(view, R.id.tvType03, "field 'tvType03'", TextView.class);
        tabType03View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.llTypeRoot = Utils.findRequiredViewAsType(source, R.id.llTypeRoot, "field 'llTypeRoot'", LinearLayout.class);
    }
    
    @Override
    public void unbind() {
        MyShopParentFragment target = this.target;
        // A second call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Views
        target.viewPager = null;
        target.tvType01 = null;
        target.tvType02 = null;
        target.tvType03 = null;
        target.llTypeRoot = null;
        // Clicks
        tabType01View.setOnClickListener(null);
        tabType01View = null;
        tabType02View.setOnClickListener(null);
        tabType02View = null;
        tabType03View.setOnClickListener(null);
        tabType03View = null;
    }
}
