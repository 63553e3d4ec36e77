/*
 * Connects InterpriseRegisterStep03Activity to its layout. The constructor looks up required views
 * by id, stores them in the activity's fields, and routes clicks on the license image, the next
 * button and the back icon to onViewClicked through DebouncingOnClickListener. The three click
 * views are kept so that unbind can detach their listeners. unbind clears both the activity fields
 * and the listeners, and it may run only once.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.widget.MyStepView;

public class InterpriseRegisterStep03Activity_ViewBinding implements Unbinder {
    private InterpriseRegisterStep03Activity target;

    /**
     * Kept only so unbind can remove their listeners. The back icon has no matching field in the
     * activity.
     */
    private View viewBack;
    private View viewLicense;
    private View viewNext;

    public InterpriseRegisterStep03Activity_ViewBinding(final InterpriseRegisterStep03Activity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mStepView = Utils.findRequiredViewAsType(source, R.id.stepview, "field 'mStepView'", MyStepView.class);
        view = Utils.findRequiredView(source, R.id.ivLicense, "field 'mIvLicense' and method 'onViewClicked'");
        target.mIvLicense = Utils.castView(view, R.id.ivLicense, "field 'mIvLicense'", ImageView.class);
        viewLicense = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled, so a fast double tap does not open the picker or start an upload twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'mBtnNext' and method 'onViewClicked'");
        target.mBtnNext = Utils.castView(view, R.id.btnNext, "field 'mBtnNext'", Button.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back icon is bound only for its click. Its view is still stored in viewBack so the
        // listener can be removed later.
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        InterpriseRegisterStep03Activity target = this.target;
        // The first call sets target to null, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mStepView = null;
        target.mIvLicense = null;
        target.mBtnNext = null;

        // Removing the listeners drops each view's reference to the activity through the anonymous
        // listener.
        viewLicense.setOnClickListener(null);
        viewLicense = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
