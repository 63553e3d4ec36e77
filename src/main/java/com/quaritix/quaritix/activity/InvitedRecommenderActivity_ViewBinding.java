/*
 * Connects InvitedRecommenderActivity to its layout. The constructor fills the tab layout, search
 * field, container and clear icon fields from required views, and sends clicks on the clear icon,
 * back icon and search button to onViewClicked through DebouncingOnClickListener. The three click
 * views are kept so unbind can detach them. unbind clears the activity fields and listeners, and a
 * second call throws.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.quaritix.quaritix.R;

public class InvitedRecommenderActivity_ViewBinding implements Unbinder {
    private InvitedRecommenderActivity target;

    /**
     * Kept only so unbind can remove their listeners. The back and search views have no fields in
     * the activity.
     */
    private View viewBack;
    private View viewClear;
    private View viewSearch;

    public InvitedRecommenderActivity_ViewBinding(final InvitedRecommenderActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type. The quoted text
        // names the field in that error.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_commTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.activity_search_etSearch, "field 'mEtSearch'", EditText.class);
        target.mFlContain = Utils.findRequiredViewAsType(source, R.id.activity_search_flContain, "field 'mFlContain'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.activity_search_ivSearchDelete, "field 'clearView' and method 'onViewClicked'");
        // The clear icon serves both as the field the text watcher shows and hides and as a click
        // target.
        target.clearView = view;
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The search button is bound for its click alone, and clicking it reaches searchUsers
        // through onViewClicked.
        view = Utils.findRequiredView(source, R.id.search_btn, "method 'onViewClicked'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        InvitedRecommenderActivity target = this.target;
        // The first call sets target to null, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mEtSearch = null;
        target.mFlContain = null;
        target.clearView = null;

        // Removing the listeners drops each view's reference to the activity through the anonymous
        // listener.
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
