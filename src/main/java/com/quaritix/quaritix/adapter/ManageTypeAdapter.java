/*
 * Lists category names from the items list and turns a tap on a row's delete button into a
 * callback carrying that row's position. The deletion itself is left to whoever registered the
 * listener; the adapter neither removes the item nor refreshes the list.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.OnDeleteListener;
import com.quaritix.quaritix.entity.request.GoodsManageOnSaleEntity;

import java.util.List;

/**
 * The seller's goods categories, each with a delete button that reports its position.
 */
public class ManageTypeAdapter extends VLayoutBaseAdapter<GoodsManageOnSaleEntity.DataBean.InformationBean> {

    /**
     * May stay null, and delete taps are then ignored.
     */
    private OnDeleteListener deleteListener;

    public ManageTypeAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setData(List<GoodsManageOnSaleEntity.DataBean.InformationBean> data) {
        setItems(data);
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder typeHolder = (TypeViewHolder) holder;
        typeHolder.tvName.setText(items.get(position).getCate_name());
        // The position rides in the tag, so the click reports the row as last bound.
        typeHolder.tvDelete.setTag(position);
        // A fresh listener is set on each bind, but it reads the position from the tag when
        // clicked instead of capturing it.
        typeHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // The cast unboxes the Integer stored as the tag during binding.
                    deleteListener.onDelete((int) v.getTag());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(inflater.inflate(R.layout.items_manage_type, parent, false));
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDelete;

        public TypeViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.items_manage_type_tvName);
            tvDelete = itemView.findViewById(R.id.items_manage_type_tvDelete);
        }
    }
}
