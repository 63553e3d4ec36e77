/*
 * Two-option dialog that sets saleType to 0 for the first option and 1 for the second, swapping
 * the checked icon to match. The caller handles confirmation: it sets the confirm listener and
 * reads getSaleType, and resetSelection restores option 0. Construction reads "user_type" from
 * shared preferences and then calls onUserTypeLoaded, an empty hook for subclasses.
 */
package com.quaritix.quaritix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.vondear.rxtools.RxSPTool;

public class SaleTypeDialog extends Dialog {
    private View cancelButton;
    private View sureButton;
    private View canSaleView;
    private View canNotSaleView;
    private ImageView allowIcon;
    private ImageView denyIcon;
    private TextView saleText;

    private int userType;
    /**
     * The default 0 matches the first option's checked state.
     */
    private int saleType = 0;

    public SaleTypeDialog(Context context, int themeResId) {
        super(context,themeResId);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_select_sale);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureButton = findViewById(R.id.tv_sure);
        allowIcon = findViewById(R.id.select_img_1);
        denyIcon = findViewById(R.id.select_img_2);
        canSaleView = findViewById(R.id.can_sale_click);
        canNotSaleView = findViewById(R.id.can_not_sale_click);
        saleText = findViewById(R.id.sale_tv);

        userType = RxSPTool.getInt(getContext(),"user_type");
        // This call happens inside the constructor, so an override runs before the subclass's own
        // field initializers.
        onUserTypeLoaded();
        canSaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saleType = 0;
                allowIcon.setImageResource(R.mipmap.ic_checked);
                denyIcon.setImageResource(R.drawable.unchecked_black);
            }
        });
        canNotSaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saleType = 1;
                allowIcon.setImageResource(R.drawable.unchecked_black);
                denyIcon.setImageResource(R.mipmap.ic_checked);
            }
        });
    }

    // 默认为空
    public void onUserTypeLoaded() {
    }

    public int getSaleType() {
        return saleType;
    }

    /**
     * Replaces the confirm button's listener and does not dismiss by itself; returns this so calls
     * can be chained.
     */
    public SaleTypeDialog setConfirmListener(View.OnClickListener listener) {
        sureButton.setOnClickListener(listener);
        return this;
    }

    public void resetSelection() {
        saleType = 0;
        allowIcon.setImageResource(R.mipmap.ic_checked);
        denyIcon.setImageResource(R.drawable.unchecked_black);
    }
}
