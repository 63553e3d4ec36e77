/*
 * Shows the goods recommended on a goods detail page as rows with a cover, name, price and a
 * display-only marker. Tapping a row opens GoodsDetailActivity for that goods id. Rows are
 * inflated from items_goods_detail_fourth and filled from the base adapter's items list by
 * position.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.GoodsDetailEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;

public class GoodsDetaiFourthAdapter extends VLayoutBaseAdapter<GoodsDetailEntity.DataBean.RecommendBean> {

    public GoodsDetaiFourthAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FourthViewHolder viewHolder = (FourthViewHolder) holder;
        GoodsDetailEntity.DataBean.RecommendBean data = items.get(position);
        String goods_cover = data.getGoods_cover();
        // With no cover URL, the image view is given the fixed d_145 height and the gray
        // placeholder; with a URL, the image loader fills it instead.
        if (TextUtils.isEmpty(goods_cover)) {
            viewHolder.mIvImage.getLayoutParams().height =
                    (int) context.getResources().getDimension(R.dimen.d_145);
            viewHolder.mIvImage.setImageResource(R.drawable.bg_gray_fill);
        } else {
            ImageLoadUtils.loadImage(context, goods_cover, viewHolder.mIvImage);
        }
        viewHolder.mTvGoodsName.setText(data.getGoods_name());
        // The price text wraps shop_price, so a price of 120 shows as ￥120元.
        viewHolder.mTvGoodsPrice.setText("￥" + data.getShop_price() + "元");
        // 是否非卖品
        int nonCommodity = data.getIs_only_show();
        // Only an is_only_show value of 1 shows the marker; any other value, including 0, hides
        // it.
        viewHolder.onlyShowTv.setVisibility(nonCommodity == 1 ? View.VISIBLE : View.GONE);
        // The tag stores the position, and the click handler looks up items at that index when
        // tapped, so the goods id comes from the list as it is at click time.
        viewHolder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                Bundle bundle = new Bundle();
                // The detail screen receives the goods id under the GOODS_ID key.
                bundle.putInt("GOODS_ID", items.get(i).getGoods_id());
                RxActivityTool.skipActivity(context, GoodsDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FourthViewHolder(
                inflater.inflate(R.layout.items_goods_detail_fourth, parent, false));
    }

    class FourthViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivGoodsCover)
        ImageView mIvImage;

        @BindView(R.id.tvGoodsName)
        TextView mTvGoodsName;

        @BindView(R.id.tvGoodsPrice)
        TextView mTvGoodsPrice;

        @BindView(R.id.only_show_text)
        TextView onlyShowTv;


        public FourthViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
