/*
 * Lists account bill entries in a vlayout section, one row per BillEntity.DataBean in items. Each
 * row shows an outgoing or incoming icon chosen from the entry's type text, along with the type
 * itself, the formatted change time and the price string. Dividers are toggled by position, so
 * only the first row draws a top line and the last row draws no bottom line.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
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
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.BillEntity;
import com.quaritix.quaritix.utils.DateFormatter;

public class BillAdapter extends VLayoutBaseAdapter<BillEntity.DataBean> {
    public BillAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BillViewHolder bHolder = (BillViewHolder) holder;
        // Only position 0 shows the top divider: with 3 items, rows 0, 1 and 2 set it visible,
        // gone, gone.
        if (position == 0) {
            bHolder.vDivide.setVisibility(View.VISIBLE);
        } else {
            bHolder.vDivide.setVisibility(View.GONE);
        }
        // The bottom divider is hidden on the last row only: with 3 items, row 2 hides it and rows
        // 0 and 1 show it. With a single item, row 0 shows the top divider and hides the bottom
        // one.
        if (position == items.size() - 1) {
            bHolder.vDivideBottom.setVisibility(View.GONE);
        } else {
            bHolder.vDivideBottom.setVisibility(View.VISIBLE);
        }
        BillEntity.DataBean entity = items.get(position);
        entity.getStatus();
        String type = entity.getType();

        // TextUtils.equals is null-safe, so a null type falls to the else branch and gets the
        // ic_account_enter icon.
        if (TextUtils.equals(type, "支出")) {
            bHolder.mIvHead.setImageResource(R.mipmap.ic_account_out);
        } else {
            bHolder.mIvHead.setImageResource(R.mipmap.ic_account_enter);
        }
        bHolder.mTvType.setText(type);
        // The raw change time is formatted by DateFormatter.formatFullDateTime, while the price
        // string is shown as given.
        bHolder.mTvDate.setText(DateFormatter.formatFullDateTime(entity.getChange_time()));
        bHolder.mTvMoney.setText(entity.getPrice());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillViewHolder(inflater.inflate(R.layout.items_bill, parent, false));
    }

    class BillViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_divide)
        View vDivide;
        @BindView(R.id.view_divide_bottom)
        View vDivideBottom;
        @BindView(R.id.ivHead)
        ImageView mIvHead;
        @BindView(R.id.tvType)
        TextView mTvType;
        @BindView(R.id.tvDate)
        TextView mTvDate;
        @BindView(R.id.tvMoney)
        TextView mTvMoney;

        public BillViewHolder(View itemView) {
            super(itemView);
            // Binding here fills all six fields before onBindViewHolder reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}
