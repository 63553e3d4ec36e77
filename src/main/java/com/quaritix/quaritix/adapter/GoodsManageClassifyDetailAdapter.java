/*
 * Binds one row per goods item from the items list and switches every row between two modes.
 * Outside batch mode, the off-shelf and move buttons report the row's position to listeners the
 * screen registers, and a tap opens the goods detail. In batch mode those buttons hide, and a tap
 * toggles a check flag stored on the item itself. Because the flag lives on the data, checks
 * survive rebinding and switching modes, and the owner of the list can read them from it.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.OnItemMoveListener;
import com.quaritix.quaritix.callback.OnItemOffShelfListener;
import com.quaritix.quaritix.entity.request.GoodsManageClassifyDetailEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.ImageLoadUtils;

import java.util.List;

/**
 * Goods of one sale category. Each row offers 下架 (take off the shelf) and 移动 (move to another
 * category); in batch mode a check mark per row replaces those buttons.
 */
public class GoodsManageClassifyDetailAdapter extends VLayoutBaseAdapter<GoodsManageClassifyDetailEntity.DataBean> {

    /**
     * Read on every bind, so a change shows only after the list is notified.
     */
    private boolean batchMode = false;
    private OnItemOffShelfListener offShelfListener;
    private OnItemMoveListener moveListener;

    public GoodsManageClassifyDetailAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Passes the list straight to setItems.
     */
    public void setData(List<GoodsManageClassifyDetailEntity.DataBean> data) {
        setItems(data);
    }

    /**
     * Does not notify; the caller refreshes the list.
     */
    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    public void setOnItemOffShelfListener(OnItemOffShelfListener offShelfListener) {
        this.offShelfListener = offShelfListener;
    }

    public void setOnItemMoveListener(OnItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        final GoodsManageClassifyDetailEntity.DataBean item = items.get(position);
        ImageLoadUtils.loadImage(context, item.getGoods_cover(), goodsHolder.ivCover);
        goodsHolder.tvName.setText(item.getGoods_name());
        goodsHolder.tvPrice.setText("￥" + item.getShop_price());

        // The check mark and both buttons are set on every bind because rows are recycled. Without
        // this, a row last bound in one mode would keep that mode's visibility.
        goodsHolder.ivCheck.setVisibility(batchMode ? View.VISIBLE : View.GONE);
        goodsHolder.tvOff.setVisibility(batchMode ? View.GONE : View.VISIBLE);
        goodsHolder.tvMove.setVisibility(batchMode ? View.GONE : View.VISIBLE);
        // The icon is set even while hidden, so the row shows the right state as soon as batch
        // mode is turned on.
        goodsHolder.ivCheck.setImageResource(item.isCheck() ? R.mipmap.ic_checked : R.mipmap.ic_unchecked);

        goodsHolder.tvOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the button does nothing.
                if (offShelfListener != null) {
                    // Reports the position captured when this row was bound.
                    offShelfListener.onItemOffShelf(position);
                }
            }
        });
        goodsHolder.tvMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moveListener != null) {
                    moveListener.onItemMove(position);
                }
            }
        });
        goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In batch mode a tap checks or unchecks the row; otherwise it opens the goods.
                if (batchMode) {
                    item.setCheck(!item.isCheck());
                    // Rebinds only this row, which redraws its check icon from the flag just
                    // flipped.
                    notifyItemChanged(position);
                } else {
                    Bundle bundle = new Bundle();
                    // Only the goods id goes to the detail screen.
                    bundle.putInt("GOODS_ID", item.getGoods_id());
                    ActivityNavigator.startActivityWithExtras(context, GoodsDetailActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.items_goods_manage_classify, parent, false));
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCheck, ivCover;
        TextView tvName, tvPrice, tvOff, tvMove;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            ivCheck = itemView.findViewById(R.id.items_goods_manage_classify_ivCheck);
            ivCover = itemView.findViewById(R.id.items_goods_manage_classify_ivCover);
            tvName = itemView.findViewById(R.id.items_goods_manage_classify_tvName);
            tvPrice = itemView.findViewById(R.id.items_goods_manage_classify_tvPrice);
            tvOff = itemView.findViewById(R.id.items_goods_manage_classify_tvOff);
            tvMove = itemView.findViewById(R.id.items_goods_manage_classify_tvMove);
        }
    }
}
