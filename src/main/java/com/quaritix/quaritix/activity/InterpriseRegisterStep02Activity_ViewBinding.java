/*
 * Wires the step-two activity's views for Butter Knife. The constructor, reached through
 * ButterKnife.bind in onCreate, looks up each required view by id, assigns the activity's fields
 * and attaches debouncing click listeners that forward to onViewClicked. unbind, called from
 * onDestroy, clears those fields and listeners so the activity's views are no longer referenced.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.widget.MyStepView;

public class InterpriseRegisterStep02Activity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which makes it the marker that the bindings are already cleared.
     */
    private InterpriseRegisterStep02Activity target;

    /**
     * Clickable views are kept here so unbind can remove their listeners. This includes the back
     * button and tvUploadNecessary, which have no activity field.
     */
    private View viewTvIDcardFace;
    private View viewTvIDcardReverse;
    private View viewIvIDcardFace;
    private View viewIvIDcardReverse;
    private View viewBtnNext;
    private View viewIvClearRealName;
    private View viewToolbarBack;
    private View viewUploadNecessary;

    public InterpriseRegisterStep02Activity_ViewBinding(final InterpriseRegisterStep02Activity target, View source) {
        this.target = target;

        View view;
        // Views that are only read are fetched and typed in one step. The description string names
        // the field in the error raised when the id is missing or has the wrong type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mStepView = Utils.findRequiredViewAsType(source, R.id.stepview, "field 'mStepView'", MyStepView.class);
        target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.etRealName, "field 'mEtRealName'", EditText.class);
        // Views that are both assigned and clicked are found first and cast afterwards, so the
        // same View reference can also receive the listener.
        view = Utils.findRequiredView(source, R.id.tvIDcard_Face, "field 'mTvIDcardFace' and method 'onViewClicked'");
        target.mTvIDcardFace = Utils.castView(view, R.id.tvIDcard_Face, "field 'mTvIDcardFace'", TextView.class);
        viewTvIDcardFace = view;
        // The debouncing listener ignores clicks that come in quick succession, so a double tap
        // does not, for example, start two camera launches or two uploads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvIDcard_Reverse, "field 'mTvIDcardReverse' and method 'onViewClicked'");
        target.mTvIDcardReverse = Utils.castView(view, R.id.tvIDcard_Reverse, "field 'mTvIDcardReverse'", TextView.class);
        viewTvIDcardReverse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivIDcard_Face, "field 'mIvIDcardFace' and method 'onViewClicked'");
        target.mIvIDcardFace = Utils.castView(view, R.id.ivIDcard_Face, "field 'mIvIDcardFace'", ImageView.class);
        viewIvIDcardFace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivIDcard_Reverse, "field 'mIvIDcardReverse' and method 'onViewClicked'");
        target.mIvIDcardReverse = Utils.castView(view, R.id.ivIDcard_Reverse, "field 'mIvIDcardReverse'", ImageView.class);
        viewIvIDcardReverse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'mBtnNext' and method 'onViewClicked'");
        target.mBtnNext = Utils.castView(view, R.id.btnNext, "field 'mBtnNext'", Button.class);
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivClearRealName, "field 'mIvClearRealName' and method 'onViewClicked'");
        target.mIvClearRealName = Utils.castView(view, R.id.ivClearRealName, "field 'mIvClearRealName'", ImageView.class);
        viewIvClearRealName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The back button and tvUploadNecessary are bound only for clicks. Their id description
        // mentions just the method.
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        viewToolbarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvUploadNecessary, "method 'onViewClicked'");
        viewUploadNecessary = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        InterpriseRegisterStep02Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mStepView = null;
        target.mEtRealName = null;
        target.mTvIDcardFace = null;
        target.mTvIDcardReverse = null;
        target.mIvIDcardFace = null;
        target.mIvIDcardReverse = null;
        target.mBtnNext = null;
        target.mIvClearRealName = null;

        // Removing the listener drops the anonymous listener that holds the activity, so the view
        // no longer keeps the activity reachable.
        viewTvIDcardFace.setOnClickListener(null);
        viewTvIDcardFace = null;

        viewTvIDcardReverse.setOnClickListener(null);
        viewTvIDcardReverse = null;

        viewIvIDcardFace.setOnClickListener(null);
        viewIvIDcardFace = null;

        viewIvIDcardReverse.setOnClickListener(null);
        viewIvIDcardReverse = null;

        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;

        viewIvClearRealName.setOnClickListener(null);
        viewIvClearRealName = null;

        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;

        viewUploadNecessary.setOnClickListener(null);
        viewUploadNecessary = null;

    }
}
