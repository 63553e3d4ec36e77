/*
 * Connects AddLabelActivity's seven view fields to its layout and sends clicks on the search row,
 * the right title and the back button to onViewClicked through debouncing listeners. The three
 * clickable views are kept so unbind can remove their listeners. unbind clears the fields and can
 * run only once.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.EditTagsView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AddLabelActivity_ViewBinding implements Unbinder {
    private AddLabelActivity target;

    /**
     * These references are kept only so unbind can detach the listeners.
     */
    private View searchTopicRootView;
    private View rightTitleView;
    private View backView;

    public AddLabelActivity_ViewBinding(final AddLabelActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'mTvTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mTFLLayout = Utils.findRequiredViewAsType(source, R.id.tfHotLabel, "field 'mTFLLayout'", TagFlowLayout.class);
        target.mEtLabel = Utils.findRequiredViewAsType(source, R.id.etLabel, "field 'mEtLabel'", EditTagsView.class);
        target.mTvLabelOrTopicName = Utils.findRequiredViewAsType(source, R.id.tv_label_or_topic_name, "field 'mTvLabelOrTopicName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llSearchTopicRoot, "field 'mLlSearchTopicRoot' and method 'onViewClicked'");
        // The search root is looked up once as a plain view for the listener, then cast to
        // LinearLayout for the field; a wrong type fails with a message naming the field.
        target.mLlSearchTopicRoot = Utils.castView(view, R.id.llSearchTopicRoot, "field 'mLlSearchTopicRoot'", LinearLayout.class);
        searchTopicRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'rightTitle' and method 'onViewClicked'");
        // The right title serves both as the "完成" label set in initView and as the done button's
        // click source.
        target.rightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'rightTitle'", TextView.class);
        rightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Back is click-only: there is no activity field, just this listener.
        view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddLabelActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's bound fields are null, so code that runs after onDestroy
        // must not touch them.
        target.mTvTitle = null;
        target.mRefreshLayout = null;
        target.mTFLLayout = null;
        target.mEtLabel = null;
        target.mTvLabelOrTopicName = null;
        target.mLlSearchTopicRoot = null;
        target.rightTitle = null;

        // Each listener is removed before its reference is dropped, so the views no longer reach
        // the activity.
        searchTopicRootView.setOnClickListener(null);
        searchTopicRootView = null;
        rightTitleView.setOnClickListener(null);
        rightTitleView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
