/*
 * Shows one payment-method row while visible is true and keeps the chosen method in selectedIndex,
 * which callers read through getSelectedIndex. Clicking a method's layout stores its code and
 * calls notifyDataSetChanged. The rebind then redraws every check image from checkBoxes against
 * that code.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;

public class PayTypesAdapter extends VLayoutBaseAdapter {
    public PayTypesAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    private boolean visible = false;
    // 1 = balance, 2 = alipay, 3 = wechat
    private int selectedIndex = -1;

    /**
     * Does not notify the adapter; the caller must refresh it for the changed item count (0 or 1)
     * to show.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayTypeViewHolder(inflater.inflate(R.layout.items_pay_types, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PayTypeViewHolder typeViewHolder = (PayTypeViewHolder) holder;

        // Index i in checkBoxes matches code i + 1. With selectedIndex 2, only i = 1 (alipayCheck)
        // gets ic_checked, and balance and wechat get unchecked_black.
        for (int i = 0; i < typeViewHolder.checkBoxes.length; i++) {
            ImageView v = typeViewHolder.checkBoxes[i];
            v.setImageResource(selectedIndex == (i + 1) ? R.mipmap.ic_checked : R.drawable.unchecked_black);
        }

        // Each layout stores a fixed code and rebinds, so a second click on the same method leaves
        // it selected.
        typeViewHolder.alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                notifyDataSetChanged();
            }
        });
        typeViewHolder.balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                notifyDataSetChanged();
            }
        });
        typeViewHolder.wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 3;
                notifyDataSetChanged();
            }
        });
    }


    class PayTypeViewHolder extends RecyclerView.ViewHolder {

        ImageView alipayCheck;
        ImageView wechatCheck;
        ImageView balanceCheck;
        View alipayLayout;
        View wechatLayout;
        View balanceLayout;
        ImageView[] checkBoxes;

        public PayTypeViewHolder(View view) {
            super(view);
            alipayCheck = (ImageView) view.findViewById(R.id.ck_alipay);
            wechatCheck = (ImageView) view.findViewById(R.id.ck_wechat);
            balanceCheck = (ImageView) view.findViewById(R.id.ck_balance);

            alipayLayout = view.findViewById(R.id.alipay_layout);
            wechatLayout = view.findViewById(R.id.wechat_layout);
            balanceLayout = view.findViewById(R.id.balance_layout);

            // The order balance, alipay, wechat must match codes 1, 2 and 3 set by the click
            // listeners, or the wrong box gets the check.
            checkBoxes = new ImageView[]{ balanceCheck, alipayCheck, wechatCheck };
        }
    }

}
