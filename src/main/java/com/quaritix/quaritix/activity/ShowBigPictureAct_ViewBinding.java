/*
 * Looks up the viewer's two views in the given root and stores them in the activity's fields, then
 * clears those fields again on unbind.
 */
package com.quaritix.quaritix.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

/**
 * Binds ShowBigPictureAct's pager and page indicator; a missing id throws at bind time.
 */
public class ShowBigPictureAct_ViewBinding implements Unbinder {
    private ShowBigPictureAct target;

    public ShowBigPictureAct_ViewBinding(ShowBigPictureAct target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_show_big_picture_viewPager, "field 'viewPager'", ViewPager.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.activity_show_big_picture_tvIndicator, "field 'tvIndicator'", TextView.class);
    }

    @Override
    public void unbind() {
        ShowBigPictureAct target = this.target;
        // A second unbind throws, so it must run exactly once; the activity does this in
        // onDestroy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views once the screen is gone.
        target.viewPager = null;
        target.tvIndicator = null;
    }
}
