/*
 * Connects a CountDownViewHolder to its single countdown view and clears that link on unbind. The
 * constructor throws if the view is missing or is not an EasyCountDownTextureView.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.widget.EasyCountDownTextureView;

public class AuctionCountDownAdapter$CountDownViewHolder_ViewBinding implements Unbinder {
    private AuctionCountDownAdapter.CountDownViewHolder target;

    public AuctionCountDownAdapter$CountDownViewHolder_ViewBinding(AuctionCountDownAdapter.CountDownViewHolder target, View source) {
        this.target = target;

        target.mCountDown = Utils.findRequiredViewAsType(source, R.id.items_auction_count_down_countdown, "field 'mCountDown'", EasyCountDownTextureView.class);
    }

    @Override
    public void unbind() {
        AuctionCountDownAdapter.CountDownViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind hit the exception above.
        this.target = null;

        target.mCountDown = null;
    }
}
