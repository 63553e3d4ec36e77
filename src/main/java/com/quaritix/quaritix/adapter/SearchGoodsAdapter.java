/*
 * Binds goods cards into a grid and handles likes. Each bind sizes the cover from the item's
 * cosize, loads the image and sets the name, price, like count and like icon. A tap on the like
 * icon sends a praise request; on success it marks the item liked, adds one to its count and
 * rebinds the card. All cards share one praise request field, which destroy disposes when the
 * owner calls it.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.MarketMaxEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxActivityTool;

import io.reactivex.disposables.Disposable;

/**
 * Goods cards of a two-column grid (market lists, search results, a category, "more" lists): cover
 * sized from cosize to half the screen width, name, price and a like button with its count. A tap
 * opens the goods detail.
 */
public class SearchGoodsAdapter extends VLayoutBaseAdapter<MarketMaxEntity.DataBean> {

    /**
     * The latest praise request of any card; destroy disposes it.
     */
    private Disposable praiseDisposable;

    public SearchGoodsAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * The owner calls this when its list goes away, so a late praise reply does not update a list
     * that is gone.
     */
    public void destroy() {
        RequestHelper.disposeRequest(praiseDisposable);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        final MarketMaxEntity.DataBean item = items.get(position);

        // cosize is "width-height"; the cover keeps that ratio at half the screen width.
        String cosize = item.getCosize();
        // Without a usable cosize the cover keeps the height it already has, which on a recycled
        // card is the height set for an earlier item.
        if (!TextUtils.isEmpty(cosize) && cosize.contains("-")) {
            int cosizeWidth = Integer.valueOf(cosize.split("-")[0]);
            int cosizeHeight = Integer.valueOf(cosize.split("-")[1]);
            int imageWidth = screenWidth / 2;
            ViewGroup.LayoutParams layoutParams = goodsHolder.ivCover.getLayoutParams();
            // The height is cosize height divided by width, times half the screen width. It is
            // computed in double so the ratio is not cut to an integer. With cosize "750-1000" on
            // a 1080-pixel screen: 1000/750 × 540 = 720.
            layoutParams.height = (int) ((cosizeHeight * 1.0 / cosizeWidth) * imageWidth);
            goodsHolder.ivCover.setLayoutParams(layoutParams);
        }
        ImageLoadUtils.loadImage(context, item.getGoods_cover(), goodsHolder.ivCover);
        goodsHolder.tvName.setText(item.getGoods_name());
        goodsHolder.tvPrice.setText("￥" + item.getShop_price());
        goodsHolder.tvPraiseCount.setText(String.valueOf(item.getPraise_count()));
        // Only an is_praise of 1 shows the red heart; any other value shows gray.
        goodsHolder.ivPraise.setImageResource(item.getIs_praise() == 1 ? R.mipmap.ic_like_red : R.mipmap.ic_like_gray);
        goodsHolder.ivPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praising needs a login, and goods already praised cannot be praised again here.
                if (!ActivityNavigator.checkLoginForResult(context, 201) && item.getIs_praise() != 1) {
                    // The count is taken at tap time, so success always writes that count plus
                    // one: 12 becomes 13.
                    final int praiseCount = item.getPraise_count();
                    // The previous request is passed in and the returned one is kept, so the field
                    // always holds the latest request of any card.
                    praiseDisposable = RequestHelper.praiseGoods(praiseDisposable, AppHelper.getToken(context), item.getGoods_id(), praiseCount, new HttpCallback() {
                        @Override
                        public void onResult(String result, boolean isSuccess) {
                            if (isSuccess) {
                                item.setIs_praise(1);
                                item.setPraise_count(praiseCount + 1);
                                // Rebinds just this card, which redraws the red heart and the new
                                // count; position is the one captured at bind time.
                                notifyItemChanged(position);
                            }
                        }
                    });
                }
            }
        });
        goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("GOODS_ID", item.getGoods_id());
                // Opens the detail with only the goods id.
                RxActivityTool.skipActivity(context, GoodsDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.items_search_goods, parent, false));
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover, ivPraise;
        TextView tvName, tvPrice, tvPraiseCount;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.items_search_goods_ivImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            ivPraise = itemView.findViewById(R.id.ivWorksFablous);
            tvPraiseCount = itemView.findViewById(R.id.tvWorksFablousNumber);
        }
    }
}
