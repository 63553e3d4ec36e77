/*
 * Lists VIP plans from items. Each row shows a price, an optional struck-through old price, the
 * plan name and a check image. Tapping a card stores its position as the single selection, read
 * through getSelectedIndex, and notifyDataSetChanged rebinds every row so the check moves.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.VipChoicesEntity;
import com.vondear.rxtools.RxTextTool;

public class VipChoicesAdapter extends VLayoutBaseAdapter<VipChoicesEntity.DataBean> {

    public VipChoicesAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * -1 means no plan is chosen. The value is an adapter position, so it refers to whatever item
     * sits at that position, not to a plan id.
     */
    private int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipViewHolder vipViewHolder = (VipViewHolder) holder;
        VipChoicesEntity.DataBean dataBean = items.get(position);
        vipViewHolder.priceText.setText("￥" + dataBean.getPrice());
        // Null or empty old_price hides the view. GONE is set explicitly because a recycled holder
        // may still show an old price from another plan.
        if (!TextUtils.isEmpty(dataBean.getOld_price())) {
            vipViewHolder.oldPriceText.setVisibility(View.VISIBLE);
            RxTextTool.getBuilder("￥" + dataBean.getOld_price()).setStrikethrough().into(vipViewHolder.oldPriceText);
        } else {
            vipViewHolder.oldPriceText.setVisibility(View.GONE);
        }
        String name = dataBean.getName();
        vipViewHolder.unitText.setText(name);
        // Only the row whose position equals selectedIndex shows ic_checked; with -1 every row
        // shows unchecked_black.
        vipViewHolder.checkBox.setImageResource(selectedIndex == position ? R.mipmap.ic_checked : R.drawable.unchecked_black);
        vipViewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position stored is the one this row was bound with; notifyDataSetChanged
                // rebinds all rows so the previous check is cleared.
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipViewHolder(inflater.inflate(R.layout.items_vip_choices, parent, false));
    }


    class VipViewHolder extends RecyclerView.ViewHolder {
        View cardLayout;
        ImageView checkBox;
        TextView priceText;
        TextView oldPriceText;
        TextView unitText;
        public VipViewHolder(View view) {
            super(view);
            // ButterKnife.bind runs first, then every view field is assigned by hand with
            // findViewById, so these assignments decide which views the holder uses.
            ButterKnife.bind(this, view);
            cardLayout = view.findViewById(R.id.card_layout);
            priceText = (TextView) view.findViewById(R.id.tv_vip_fee);
            unitText = (TextView) view.findViewById(R.id.tv_vip_unit);
            oldPriceText = (TextView) view.findViewById(R.id.tv_old_fee);
            checkBox = (ImageView) view.findViewById(R.id.cb_vip);
        }
    }

}
