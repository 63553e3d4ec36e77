/*
 * Wires a ListViewHolder to the six views of a staggered goods card and clears them on unbind.
 * Each lookup in the constructor throws when the source view has no view with that ID or the view
 * has another type, and the message names the field. unbind nulls the same six fields and throws
 * if it is called again after the binding is cleared.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class AuctionCountDownListAdapter$ListViewHolder_ViewBinding implements Unbinder {
    private AuctionCountDownListAdapter.ListViewHolder target;

    public AuctionCountDownListAdapter$ListViewHolder_ViewBinding(AuctionCountDownListAdapter.ListViewHolder target, View source) {
        this.target = target;

        target.mIvGoodsCover = Utils.findRequiredViewAsType(source, R.id.ivGoodsCover, "field 'mIvGoodsCover'", ImageView.class);
        target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'mTvGoodsName'", TextView.class);
        target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsPrice, "field 'mTvGoodsPrice'", TextView.class);
        target.mIvWorksFablous = Utils.findRequiredViewAsType(source, R.id.ivWorksFablous, "field 'mIvWorksFablous'", ImageView.class);
        target.mTvWorksFablousNumber = Utils.findRequiredViewAsType(source, R.id.tvWorksFablousNumber, "field 'mTvWorksFablousNumber'", TextView.class);
        target.mTvGoodsOldPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsOldPrice, "field 'mTvGoodsOldPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        AuctionCountDownListAdapter.ListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before the fields makes a second unbind fail at the check above
        // instead of repeating the work.
        this.target = null;

        target.mIvGoodsCover = null;
        target.mTvGoodsName = null;
        target.mTvGoodsPrice = null;
        target.mIvWorksFablous = null;
        target.mTvWorksFablousNumber = null;
        target.mTvGoodsOldPrice = null;
    }
}
