/*
 * Connects SearchGoodsLinkActivity to its layout for ButterKnife. The constructor fills the
 * activity's three view fields by id and sends back_img clicks to onViewClicked through a
 * debouncing listener, and unbind undoes all of this once.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;

public class SearchGoodsLinkActivity_ViewBinding implements Unbinder {
    private SearchGoodsLinkActivity target;

    /**
     * Kept so unbind can remove the click listener it attached.
     */
    private View backImgView;

    /**
     * Each lookup is "required", so a layout missing one of these ids fails here, with the quoted
     * field or method name describing which binding failed.
     */
    public SearchGoodsLinkActivity_ViewBinding(final SearchGoodsLinkActivity target, View source) {
        this.target = target;

        View view;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'mEtSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchGoodsLinkActivity target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEtSearch = null;

        // Detaching the listener stops later back_img clicks from reaching the activity after
        // unbinding.
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
