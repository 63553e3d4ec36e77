/*
 * Shows category tiles in a vlayout section, one cell per TypeEntity in the inherited items list,
 * each with an icon resource and a name. onCreateViewHolder inflates the grid layout, and
 * GridViewHolder binds its two views through ButterKnife. onBindViewHolder then fills those views
 * and attaches a click handler that opens SingleGoodsClassificationActivity for that category.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.SingleGoodsClassificationActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.others.TypeEntity;
import com.vondear.rxtools.RxActivityTool;

public class AuctionGridAdapter extends VLayoutBaseAdapter<TypeEntity> {

    public AuctionGridAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GridViewHolder tHolder = (GridViewHolder) holder;
        TypeEntity entity = items.get(position);

        tHolder.ivTypeRes.setImageResource(entity.getIamgRes());
        tHolder.tvTypeName.setText(entity.getTypeName());
        // The handler reads the entity back from this tag at click time, so a recycled view opens
        // the category it currently shows.
        holder.itemView.setTag(entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeEntity entity1 = (TypeEntity) v.getTag();
                Bundle bundle = new Bundle();
                // The keys CATE_ID and CATE_VALUE carry the category id and display name in the
                // bundle handed to the opened screen.
                bundle.putInt("CATE_ID", entity1.getId());
                bundle.putString("CATE_VALUE", entity1.getTypeName());
                RxActivityTool.skipActivity(context, SingleGoodsClassificationActivity.class, bundle);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(inflater.inflate(R.layout.items_auction_grid, parent, false));
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.items_auction_ivImage)
        ImageView ivTypeRes;
        @BindView(R.id.tvTypeName)
        TextView tvTypeName;

        public GridViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills ivTypeRes and tvTypeName before onBindViewHolder
            // uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
