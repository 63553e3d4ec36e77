/*
 * Wires a LinearViewHolder to the views of one inflated row, and later undoes that wiring. The
 * constructor looks up each required view by ID in the source view and assigns it to the holder's
 * fields. It also hooks the More button to the holder's onViewClicked. unbind may run only once,
 * after the constructor. It nulls every field the constructor set and detaches the button
 * listener, so the holder no longer keeps the row's views alive.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class AuctionCirculationAdapter$LinearViewHolder_ViewBinding implements Unbinder {
    private AuctionCirculationAdapter.LinearViewHolder target;

    /**
     * Kept apart from target.mBtnMore so that unbind can still reach the button and remove its
     * listener after the holder's field is nulled.
     */
    private View btnMoreView;

    public AuctionCirculationAdapter$LinearViewHolder_ViewBinding(final AuctionCirculationAdapter.LinearViewHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if source has no view with that ID or the view has another type; the
        // quoted text names the field in that error.
        target.mLlLinear = Utils.findRequiredViewAsType(source, R.id.items_acution_linear_llLinear, "field 'mLlLinear'", LinearLayout.class);
        target.mTvLinearName = Utils.findRequiredViewAsType(source, R.id.items_acution_linear_tvLinearName, "field 'mTvLinearName'", TextView.class);
        // The button is looked up once as a plain View and then cast, because the same view serves
        // both as the field and as the target of the click listener.
        view = Utils.findRequiredView(source, R.id.btnMore, "field 'mBtnMore' and method 'onViewClicked'");
        target.mBtnMore = Utils.castView(view, R.id.btnMore, "field 'mBtnMore'", Button.class);
        btnMoreView = view;
        // ButterKnife's debouncing listener ignores a second click that arrives before the first
        // one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.vDivideBottom = Utils.findRequiredView(source, R.id.view_divide_bottom, "field 'vDivideBottom'");
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'mIvCover'", ImageView.class);
        target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'mTvGoodsName'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'mTvPrice'", TextView.class);
        target.mTvDealNumber = Utils.findRequiredViewAsType(source, R.id.tvDealNumber, "field 'mTvDealNumber'", TextView.class);
        target.mTvNFCNumber = Utils.findRequiredViewAsType(source, R.id.tvNFCNumber, "field 'mTvNFCNumber'", TextView.class);
        target.mTvHeartNumber = Utils.findRequiredViewAsType(source, R.id.tvHeartNumber, "field 'mTvHeartNumber'", TextView.class);
        target.mIvHeart = Utils.findRequiredViewAsType(source, R.id.ivHeart, "field 'mIvHeart'", ImageView.class);
        target.onlyShowView = Utils.findRequiredView(source, R.id.only_show_text, "field 'onlyShowView'");
    }

    @Override
    public void unbind() {
        AuctionCirculationAdapter.LinearViewHolder target = this.target;
        // Clearing this.target before the fields makes a second unbind fail here instead of
        // touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlLinear = null;
        target.mTvLinearName = null;
        target.mBtnMore = null;
        target.vDivideBottom = null;
        target.mIvCover = null;
        target.mTvGoodsName = null;
        target.mTvContent = null;
        target.mTvPrice = null;
        target.mTvDealNumber = null;
        target.mTvNFCNumber = null;
        target.mTvHeartNumber = null;
        target.mIvHeart = null;
        target.onlyShowView = null;

        // Removing the listener drops the anonymous listener's reference to the holder.
        btnMoreView.setOnClickListener(null);
        btnMoreView = null;
    }
}
