/*
 * Fills FinderFragment's two view fields from the inflated root and clears them on unbind; it
 * holds the fragment only until then.
 */
package com.quaritix.quaritix.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.quaritix.quaritix.R;

/**
 * Binds FinderFragment's tab strip and pager; a missing id throws at bind time.
 */
public class FinderFragment_ViewBinding implements Unbinder {
    private FinderFragment target;

    public FinderFragment_ViewBinding(FinderFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType also throws if the view found is not a CommonTabLayout.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_finder_commTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_finder_viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        FinderFragment target = this.target;
        // Clearing target first makes a second unbind throw here instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.viewPager = null;
    }
}
