/*
 * Binds each goods entry in the list held by the VLayoutBaseAdapter base to a row inflated from
 * items_search_goods_link, and passes taps on to the listener set with setOnItemClickListener.
 * Rows show only what the last setData call supplied. The click handler reads the listener field
 * when the tap happens, not when the row is bound, so the listener can be set before or after
 * binding.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.OnItemClickListener;
import com.quaritix.quaritix.entity.request.GoodsLinkEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;

import java.util.List;

/**
 * Goods found for linking to a note: cover, name, size / year / category and price. A tap reports
 * the row's position.
 */
public class SearchGoodsLinkAdapter extends VLayoutBaseAdapter<GoodsLinkEntity.DataBean> {

    /**
     * Read when a row is tapped, not when it is bound; while it is null, taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    public SearchGoodsLinkAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Replaces the rows through the base class setItems; the positions that taps report index into
     * this list.
     */
    public void setData(List<GoodsLinkEntity.DataBean> data) {
        setItems(data);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only GoodsViewHolder, whatever the
        // viewType.
        final GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        GoodsLinkEntity.DataBean item = items.get(position);
        ImageLoadUtils.loadImage(context, item.getGoods_cover(), goodsHolder.ivCover);
        goodsHolder.tvName.setText(item.getGoods_name());
        // Derivatives (衍生品) show only their category; other goods "W x L / year / category".
        String catNamePath = item.getCat_name_path();
        // TextUtils.equals returns false for a null category path, so such rows take the long
        // form. Example: width 50 and length 70 give "50x70 / ", followed by the vintage, " / "
        // and the category path.
        goodsHolder.tvContent.setText(TextUtils.equals(catNamePath, "衍生品") ? catNamePath
                : item.getSpec_width() + "x" + item.getSpec_length() + " / " + item.getVintage() + " / " + catNamePath);
        // The price text is shown as returned, after the yuan sign, with no formatting or
        // rounding.
        goodsHolder.tvPrice.setText("￥" + item.getShop_price());
        // A new listener is set on every bind, so a recycled view reports the position it was last
        // bound to.
        goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new GoodsViewHolder(inflater.inflate(R.layout.items_search_goods_link, parent, false));
    }

    /**
     * Looks up the four views once per inflated row, so binding does no view lookups.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvName, tvContent, tvPrice;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.items_search_goods_link_ivCover);
            tvName = itemView.findViewById(R.id.items_search_goods_link_tvName);
            tvContent = itemView.findViewById(R.id.items_search_goods_link_tvContent);
            tvPrice = itemView.findViewById(R.id.items_search_goods_link_tvPrice);
        }
    }
}
