/*
 * Fills staggered cards for time-limited goods. Each card shows the cover, sized to half the
 * screen width less a margin, the goods name, the current price, the struck-through shop price and
 * a praise heart. Tapping the heart sends a praise request with the token read at construction; on
 * success the item is updated in place and the card is bound again. Tapping the card opens the
 * goods detail screen for the item's goods ID. All cards share one disposable, and each new praise
 * request cancels the one before it.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.adapter.base.RecyclerBaseAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.TimeLimitEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTextTool;
import com.zhouyou.http.EasyHttp;

import io.reactivex.disposables.Disposable;

public class AuctionCountDownListAdapter extends RecyclerBaseAdapter<TimeLimitEntity.DataBean> {
    /**
     * Read once from shared preferences under the key "token" at construction; changes made after
     * that are not seen by this adapter.
     */
    private String token;
    private Disposable disposable;

    public AuctionCountDownListAdapter(Context context) {
        super(context);
        token = RxSPTool.getString(context, "token");
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivGoodsCover)
        ImageView mIvGoodsCover;
        @BindView(R.id.tvGoodsName)
        TextView mTvGoodsName;
        @BindView(R.id.tvGoodsPrice)
        TextView mTvGoodsPrice;
        @BindView(R.id.ivWorksFablous)
        ImageView mIvWorksFablous;
        @BindView(R.id.tvWorksFablousNumber)
        TextView mTvWorksFablousNumber;
        @BindView(R.id.tvGoodsOldPrice)
        TextView mTvGoodsOldPrice;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListViewHolder listViewHolder = (ListViewHolder) holder;
        final TimeLimitEntity.DataBean item = items.get(position);
        // Two cards share a row: subtract the d_24 dimension and halve what is left. For example,
        // a 1080 px screen with d_24 resolved to 72 px gives 504 px per card.
        float v = (screenWidth - context.getResources().getDimension(R.dimen.d_24)) / 2;
        int imageWidth = (int) v;
        String goods_cover = item.getGoods().getGoods_cover();
        if (!TextUtils.isEmpty(goods_cover)) {
            int goods_cover_width = item.getGoods().getGoods_cover_width();
            int goods_cover_height = item.getGoods().getGoods_cover_height();
            ViewGroup.LayoutParams layoutParams = listViewHolder.mIvGoodsCover.getLayoutParams();
            layoutParams.width = imageWidth;
            // The height keeps the cover's aspect ratio, so a 400x600 cover at width 504 gets
            // height 756. A width of 0 makes the ratio infinite, and the cast then yields
            // Integer.MAX_VALUE.
            layoutParams.height = (int) (goods_cover_height * 1.0 / goods_cover_width * imageWidth);


            ImageLoadUtils.loadImage(context, goods_cover, listViewHolder.mIvGoodsCover);
        }
        listViewHolder.mTvGoodsName.setText(item.getGoods().getGoods_name());
        // The current price comes from the item itself, while the old price is the goods' shop
        // price, shown with a strikethrough.
        listViewHolder.mTvGoodsPrice.setText("￥" + item.getNew_price() + "元");
        RxTextTool.getBuilder("￥" + item.getGoods().getShop_price() + "元")
                .setStrikethrough()
                .into(listViewHolder.mTvGoodsOldPrice);

        if (item.getIs_praise() == 0) {
            listViewHolder.mIvWorksFablous.setImageResource(R.mipmap.ic_like_gray);
        } else {
            listViewHolder.mIvWorksFablous.setImageResource(R.mipmap.ic_like_red);
        }
        listViewHolder.mIvWorksFablous.setTag(item.getGoods_id());
        listViewHolder.mIvWorksFablous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodsId = (int) v.getTag();
                // Tapping an item that is already praised does nothing.
                if (item.getIs_praise() != 1) {
                    // Cancelling first means that when several hearts are tapped quickly, only the
                    // latest tap's request can complete.
                    EasyHttp.cancelSubscription(disposable);
                    // The count is captured before the request, and the success path writes that
                    // value plus one, so 7 becomes 8.
                    final int praise_count = item.getGoods().getPraise_count();
                    disposable = RequestHelper.praiseGoods(disposable, token, goodsId, praise_count, new HttpCallback() {
                        @Override
                        public void onResult(String result, boolean isSuccess) {
                            if (isSuccess) {
                                item.setIs_praise(1);
                                item.getGoods().setPraise_count(praise_count + 1);
                                // Posting moves notifyItemChanged out of the callback. The
                                // position used is the one captured when this card was bound.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyItemChanged(position);
                                    }
                                });

                            }
                        }
                    });
                }
            }
        });
        listViewHolder.mTvWorksFablousNumber.setText(String.valueOf(item.getGoods().getPraise_count()));


        // The tag holds the goods ID and is refreshed on every bind, so a recycled card opens the
        // goods it now shows.
        holder.itemView.setTag(item.getGoods_id());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodsId = (int) v.getTag();
                final Bundle bundle = new Bundle();
                // TYPE and RECOMMENT_WAYS are both 4 for cards opened from this list.
                bundle.putInt("TYPE", 4);
                bundle.putInt("RECOMMENT_WAYS", 4);
                bundle.putInt("GOODS_ID", goodsId);
                RxActivityTool.skipActivity(context, GoodsDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListViewHolder view = new ListViewHolder(inflater.inflate(R.layout.items_timelimit_staggered, parent, false));
        return view;
    }
}
