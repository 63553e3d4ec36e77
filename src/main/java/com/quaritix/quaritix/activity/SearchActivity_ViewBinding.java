/*
 * Binds SearchActivity's tab bar, history and hot tag lists, search field, drawer menu and buttons
 * into the activity's fields, and sends six clickable views to its single onViewClicked method.
 * The constructor needs the inflated layout, because each lookup is required and throws when its
 * id is missing. Each click view is kept in its own field so that unbind can detach its listener
 * after clearing the activity's fields; unbind may run only once.
 */
package com.quaritix.quaritix.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.quaritix.quaritix.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind sees null and throws.
     */
    private SearchActivity target;
    /**
     * These six views are held only so unbind can remove their listeners; four of them, cancel,
     * confirm, back and search, are not fields of the activity.
     */
    private View searchDeleteView;
    private View historyDeleteView;
    private View cancelView;
    private View confirmView;
    private View backView;
    private View searchButtonView;

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the quoted description when the id is absent from
        // source, so a layout change surfaces here.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_commTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
        target.mTflHistory = Utils.findRequiredViewAsType(source, R.id.activity_search_tflHistory, "field 'mTflHistory'", TagFlowLayout.class);
        target.mTflHot = Utils.findRequiredViewAsType(source, R.id.activity_search_tflHot, "field 'mTflHot'", TagFlowLayout.class);
        // The search delete icon is both a field and a click target, so it is found once and cast
        // to ImageView, keeping the listener on the same instance.
        view = Utils.findRequiredView(source, R.id.activity_search_ivSearchDelete, "field 'mIvSearchDelete' and method 'onViewClicked'");
        target.mIvSearchDelete = Utils.castView(view, R.id.activity_search_ivSearchDelete, "field 'mIvSearchDelete'", ImageView.class);
        searchDeleteView = view;
        // The debouncing listener drops a click that arrives while another is still being handled;
        // every listener calls onViewClicked, which has to branch on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.activity_search_etSearch, "field 'mEtSearch'", EditText.class);
        target.mLlHistoryRoot = Utils.findRequiredViewAsType(source, R.id.activity_search_llHistoryRoot, "field 'mLlHistoryRoot'", LinearLayout.class);
        target.mLlHotRoot = Utils.findRequiredViewAsType(source, R.id.activity_search_llHotRoot, "field 'mLlHotRoot'", LinearLayout.class);
        target.mFlContain = Utils.findRequiredViewAsType(source, R.id.activity_search_flContain, "field 'mFlContain'", FrameLayout.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mLlMenu = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'mLlMenu'", LinearLayout.class);
        target.mMenuRecyclerview = Utils.findRequiredViewAsType(source, R.id.menu_recyclerview, "field 'mMenuRecyclerview'", RecyclerView.class);
        // The history delete view is stored as a plain View with no cast, both on the activity and
        // here.
        view = Utils.findRequiredView(source, R.id.activity_search_ivHistoryDelete, "field 'clearHisView' and method 'onViewClicked'");
        target.clearHisView = view;
        historyDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The description names only the method, so a missing id reports which handler could not
        // be wired.
        view = Utils.findRequiredView(source, R.id.btnCancle, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onViewClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_btn, "method 'onViewClicked'");
        searchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading the target and nulling it first makes a repeated unbind fail fast instead of
        // touching cleared fields.
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the views, and later access sees
        // null.
        target.mTabLayout = null;
        target.mTflHistory = null;
        target.mTflHot = null;
        target.mIvSearchDelete = null;
        target.mEtSearch = null;
        target.mLlHistoryRoot = null;
        target.mLlHotRoot = null;
        target.mFlContain = null;
        target.mDrawerLayout = null;
        target.mLlMenu = null;
        target.mMenuRecyclerview = null;
        target.clearHisView = null;

        // Removing each listener drops the anonymous classes that hold the activity, so the views
        // stop referencing it.
        searchDeleteView.setOnClickListener(null);
        searchDeleteView = null;
        historyDeleteView.setOnClickListener(null);
        historyDeleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        backView.setOnClickListener(null);
        backView = null;
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
    }
}
