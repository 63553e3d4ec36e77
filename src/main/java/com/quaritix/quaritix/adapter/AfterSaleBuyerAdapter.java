/*
 * Binds the buyer's after-sale rows. onBindViewHolder reads each row's refund_status and decides
 * which of the three flag buttons (mTvFlag01 to mTvFlag03) show detail, delete, logistics,
 * evaluation or confirm-receipt actions, then wires their clicks. Confirm receipt is a chain: the
 * stored set_payment_pwd flag picks either the type 2 confirm dialog, which leads to
 * SetPayPasswordActivity, or the password dialog. The password dialog's finished input goes to
 * confirmReceipt and a store_confirm_goods_sales request. The confirm and password dialogs and the
 * request disposable are fields that onReset tears down.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.quaritix.quaritix.activity.LogisticsInfoActivity;
import com.quaritix.quaritix.activity.ReturnDetailBuyerActivity;
import com.quaritix.quaritix.activity.SetPayPasswordActivity;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.AfterSaleBean;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.widget.CommentDialog;
import com.quaritix.quaritix.widget.PayPasswordDialog;
import com.quaritix.quaritix.widget.PwdEditText;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

public class AfterSaleBuyerAdapter extends AfterSaleBaseAdapter {
    /**
     * Created lazily and reused. showConfirmDialog rewrites its title, content and sure listener
     * on each show, so the most recent caller's type and position decide what the sure button
     * does.
     */
    private RxDialogSureCancel confirmDialog;
    /**
     * Built once in the constructor from helper and token, which are read right after super() and
     * so hold whatever AfterSaleBaseAdapter's constructor left in them.
     */
    private CommentDialog evaluationDialog;
    private PayPasswordDialog passwordDialog;
    /**
     * Passed into RequestHelper.executeWithParams and replaced by its return value; onReset hands
     * it to disposeRequest so a pending confirm-receipt call is dropped.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Kept because PayPasswordDialog is shown through showWithListener, which takes a
     * FragmentManager.
     */
    private android.support.v4.app.FragmentManager fragmentManager;

    public AfterSaleBuyerAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, android.support.v4.app.FragmentManager fragmentManager) {
        super(context, layoutHelper);
        this.evaluationDialog = new CommentDialog(context, helper, token).create(null);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Lazily creates a single PayPasswordDialog and shows it with an empty tag. When input is
     * complete it dismisses the dialog first and then passes the typed password, with the position
     * captured when this method was called, to confirmReceipt.
     */
    private void showPasswordDialog(int position) {
        if (passwordDialog == null) {
            passwordDialog = new PayPasswordDialog();
        }
        passwordDialog.showWithListener(fragmentManager, "", new PwdEditText.OnTextInputListener() {
            @Override
            public void onInputComplete(String password) {
                passwordDialog.dismiss();
                confirmReceipt(password, position);
            }
        });
    }

    /**
     * Shows "退款详情" in highlightColor. A click records the row through setPosition and opens
     * ReturnDetailBuyerActivity with that row's return_id, the same target as the whole-row click
     * in onBindViewHolder.
     */
    private void bindDetailButton(StrokeColorText view, int position) {
        view.setText("退款详情");
        view.setVisibility(View.VISIBLE);
        view.setColor(highlightColor);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition(position);
                AfterSaleBean.DataBean dataBean = items.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("return_id", dataBean.getReturn_id());
                ActivityNavigator.startActivityWithExtras(context, ReturnDetailBuyerActivity.class, bundle);
            }
        });
    }

    /**
     * Sends token, return_id and pwd; return_id is an int turned into a string by concatenating it
     * with "". The helper dialog shown before the request is dismissed in both onError and
     * onSuccess, so either outcome closes it.
     */
    private void confirmReceipt(String payPwd, int position) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("return_id", items.get(position).getReturn_id() + "");
        params.put("pwd", payPwd);

        helper.showDialog("确认收货中");
        disposable = RequestHelper.executeWithParams(disposable, new JsonCallback<BaseEntity>("store_confirm_goods_sales") {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                helper.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity result) {
                helper.dismiss();
                showMessage(result.getClientMessage());
                if (result.getCode() != 8) {
                    showMessage(result.getClientMessage());
                }
            }
        }, params);
    }

    /**
     * Type 1 asks to delete and, on sure, calls deleteOrder(position, 1). Type 2 asks whether to
     * set a pay password and, on sure, opens SetPayPasswordActivity with FLAG 1001 through
     * RxActivityTool.skipActivity.
     */
    private void showConfirmDialog(final int type, final int position) {
        if (confirmDialog == null) {
            confirmDialog = new RxDialogSureCancel(context);
        }
        confirmDialog.setTitle("提示");
        if (type == 1) {
            confirmDialog.setContent("确认删除该订单吗?");
        } else if (type == 2) {
            confirmDialog.setContent("您还没设置支付密码，确认前去设置密码吗？");
        }
        confirmDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the chosen action runs, so it is already closed
                // when the delete starts or the next screen opens.
                confirmDialog.cancel();
                if (type == 1) { // remove record after sale
                    deleteOrder(position, 1);
                } else if (type == 2) { // go to set pay password
                    Bundle bundle = new Bundle();
                    bundle.putInt("FLAG", 1001);
                    RxActivityTool.skipActivity(context, SetPayPasswordActivity.class, bundle);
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
     * Makes the button visible as "删除记录". A click only opens the type 1 confirm dialog; the
     * deletion itself waits for the sure button.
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
     * The button is hidden when the row has no wuliu data. On click it does nothing while the
     * shipping name is empty. Otherwise it passes the goods cover, shipping_code as TRACES_NO,
     * wuliu_sn as TRACES_TYPE, the shipping name and a GOODS_SIZE of 1 to LogisticsInfoActivity.
     */
    private void bindLogisticsButton(StrokeColorText view, final int position) {
        final AllOrderBean.DataBean.WuliuBean logistics = items.get(position).getWuliu();
        view.setVisibility(logistics == null ? View.GONE : View.VISIBLE);
        view.setColor(Color.parseColor("#121213"));
        view.setText("查看物流");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AfterSaleBean.DataBean dataBean = items.get(position);
                AllOrderBean.DataBean.WuliuBean wuliu = dataBean.getWuliu();
                if (TextUtils.isEmpty(logistics.getShipping_name())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("GOODS_COVER", dataBean.getGood().getGoods_cover());
                bundle.putString("TRACES_NO", wuliu.getShipping_code());
                bundle.putString("TRACES_TYPE", wuliu.getWuliu_sn());
                bundle.putString("TRACES_NAME", wuliu.getShipping_name());
                bundle.putInt("GOODS_SIZE", 1);
                ActivityNavigator.startActivityWithExtras(context, LogisticsInfoActivity.class, bundle);
            }
        });
    }

    /**
     * After super.onReset, the pending request is disposed and helper and confirmDialog are
     * dropped, so the next showConfirmDialog builds a new dialog. A password dialog that was ever
     * created is dismissed and released. evaluationDialog is kept.
     */
    @Override
    public void onReset() {
        super.onReset();
        RequestHelper.disposeRequest(disposable);
        helper = null;
        confirmDialog = null;
        if (passwordDialog != null) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }
    }

    /**
     * super binds the common row content first; the switch then adds the action buttons. A
     * refund_status outside 1 to 9 adds none here. Example: status 5 gives flag 1 logistics, flag
     * 2 detail and flag 3 confirm receipt.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        AfterSaleViewHolder saleHolder = (AfterSaleViewHolder) holder;
        final AfterSaleBean.DataBean dataBean = items.get(position);
        switch (dataBean.getRefund_status()) {
            case 1:
            case 2:
            case 7:
            case 9:
                bindDetailButton(saleHolder.mTvFlag03, position);
                break;

            case 3:
                bindLogisticsButton(saleHolder.mTvFlag02, position);
                bindDetailButton(saleHolder.mTvFlag03, position);
                break;

            case 4: // 退款完成
                // With refund_type 3 and a good present, flag 1 holds delete and flag 2 holds detail,
                // which leaves flag 3 for evaluation. Otherwise delete and detail go on flags 2 and 3.
                if (dataBean.getRefund_type() == 3 && dataBean.getGood() != null) {
                    saleHolder.mTvFlag03.setVisibility(View.VISIBLE);
                    // When is_promotion is 1, flag 3 turns grey, shows "已" plus the evaluation
                    // name and loses its click listener. Any other value makes it open
                    // evaluationDialog with goods id, suppliers id, rec id and cate id, after
                    // calling setPosition.
                    if (dataBean.getIs_promotion() == 1) {
                        saleHolder.mTvFlag03.setColor(Color.GRAY);
                        saleHolder.mTvFlag03.setText("已" + dataBean.getGood().getEvalName());
                        saleHolder.mTvFlag03.setOnClickListener(null);
                    } else {
                        saleHolder.mTvFlag03.setText(dataBean.getGood().getEvalName());
                        saleHolder.mTvFlag03.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setPosition(position);
                                evaluationDialog.show(dataBean.getGood().getEvalName(), dataBean.getGood().getGoods_id(),
                                        dataBean.getSuppliers_id(), dataBean.getRec_id(), dataBean.getGood().getCate_id());
                            }
                        });
                    }
                    bindDeleteButton(saleHolder.mTvFlag01, position);
                    bindDetailButton(saleHolder.mTvFlag02, position);
                } else {
                    bindDeleteButton(saleHolder.mTvFlag02, position);
                    bindDetailButton(saleHolder.mTvFlag03, position);
                }
                break;

            case 5:
                bindLogisticsButton(saleHolder.mTvFlag01, position);
                bindDetailButton(saleHolder.mTvFlag02, position);
                saleHolder.mTvFlag03.setText("确认收货");
                saleHolder.mTvFlag03.setVisibility(View.VISIBLE);
                saleHolder.mTvFlag03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The set_payment_pwd flag is read from shared preferences at click time.
                        // false opens the type 2 prompt to set a password; true goes straight to
                        // password entry.
                        boolean hasPassword = RxSPTool.getBoolean(context, "set_payment_pwd");
                        if (!hasPassword) {
                            showConfirmDialog(2, position);
                        } else {
                            showPasswordDialog(position);
                        }
                    }
                });
                break;

            case 6:
            case 8:
                bindDeleteButton(saleHolder.mTvFlag02, position);
                bindDetailButton(saleHolder.mTvFlag03, position);
                break;

        }

        // The whole row opens the buyer detail screen for every status, whichever buttons were
        // bound above.
        saleHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition(position);
                AfterSaleBean.DataBean dataBean = items.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("return_id", dataBean.getReturn_id());
                ActivityNavigator.startActivityWithExtras(context, ReturnDetailBuyerActivity.class, bundle);
            }
        });
    }
}
