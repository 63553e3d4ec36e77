/*
 * Single-row vlayout section holding a ConvenientBanner carousel of banner covers. The first bind
 * that finds items sets up the carousel once and caches it: pages, indicator icons, a 2000 ms
 * autoplay, and a tap that opens the large-picture viewer at the tapped cover. Every later bind
 * only refreshes the cached carousel. setPaused takes effect only if it is called before that
 * first setup; it never starts or stops the carousel itself.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.BannerEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.view.BannerHolder;

import java.util.ArrayList;

public class AuctionBannerAdapter extends VLayoutBaseAdapter<BannerEntity.DataBean> {

    private ConvenientBanner banner;
    /**
     * Read only during the one-time setup in onBindViewHolder.
     */
    private boolean paused = false;

    public AuctionBannerAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BannerViewHolder viewHolder = (BannerViewHolder) holder;

        ViewGroup.LayoutParams layoutParams = viewHolder.mBanner.getLayoutParams();
        // The banner keeps a 375:200 aspect ratio at full width. Example: a screenWidth of 1080
        // gives a height of 1080 / 375 * 200 = 576.
        layoutParams.width = screenWidth;
        layoutParams.height = (int) ((float) screenWidth / 375.0F * 200.0F);

        // Setup happens once. If the first bind finds no items, banner stays null and a later bind
        // that finds items performs the setup.
        if (items.size() != 0 && banner == null) {
            banner = viewHolder.mBanner;
            banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                @Override
                public BannerHolder createHolder() {
                    return new BannerHolder();
                }
            }, items)
                    .setPageIndicator(new int[]{R.mipmap.ic_point_diaplay, R.mipmap.ic_point_undisplay})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

            // In the paused case no click listener is attached.
            if (paused) {
                if (banner != null) {
                    banner.stopTurning();
                }
            } else {
                if (!banner.isTurning()) {
                    banner.startTurning(2000);
                }
                banner.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(int index) {
                        // The cover list is rebuilt at tap time from the current items, so it
                        // reflects any data changes.
                        ArrayList<String> list = new ArrayList<>();
                        for (BannerEntity.DataBean dataBean : items) {
                            list.add(dataBean.getCover());

                        }
                        ActivityNavigator.showBigPictures(context, list, index);
                    }
                });
            }
        } else if (banner != null) {
            // Refreshes the carousel cached at setup, not the mBanner of the holder passed to this
            // bind.
            banner.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(inflater.inflate(R.layout.items_auction_banner, parent, false));
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.items_auction_banner_convenientBanner)
        ConvenientBanner mBanner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            // The returned Unbinder is not kept, so these bindings are never released.
            ButterKnife.bind(this, itemView);
        }
    }
}
