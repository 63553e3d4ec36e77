/*
 * Binds the seller's after-sale rows on the same base adapter as the buyer side. Each row gets the
 * seller head icon, and its review button opens ReturnDetailSellerActivity. Statuses 4 and 8 get
 * delete and review buttons, with status 4's review label replaced by "退款完成". Statuses 1, 2, 3, 5,
 * 6, 7 and 9 get logistics and review. Delete goes through the shared confirm dialog and calls
 * deleteOrder with 2 as its second argument.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.ReturnDetailSellerActivity;
import com.quaritix.quaritix.entity.request.AfterSaleBean;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.view.StrokeColorText;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

public class AfterSaleSellerAdapter extends AfterSaleBaseAdapter {
    /**
     * Created lazily on first delete and reused afterwards; onReset sets it to null so a new one
     * is built next time.
     */
    private RxDialogSureCancel confirmDialog;
    private io.reactivex.disposables.Disposable disposable;

    public AfterSaleSellerAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Labelled "退款审核" in highlightColor. A click records the row with setPosition and opens
     * ReturnDetailSellerActivity with the row's return_id.
     */
    private void bindDetailButton(StrokeColorText view, int position) {
        view.setText("退款审核");
        view.setVisibility(View.VISIBLE);
        view.setColor(highlightColor);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition(position);
                AfterSaleBean.DataBean dataBean = items.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("return_id", dataBean.getReturn_id());
                ActivityNavigator.startActivityWithExtras(context, ReturnDetailSellerActivity.class, bundle);
            }
        });
    }

    /**
     * Only type 1 sets content and acts. Its sure button cancels the dialog and then calls
     * deleteOrder(position, 2); cancel just closes it.
     */
    private void showConfirmDialog(final int type, final int position) {
        if (confirmDialog == null) {
            confirmDialog = new RxDialogSureCancel(context);
        }
        confirmDialog.setTitle("提示");
        if (type == 1) {
            confirmDialog.setContent("确认删除该订单吗?");
        }
        confirmDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
                if (type == 1) { // remove record after sale
                    deleteOrder(position, 2);
                }
            }
        });
        confirmDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
            }
        });
        confirmDialog.show();
    }

    /**
     * Shows the "查看物流" button in #121213 only when the row has wuliu data, and hides it otherwise.
     */
    private void bindLogisticsButton(StrokeColorText view, final int position) {
        AllOrderBean.DataBean.WuliuBean logistics = items.get(position).getWuliu();
        view.setVisibility(logistics == null ? View.GONE : View.VISIBLE);
        view.setColor(Color.parseColor("#121213"));
        view.setText("查看物流");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Makes the button visible as "删除记录"; a click opens the type 1 confirm dialog, and deletion
     * waits for its sure button.
     */
    private void bindDeleteButton(StrokeColorText view, final int position) {
        view.setVisibility(View.VISIBLE);
        view.setText("删除记录");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(1, position);
            }
        });
    }

    /**
     * Disposes any request held in disposable and drops helper and confirmDialog.
     */
    @Override
    public void onReset() {
        RequestHelper.disposeRequest(disposable);
        helper = null;
        confirmDialog = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        AfterSaleViewHolder saleHolder = (AfterSaleViewHolder) holder;
        // The head icon is set on every bind because holders are recycled and the base bind may
        // have drawn something else.
        saleHolder.mIvHead.setImageResource(R.drawable.mysale_head_icon);
        AfterSaleBean.DataBean dataBean = items.get(position);
        switch (dataBean.getRefund_status()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
                bindLogisticsButton(saleHolder.mTvFlag02, position);
                bindDetailButton(saleHolder.mTvFlag03, position);
                break;

            case 4: // 退款完成
                bindDeleteButton(saleHolder.mTvFlag02, position);
                bindDetailButton(saleHolder.mTvFlag03, position);
                // bindDetailButton has already set the text, color and click; only the label is
                // replaced, so the button still opens the seller review screen.
                saleHolder.mTvFlag03.setText("退款完成");
                break;

            case 8:
                bindDeleteButton(saleHolder.mTvFlag02, position);
                bindDetailButton(saleHolder.mTvFlag03, position);
                break;

        }
        // Unlike the review button, the row click opens the seller detail screen without calling
        // setPosition.
        saleHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AfterSaleBean.DataBean dataBean = items.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("return_id", dataBean.getReturn_id());
                ActivityNavigator.startActivityWithExtras(context, ReturnDetailSellerActivity.class, bundle);
            }
        });
    }
}
