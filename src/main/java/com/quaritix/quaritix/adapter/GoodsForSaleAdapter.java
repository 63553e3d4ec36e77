/*
 * Shows one row per sale category from the items list and opens that category's goods screen on
 * tap. The extras carry the category's id and name, plus the whole reply data set through setData.
 * setData must therefore be called before rows are tapped, or ENTITY is sent as null.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsManageClassificationActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.GoodsManageOnSaleEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;

/**
 * Categories of the goods on sale, each with its goods count. A tap opens the category's goods
 * (GoodsManageClassificationActivity) for a result, handing over the whole category list, which
 * that screen offers as move targets.
 */
public class GoodsForSaleAdapter extends VLayoutBaseAdapter<GoodsManageOnSaleEntity.DataBean.InformationBean> {

    /**
     * Request code the category screen is launched with.
     */
    private static final int REQUEST_CLASSIFICATION = 1;

    private GoodsManageOnSaleEntity.DataBean data;

    public GoodsForSaleAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * The whole reply data, passed on as ENTITY when a category is opened.
     */
    public void setData(GoodsManageOnSaleEntity.DataBean data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        // Final so the click listener keeps the category this row was bound to.
        final GoodsManageOnSaleEntity.DataBean.InformationBean item = items.get(position);
        categoryHolder.tvName.setText(item.getCate_name());
        // The count with the 件 unit appended: a cateNum of 3 shows "3件".
        categoryHolder.tvCount.setText(item.getCateNum() + "件");
        categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // data is read when the row is tapped, not when it was bound, so the most recent
                // setData is what gets sent.
                bundle.putSerializable("ENTITY", data);
                bundle.putInt("CATE_ID", item.getCate_id());
                bundle.putString("CATE_NAME", item.getCate_name());
                ActivityNavigator.startActivityForResultWithExtras(context, GoodsManageClassificationActivity.class, bundle, REQUEST_CLASSIFICATION);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(inflater.inflate(R.layout.items_goods_for_sale, parent, false));
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCount;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.items_goods_for_sale_tvName);
            tvCount = itemView.findViewById(R.id.items_goods_for_sale_tvCount);
        }
    }
}
