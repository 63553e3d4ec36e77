/*
 * Shows a buyer's unpaid orders as one flat list in which each order takes a header row with a
 * user's nickname, one row per goods item, and a footer row with the total and the action buttons.
 * Every row uses one layout, and the view type decides which section shows. Footer buttons lead to
 * cancel, delete or pay, each through a shared confirm dialog or payment-method dialog and then a
 * network request whose callback edits items and redraws. Paying with type 1 first asks for a
 * six-character password, while types 2 and 3 post at once. Order-level edits find an order's rows
 * by counting back from its footer, so header, goods and footer rows must stay contiguous.
 */
package com.quaritix.quaritix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.LayoutHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.OrderDetailBuyerActivity;
import com.quaritix.quaritix.activity.SetPayPasswordActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.AlipayUnifiedOrderEntity;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.entity.request.BalancePayBean;
import com.quaritix.quaritix.entity.request.BaseOrderBean;
import com.quaritix.quaritix.entity.request.CancelOrderEntity;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.entity.request.WeChatUnifiedOrderEntity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.GlobalState;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.WeChatPayHelper;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.widget.PayPasswordDialog;
import com.quaritix.quaritix.widget.PwdEditText;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.interfaces.OnRequestListener;
import com.vondear.rxtools.module.alipay.AliPayTools;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * items holds mixed BaseOrderBean subtypes. getViewType of each item decides the cast: 0 goods, 1
 * user header, 2 order footer.
 */
public class BuyWaitForPayAdapter extends VLayoutBaseAdapter<BaseOrderBean> {


    private LoadingDialog payMethodDialog;
    private PayPasswordDialog pwdDialog;
    private RxDialogSureCancel sureCancelDialog;
    private LoadingDialog loadingDialog;
    /**
     * Pay type chosen in the payment-method dialog, stored as 1 to 3, and -1 until the first
     * choice. The password dialog's listener reads it when input completes.
     */
    private int payMethod = -1;
    /**
     * There is one disposable per request kind, so a new request of a kind can dispose the
     * previous one, and onReset can end all three.
     */
    private Disposable cancelOrderDisposable;
    private Disposable payDisposable;
    private Disposable deleteOrderDisposable;
    private FragmentManager fragmentManager;
    /**
     * Holds the Unbinder of the most recently created view holder; each new holder replaces it.
     */
    private Unbinder unbinder;
    private IWXAPI wxApi;
    /**
     * Set to 1 in the constructor and not changed in this class. It picks the header status text
     * and is passed to the order detail screen.
     */
    private int orderStatus;

