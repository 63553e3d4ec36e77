/*
 * Shows filtered goods as rows in a vlayout section, each with a cover, a name and a price
 * prefixed with ￥. Each row stores its goods id as a tag. A tap reads the id back and opens
 * GoodsDetailActivity with GOODS_ID and TYPE set to 1.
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
import com.quaritix.quaritix.entity.request.GoodsManageClassifyDetailEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;

/**
 * 描述：商品筛选界面adapter
 */
public class GoodsFliterAdapter extends VLayoutBaseAdapter<GoodsManageClassifyDetailEntity.DataBean> {

    public GoodsFliterAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FliterViewHolder fliterViewHolder = (FliterViewHolder) holder;
        GoodsManageClassifyDetailEntity.DataBean bean = items.get(position);

        String goods_cover = bean.getGoods_cover();
        // The cover is loaded only for a non-empty URL; an empty one leaves the image view
        // unchanged.
        if (!TextUtils.isEmpty(goods_cover)) {
            ImageLoadUtils.loadImage(context, goods_cover, fliterViewHolder.mIvCover);
        }
        fliterViewHolder.mTvGoodsName.setText(bean.getGoods_name());
        fliterViewHolder.mTvGoodsPrice.setText("￥" + bean.getShop_price());

        // The tag carries the id so the click listener needs no position lookup; the cast on click
        // expects an Integer.
        fliterViewHolder.itemView.setTag(bean.getGoods_id());
        fliterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转详情界面
                int goods_id = (int) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("GOODS_ID", goods_id);
                bundle.putInt("TYPE", 1);
                RxActivityTool.skipActivity(context, GoodsDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the items_search_goods layout; viewType is ignored.
        return new FliterViewHolder(inflater.inflate(R.layout.items_search_goods, parent, false));
    }

    class FliterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.items_search_goods_ivImage)
        ImageView mIvCover;
        @BindView(R.id.tvName)
        TextView mTvGoodsName;
        @BindView(R.id.tvPrice)
        TextView mTvGoodsPrice;

        public FliterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
