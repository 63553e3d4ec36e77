/*
 * Lists the goods of an order as rows, each with a cover image, name, attributes, a price line and
 * a select toggle. The caller fills the inherited items list; binding reads one GoodsBean per row.
 * Tapping a row's select area flips that bean's select flag and redraws the row, so the beans
 * themselves hold the selection state that callers read back.
 */
package com.quaritix.quaritix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.utils.ImageLoadUtils;

public class OrderReturnSelectAdapter extends VLayoutBaseAdapter<OrderBean.DataBean.GoodsBean> {

    /**
     * Holds the Unbinder of the most recently constructed ViewHolder, since each ViewHolder
     * constructor overwrites it.
     */
    private Unbinder unbinder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder)holder;
        // position indexes directly into items, so items must have at least position + 1 entries.
        final OrderBean.DataBean.GoodsBean goods = items.get(position);
        ImageLoadUtils.loadImage(viewHolder.itemView.getContext(),goods.getGoods_cover(),viewHolder.ivGoodsCover);
        // The icon is chosen from the bean's flag on every bind, which is why the click handler
        // only needs to change the flag and ask for a rebind.
        viewHolder.ivSelect.setImageResource(goods.isSelect() ? R.mipmap.ic_checked : R.drawable.unchecked_black);
        viewHolder.tvGoodsName.setText(goods.getGoods_name());
        String goods_attr = goods.getGoods_attr();
        viewHolder.tvGoodsContent.setText(goods_attr);
        // Builds the price line from unit price and quantity, e.g. shop_price 12.5 and
        // goods_number 2 give "￥12.5 x2".
        viewHolder.tvGoodsPrice.setText("￥"+goods.getShop_price()+" x"+goods.getGoods_number());
        viewHolder.selectClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // position is the one captured when this row was bound; notifyItemChanged makes the
             // adapter rebind that row, which redraws the icon from the new flag.
             goods.setSelect(!goods.isSelect());
             notifyItemChanged(position);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so row creation does not depend on the null context
        // passed to the base constructor.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_goods, parent, false);
        return  new ViewHolder(itemView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Null when no ViewHolder was ever created, in which case there is nothing to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected OrderReturnSelectAdapter() {
        // Passes null for both base constructor arguments.
        super(null, null);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.select_click_layout)
        LinearLayout selectClickLayout;
        @BindView(R.id.ivGoodsCover)
        ImageView ivGoodsCover;
        @BindView(R.id.tvGoodsName)
        TextView tvGoodsName;
        @BindView(R.id.tvGoodsContent)
        TextView tvGoodsContent;
        @BindView(R.id.tvGoodsPrice)
        TextView tvGoodsPrice;
        @BindView(R.id.tvApplyRefund)
        TextView tvApplyRefund;
        @BindView(R.id.items_bought_order_llGoodsInfoRoot)
        LinearLayout itemsBoughtOrderLlGoodsInfoRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView and returns the Unbinder
            // that the enclosing adapter keeps.
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