    public BuyWaitForPayAdapter(Context mContext, LayoutHelper mLayoutHelper, FragmentManager fragmentManager) {
        super(mContext, mLayoutHelper);
        loadingDialog = new LoadingDialog(mContext);
        this.orderStatus = 1;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Reuses one PayPasswordDialog and attaches a fresh listener on each call, so the listener
     * carries this call's orderId and position. Only input of exactly six characters triggers
     * payment; any other length is ignored and the dialog stays open.
     */
    private void showPwdDialog(int orderId, final  int position){
        if (pwdDialog == null) {
            pwdDialog = new PayPasswordDialog();
        }
        pwdDialog.showWithListener(fragmentManager,PayPasswordDialog.class.getName(), new PwdEditText.OnTextInputListener() {
            @Override
            public void onInputComplete(String content) {
                if (content.length() == 6) {
                    // Casts context to Activity, so this path needs the adapter to be built with
                    // an Activity context.
                    RxKeyboardTool.hideSoftInput((Activity) context);
                    pwdDialog.dismiss();
                    payWithPassword(orderId, payMethod, content, position);
                }
            }
        });
    }
    /**
     * Posts to pay_gateway with the order id and pay type; pwd is empty for types 2 and 3. Any
     * earlier pay request still running is disposed first, so only the latest one reaches the
     * handlers. The callback's first argument is parsed as the response body on success and shown
     * as a message on failure.
     */
    private void payWithPassword(int orderId, final int payType, String pwd, final int position) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("pay_type", String.valueOf(payType));
        params.put("pwd", pwd);
        params.put("order_ids", String.valueOf(orderId));
        RequestHelper.disposeRequest(payDisposable);
        loadingDialog.showDialog("支付中");
        payDisposable = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String api, boolean success) {
                        loadingDialog.dismiss();
                        if (success) {
                            //1余额 2支付宝 3微信
                            if (payType == 1) {
                                handleBalancePay(api, position);
                            } else if (payType == 2) {
                                handleAlipayPay(api, position);
                            } else if (payType == 3) {
                                // The WeChat handler gets the order id rather than the row
                                // position, and it leaves the list unchanged.
                                handleWeChatPay(api, orderId);
                            }
                        } else {
                            showMessage(api);
                        }

                    }
                }).postRequest(params,"pay_gateway");
    }

    /**
     * Turns the given footer button into a delete action. The click reads items at position when
     * it happens, and it asks for confirmation with dialog type 3 before deleting.
     */
    private void bindDeleteButton(StrokeColorText tvDelete, final int position) {
        tvDelete.setVisibility(View.VISIBLE);
        tvDelete.setText("删除订单");
        tvDelete.setOnClickListener(v -> {
            BaseOrderBean bean = items.get(position);
            OrderBean.DataBean order = (OrderBean.DataBean) bean;
            showSureCancelDialog(order.getOrder_id(), 3, position);
        });
    }

    //显示取消确认
    private void showSureCancelDialog(int orderId, int dialogType, int position) {
        // One dialog instance serves all three confirmations. Its content and sure listener are
        // set again on every call, so the previous call's order and type don't carry over. Type 1
        // opens the pay-password setup screen and ignores orderId and position, type 2 cancels and
        // type 3 deletes.
        if (sureCancelDialog == null) {
            sureCancelDialog = new RxDialogSureCancel(context);
        }
        sureCancelDialog.setTitle("提示");
        if (dialogType == 1) {
            sureCancelDialog.setContent("您还没设置支付密码，确认前去设置密码吗？");
        } else if (dialogType == 2) {
            sureCancelDialog.setContent("确认取消该订单吗?");
        } else if (dialogType == 3) {
            sureCancelDialog.setContent("确认删除该订单吗?");
        }
        sureCancelDialog.getSureView().setOnClickListener(v -> {
            sureCancelDialog.cancel();
            if (dialogType == 2) {
                cancelOrder(orderId, position);
            } else if (dialogType == 3) {
                deleteOrder(orderId, position);
            } else if (dialogType == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 1001);
                ActivityNavigator.startActivityWithExtras(context, SetPayPasswordActivity.class, bundle);
            }
        });
        sureCancelDialog.getCancelView().setOnClickListener(v -> sureCancelDialog.cancel());
        sureCancelDialog.show();
    }

    //显示支付方式
    private void showPayMethodDialog(final int orderId, final int position) {
        // Created on first use with the payment-selection layout, then reused.
        if (payMethodDialog == null) {
            payMethodDialog = new LoadingDialog(context, R.layout.dialog_select_payment);
        }
        payMethodDialog.showPaymentDialog(new LoadingDialog.PaymentSelectListener() {
            @Override
            public void onCloseClick() {
                payMethodDialog.dismiss();
            }

            @Override
            public void onPaymentSelected(int payType) {
                payMethodDialog.dismiss();
                // The dialog index is shifted by one to get the pay type sent to the server. Index
                // 0 becomes 1, which routes to handleBalancePay; index 1 becomes 2 and index 2
                // becomes 3.
                payMethod = payType + 1;
                if (payType == 0) {
                    //检查是否设置支付密码
                    boolean isPaySafe = RxSPTool.getBoolean(context, "set_payment_pwd");
                    if (!isPaySafe) {
                        showSureCancelDialog(0, 1, 0);
                    } else {
                        showPwdDialog(orderId, position);
                    }
                } else {
                    payMethod = payType + 1;
                    // The other types are posted right away with an empty password.
                    payWithPassword(orderId, payMethod, "", position);
                }
            }
        });

    }

    /**
     * Parses the pay response and, when the code is 8 and Alipay is installed, starts Alipay with
     * the order string from data.alipay. Any other code or a failed parse does nothing here, and
     * no row is removed until Alipay reports success.
     */
    private void handleAlipayPay(String entity, int position) {
        AlipayUnifiedOrderEntity payEntity = AppHelper.parseJson(entity, AlipayUnifiedOrderEntity.class);
        if (payEntity != null && payEntity.getCode() == 8) {
            if (AliPayTools.checkAliPayInstalled(context)) {
                AliPayTools.startAlipay((Activity) context, payEntity.getData().getAlipay(), new OnRequestListener() {
                    @Override
                    public void onSuccess(String success) {
                        // position is the order's footer row, and counting back by the goods count
                        // plus one reaches its header. For a footer at 5 with 3 goods,
                        // startPosition is 1 and rows 1 to 5 are removed. Rows are collected first
                        // and removed together, because removing by index inside the loop would
                        // shift the later indices.
                        OrderBean.DataBean order = (OrderBean.DataBean) items.get(position);
                        int allSize = order.getGoods().size();
                        int startPosition = position - allSize - 1;
                        List<BaseOrderBean> deleteList = new ArrayList<>();
                        for (int i = startPosition; i <= position; i++) {
                            BaseOrderBean itemOne = items.get(i);
                            deleteList.add(itemOne);
                        }
                        items.removeAll(deleteList);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            } else {
                showMessage("请先安装支付宝");
            }
        }
    }

    /**
     * Unlike the other two handlers, this one keeps the order's rows after sending the request. A
     * code other than 8, or missing data, shows the server's client message; a failed parse shows
     * nothing.
     */
    private void handleWeChatPay(String entity, int orderId) {
        WeChatUnifiedOrderEntity payEntity = AppHelper.parseJson(entity, WeChatUnifiedOrderEntity.class);
        if (payEntity != null) {
            if (payEntity.getCode() == 8 && payEntity.getData() != null) {
                if (WeChatPayHelper.isWeChatPaySupported(wxApi)) {
//                    保存订单号
                    GlobalState.getInstance().setOrderIds(orderId + "");
                    WeChatPayHelper.sendWeChatPay(wxApi, payEntity.getData());
                } else {
                    showMessage("未找到微信客户款");
                }
            } else {
                showMessage(payEntity.getClientMessage());
            }
        }
    }

    /**
     * On code 8, removes the paid order's rows with the same count-back range as the Alipay
     * success path and then shows a success message. Any other code shows the server's client
     * message.
     */
    private void handleBalancePay(String entity, int position) {
        BalancePayBean payBean = AppHelper.parseJson(entity, BalancePayBean.class);
        if (payBean != null) {
            if (payBean.getCode() == 8) {
                OrderBean.DataBean order = (OrderBean.DataBean) items.get(position);
                int allSize = order.getGoods().size();
                int startPosition = position - allSize - 1;
                List<BaseOrderBean> deleteList = new ArrayList<>();
                for (int i = startPosition; i <= position; i++) {
                    BaseOrderBean itemOne = items.get(i);
                    deleteList.add(itemOne);
                }
                items.removeAll(deleteList);
                notifyDataSetChanged();
                showMessage("支付成功");
            } else {
                showMessage(payBean.getClientMessage());
            }
        }
    }

    /**
     * Sends the cancel request for one order. When the response carries pay status 2, it marks the
     * order's rows with that status instead of removing them. After the redraw, the header
     * switches from the orderStatus text to its fixed status-2 text, and the footer replaces pay
     * and cancel with a delete button.
     */
    private void cancelOrder(int orderId, final int position) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("order_id", String.valueOf(orderId));
        RequestHelper.disposeRequest(cancelOrderDisposable);
        loadingDialog.showDialog("正在取消");
        cancelOrderDisposable = RequestHelper
                .executeWithParams(cancelOrderDisposable, new JsonCallback<CancelOrderEntity>("store_cancel_order") {

                    @Override
                    public void onError(int responseCode, String message) {
                        // The base onError runs first, then the loading dialog closes, so it also
                        // closes on failures.
                        super.onError(responseCode, message);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(CancelOrderEntity responseBean) {
                        loadingDialog.dismiss();
                        if (responseBean.getCode() == 8) {
                            int payStatus = responseBean.getData().getPay_status();
                            if (payStatus == 2) {
                                BaseOrderBean bean = items.get(position);
                                OrderBean.DataBean order = (OrderBean.DataBean) bean;
                                int allSize = order.getGoods().size();
                                int startPosition = position - allSize - 1;
                                // Marks header, goods and footer rows alike, using the count-back
                                // range. The header's flag drives the status text and the footer's
                                // flag drives the buttons.
                                for (int i = startPosition; i <= position; i++) {
                                    BaseOrderBean itemOne = items.get(i);
                                    itemOne.setPay_status(2);
                                }
                                notifyDataSetChanged();
                            }
                        } else {
                            showMessage(responseBean.getClientMessage());
                        }
                    }
                }, params);
    }

    /**
     * Deletes one order through RequestHelper.deleteContent, which receives the previous
     * disposable; no loading dialog is shown. On code 8 the order's rows are removed with the same
     * count-back range as the pay paths.
     */
    private void deleteOrder(int orderId, final int position) {
        deleteOrderDisposable = RequestHelper
                .deleteContent(deleteOrderDisposable, token, new JsonCallback<BaseEntity>("store_del_order") {

                    @Override
                    public void onSuccess(BaseEntity responseBean) {
                        if (responseBean.getCode() == 8) {
                            BaseOrderBean bean = items.get(position);
                            OrderBean.DataBean order = (OrderBean.DataBean) bean;
                            int allSize = order.getGoods().size();
                            int startPosition = position - allSize - 1;
                            List<BaseOrderBean> deleteList = new ArrayList<>();
                            for (int i = startPosition; i <= position; i++) {
                                BaseOrderBean itemOne = items.get(i);
                                deleteList.add(itemOne);
                            }
                            items.removeAll(deleteList);
                            notifyDataSetChanged();
                        } else {
                            showMessage(responseBean.getClientMessage());
                        }
                    }
                }, String.valueOf(orderId), 1, 1);
    }

    /**
     * Supplies the WeChat API object that handleWeChatPay passes to WeChatPayHelper, and returns
     * this adapter for chaining.
     */
    public BuyWaitForPayAdapter setWxApi(IWXAPI wxApi) {
        this.wxApi = wxApi;
        return this;
    }

    @Override
    public void onReset() {
        // Ends pending requests so their callbacks no longer touch items or dialogs after reset.
        // The loading dialog is closed and kept; the other dialogs are dropped and rebuilt on next use.
        RequestHelper.disposeRequest(cancelOrderDisposable);
        RequestHelper.disposeRequest(deleteOrderDisposable);
        RequestHelper.disposeRequest(payDisposable);
        loadingDialog.dismiss();
        sureCancelDialog = null;
        if (pwdDialog != null) {
            pwdDialog.dismiss();
            pwdDialog = null;
        }
        // Only the binder stored last is released here.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BoughtViewHolder viewHolder = (BoughtViewHolder) holder;
        // The top divider shows only above the first row, and the bottom divider on every row but
        // the last. With a single item, both rules apply to the same row.
        if (position == 0) {
            viewHolder.vDivideTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vDivideTop.setVisibility(View.GONE);
        }
        if (position == items.size() - 1) {
            viewHolder.vDivideBottom.setVisibility(View.GONE);
        } else {
            viewHolder.vDivideBottom.setVisibility(View.VISIBLE);
        }
        final BaseOrderBean bean = items.get(position);
        switch (bean.getViewType()) {
            case 0: {
                OrderBean.DataBean.GoodsBean goodsBean = (OrderBean.DataBean.GoodsBean) bean;
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.footerView.setVisibility(View.GONE);
                viewHolder.headerView.setVisibility(View.GONE);
                ImageLoadUtils.loadImage(context,goodsBean.getGoods_cover(),viewHolder.mIvGoodsCover);
                viewHolder.mTvGoodsName.setText(goodsBean.getGoods_name());
                String attr = goodsBean.getGoods_attr();
                viewHolder.mTvGoodsContent.setText(attr);
                // For shop price 12.5 and number 2, the text reads ￥12.5元 x2.
                viewHolder.mTvGoodsPrice.setText("￥" + goodsBean.getShop_price() + "元"+" x"+goodsBean.getGoods_number()+"");
                break;
            }
            case 1: {
                AllOrderBean.DataBean.UserBean user = (AllOrderBean.DataBean.UserBean) bean;
                viewHolder.contentView.setVisibility(View.GONE);
                viewHolder.footerView.setVisibility(View.GONE);
                viewHolder.headerView.setVisibility(View.VISIBLE);
                int payStatus = user.getPay_status();
                if (payStatus == 2) {
                    viewHolder.mTvSaleStatus.setText("订单已取消");
                } else {
                    // Headers with pay status 2 get a fixed text, and all others get AppHelper's
                    // text for orderStatus.
                    viewHolder.mTvSaleStatus.setText(AppHelper.getOrderStatusText(orderStatus));
                }
                viewHolder.mTvNickName.setText(user.getNickname());
                break;
            }
            case 2: {
                viewHolder.footerView.setVisibility(View.VISIBLE);
                viewHolder.headerView.setVisibility(View.GONE);
                viewHolder.contentView.setVisibility(View.GONE);
                // All three flags are hidden first and then flag03 is shown, so a recycled footer
                // never keeps a button left over from another order. flag01 stays hidden in every
                // case.
                viewHolder.mTvFlag02.setVisibility(View.GONE);
                viewHolder.mTvFlag03.setVisibility(View.GONE);
                viewHolder.mTvFlag01.setVisibility(View.GONE);
                OrderBean.DataBean order = (OrderBean.DataBean) bean;
                viewHolder.mTvTotalFee.setText("共计：" + order.getTotal_amount() + "元");
                viewHolder.mTvFlag03.setVisibility(View.VISIBLE);
                // Footers with pay status 2 offer only delete on flag03. Others offer pay on
                // flag03 and cancel on flag02. Listeners are set on each bind, replacing the
                // recycled holder's old ones.
                if (order.getPay_status() == 2) {
                    viewHolder.mTvFlag02.setVisibility(View.GONE);
                    bindDeleteButton(viewHolder.mTvFlag03, position);
                } else {
                    viewHolder.mTvFlag03.setText("立即支付");
                    viewHolder.mTvFlag02.setText("取消订单");
                    viewHolder.mTvFlag02.setVisibility(View.VISIBLE);
                    //主动取消订单
                    viewHolder.mTvFlag02.setOnClickListener(v -> showSureCancelDialog(order.getOrder_id(), 2, position));
                    //立即支付
                    viewHolder.mTvFlag03.setOnClickListener(v -> showPayMethodDialog(order.getOrder_id(), position));
                }
                break;
            }
            default:
                break;
        }
        // Set on every row, but contentView is visible only on goods rows, so only goods rows can
        // open the order detail with their order id.
        viewHolder.contentView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("order_status", orderStatus);
            bundle.putInt("order_id", bean.getOrder_id());
            ActivityNavigator.startActivityWithExtras(context, OrderDetailBuyerActivity.class, bundle);
        });

        // The cast assumes a header row. headerView is visible only on header rows, so no other
        // row can receive this click.
        viewHolder.headerView.setOnClickListener(v -> {
            Bundle data = new Bundle();
            data.putInt("PERSON_ID", ((AllOrderBean.DataBean.UserBean) bean).getClient_user_id());
            int user_type = ((AllOrderBean.DataBean.UserBean) bean).getUser_type();
            data.putInt("USER_TYPE", user_type);
            Intent intent = new Intent(context, LookOthersInfoActivity.class);
            intent.putExtras(data);
            context.startActivity(intent);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every view type, and onBindViewHolder picks which section shows.
        View view = inflater.inflate(R.layout.items_bought_order, parent, false);
        return new BoughtViewHolder(view);
    }

    /**
     * An inner class, so its constructor can write the adapter's unbinder field.
     */
    class BoughtViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvGoodsContent)
        TextView mTvGoodsContent;
        @BindView(R.id.tvGoodsName)
        TextView mTvGoodsName;
        @BindView(R.id.tvGoodsPrice)
        TextView mTvGoodsPrice;
        @BindView(R.id.tvTotalFee)
        TextView mTvTotalFee;
        @BindView(R.id.tvBoughtStatus)
        TextView mTvSaleStatus;
        @BindView(R.id.items_bought_order_tvFlag01)
        StrokeColorText mTvFlag01;
        @BindView(R.id.items_bought_order_tvFlag02)
        StrokeColorText mTvFlag02;
        @BindView(R.id.itmes_bought_order_tvFlag03)
        StrokeColorText mTvFlag03;
        @BindView(R.id.items_bought_order_llGoodsInfoRoot)
        LinearLayout contentView;
        @BindView(R.id.view_divide_top)
        View vDivideTop;
        @BindView(R.id.view_divide_bottom)
        View vDivideBottom;
        @BindView(R.id.layout_header)
        View headerView;
        @BindView(R.id.layout_footer)
        View footerView;
        @BindView(R.id.ivHead)
        ImageView mIvHead;
        @BindView(R.id.tvNickname)
        TextView mTvNickName;
        @BindView(R.id.tvApplyRefund)
        TextView mTvApplyRefund;
        @BindView(R.id.tvContactSeller)
        TextView mTvContactSeller;
        @BindView(R.id.ivGoodsCover)
        ImageView mIvGoodsCover;

        public BoughtViewHolder(View itemView) {
            super(itemView);
            // Each new holder overwrites the adapter's unbinder, so onReset can release only the
            // last holder's bindings.
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
