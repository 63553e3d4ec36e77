/*
 * Shows one buyer order and the actions the buyer can take on it. The order is reloaded from the
 * server on each pull-to-refresh and bound into header text, a goods list and up to three action
 * buttons. Each button's label and click behaviour depend on the order status passed in the intent
 * and on flags in the response. Actions go through confirm, payment-method or pay-password dialogs
 * before their requests are sent. Successful actions post an OrderRefreshBuyerEvent and then
 * either reload this screen or finish it. The cached orderDetail is read by most click handlers,
 * and one disposable per request kind is released in onDestroy.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.linearlistview.LinearListView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.OrderGoodsAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.OrderRefreshBuyerEvent;
import com.quaritix.quaritix.entity.request.AlipayUnifiedOrderEntity;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.entity.request.BalancePayBean;
import com.quaritix.quaritix.entity.request.CancelOrderEntity;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.entity.request.OrderDetailEntity;
import com.quaritix.quaritix.entity.request.WeChatUnifiedOrderEntity;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.WeChatPayHelper;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.widget.CommentDialog;
import com.quaritix.quaritix.widget.PayPasswordDialog;
import com.quaritix.quaritix.widget.PwdEditText;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.interfaces.OnRequestListener;
import com.vondear.rxtools.module.alipay.AliPayTools;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailBuyerActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.tvNickname)
    TextView mTvNickName;
    @BindView(R.id.tvOrderStatus)
    TextView mTvOrderStatus;
    @BindView(R.id.tvUserName)
    TextView mTvUserName;
    @BindView(R.id.tvPhone)
    TextView mTvPhone;
    @BindView(R.id.tvAddress)
    TextView mTvAddress;
    @BindView(R.id.more_tv)
    TextView moreTv;
    @BindView(R.id.tvTotalFee)
    TextView mTvTotalFee;
    @BindView(R.id.items_bought_order_tvExtend)
    StrokeColorText mTvFlag01;
    @BindView(R.id.items_bought_order_tvLogistics)
    StrokeColorText mTvFlag02;
    @BindView(R.id.itmes_bought_order_tvOrderStatus)
    StrokeColorText mTvFlag03;
    @BindView(R.id.list_view)
    LinearListView listView;

    /**
     * Sent as order_id for status-1 orders and as rec_id for every other status (load, confirm
     * receipt, refund intent); -1 when the intent has no extra.
     */
    private int orderId = -1;
    /**
     * Read once from the intent and never updated from the server response; it picks request
     * parameters, the button layout and which refresh events this screen reacts to.
     */
    private int orderStatus = -1;
    // 1:余额 2:支付宝 3:微信
    private int payType = -1;
    private IWXAPI wxApi;
    private LoadingDialog loadingDialog;
    private RxDialogSureCancel sureCancelDialog;
    /**
     * A separate LoadingDialog inflated with the payment-selection layout, created on first use
     * and reused afterwards.
     */
    private LoadingDialog paymentDialog;
    private PayPasswordDialog payPasswordDialog;

    /**
     * Each disposable holds the latest request of one kind; it is handed back to RequestHelper
     * when that kind is requested again, and disposed in onDestroy.
     */
    private io.reactivex.disposables.Disposable orderDetailDisposable;
    private io.reactivex.disposables.Disposable deleteDisposable;
    private io.reactivex.disposables.Disposable cancelDisposable;
    private io.reactivex.disposables.Disposable payDisposable;
    private io.reactivex.disposables.Disposable confirmDisposable;


    private final static String[] PAY_TYPE_NAMES = {"余额", "支付宝", "微信"};

    private OrderGoodsAdapter goodsAdapter;
    /**
     * Holds the last response with code 8 and non-null data; it is null until the first such load,
     * and the click handlers read it at click time.
     */
    private OrderDetailEntity orderDetail;
    /**
     * The same list instance backs the adapter and is passed to the refund screen; bindOrderDetail
     * clears and refills it on every load.
     */
    private ArrayList<OrderBean.DataBean.GoodsBean> goodsList = new ArrayList<>();
    private Unbinder unbinder;
    private CommentDialog evaluateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initView, which touches bound views. initView must read the
        // intent extras before initRefresh starts the first load that uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        unbinder = ButterKnife.bind(this);

        initView();
        initRefresh();
        registerEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Requests are disposed before the views are unbound, so a late callback does not reach
        // views that are already gone.
        RequestHelper.disposeRequest(orderDetailDisposable);
        RequestHelper.disposeRequest(deleteDisposable);
        RequestHelper.disposeRequest(confirmDisposable);
        RequestHelper.disposeRequest(payDisposable);
        RequestHelper.disposeRequest(cancelDisposable);

        loadingDialog = null;
        sureCancelDialog = null;
        unbinder.unbind();
        if (evaluateDialog != null) {
            evaluateDialog.destroy();
        }
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrderEvent(OrderRefreshBuyerEvent event) {
        // Only events whose status equals this screen's status are handled. Status 1 reloads,
        // status 4 ignores the event, and other statuses finish only for event type 1. For
        // example, confirming receipt posts (3, 3): the status matches, but the type is not 1, so
        // the screen stays open.
        if (orderStatus == event.getOrder_status()) {
            switch (orderStatus) {
                case 1:
                    mRefreshLayout.startRefresh();
                    break;
                case 4:
                    break;
                default:
                    if (event.getType() == 1) {
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mTvTitle.setText("订单详情");
        // Both extras default to -1, which matches no case in bindOrderDetail, so all buttons stay
        // hidden.
        orderId = getIntent().getIntExtra("order_id", -1);
        orderStatus = getIntent().getIntExtra("order_status", -1);

        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setEnableRefresh(true);

        // The adapter keeps a reference to goodsList, so later changes to the list appear once
        // notifyDataSetChanged is called.
        listView.setAdapter(goodsAdapter = new OrderGoodsAdapter(activityInstance, goodsList));
        loadingDialog = new LoadingDialog(activityInstance);
        // The API object is created and registered here so that handleWeChatPay can check support
        // and send requests through it.
        wxApi = WXAPIFactory.createWXAPI(activityInstance, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // All three buttons start hidden; bindOrderDetail shows the ones that fit the loaded
        // order.
        mTvFlag03.setVisibility(View.GONE);
        mTvFlag02.setVisibility(View.GONE);
        mTvFlag01.setVisibility(View.GONE);

        // The review dialog exists only for status 4, the only case that installs a click handler
        // calling evaluateDialog.show. After a submit, that button turns grey and becomes
        // unclickable; its text is chosen by cate_id, with 4 giving one label and any other value
        // the other.
        if (orderStatus == 4) {

            evaluateDialog = new CommentDialog(this, loadingDialog, token).create( new CommentDialog.OnSubmitListener() {
                @Override
                public void onCommentSubmitted() {
                    mTvFlag03.setColor(Color.GRAY);
                    mTvFlag03.setText(orderDetail.getData().getCate_id() == 4 ? "已点评" : "已题跋");
                    mTvFlag03.setOnClickListener(null);
                }
            });
        }
    }

    private void initRefresh() {
        // Every pull and every startRefresh call leads to loadOrderDetail. The startRefresh at the
        // end of this method triggers the first load.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadOrderDetail();
            }
        });

        mRefreshLayout.startRefresh();
    }

    /**
     * @param id       订单Id
     * @param pay_type 支付方式
     * @param pwd      支付密码
     */
    private void payOrder(int id, int pay_type, String pwd) {
        // Sends token, pay_type, pwd and order_ids as strings to "pay_gateway". pwd is the
        // six-character password for balance payments and an empty string for the other two
        // methods.
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("pay_type", pay_type + "");
        params.put("pwd", pwd);
        params.put("order_ids", id + "");

        // The earlier pay request is disposed first, so only one payment callback can be live at a
        // time.
        RequestHelper.disposeRequest(payDisposable);
        loadingDialog.showDialog("支付中");

        payDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean yes) {
                // The loading dialog is dismissed before branching, so it closes on both success
                // and failure. On failure, result is shown as the toast text.
                loadingDialog.dismiss();
                if (yes) {
                    // The raw response is parsed by the handler that matches the method sent; a
                    // pay_type other than 1 to 3 does nothing.
                    if (pay_type == 1) {
                        handleBalancePay(result);
                    } else if (pay_type == 2) {
                        handleAlipay(result);
                    } else if (pay_type == 3) {
                        handleWeChatPay(result);
                    }
                } else {
                    showToast(result);
                }
            }
        }).postRequest(params, "pay_gateway");
    }

    @OnClick({R.id.toolbar_ivBack, R.id.header_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.header_view:
                // The supplier profile opens only after a successful load that includes a
                // supplier; before that, the tap does nothing.
                if (orderDetail != null && orderDetail.getData() != null && orderDetail.getData().getSupp_user() != null) {
                    AllOrderBean.DataBean.UserBean user = orderDetail.getData().getSupp_user();
                    Bundle bundle = new Bundle();
                    bundle.putInt("PERSON_ID", user.getClient_user_id());
                    bundle.putInt("USER_TYPE", user.getUser_type());
                    ActivityNavigator.startActivityWithExtras(activityInstance, LookOthersInfoActivity.class, bundle);
                }
                break;
        }
    }

    private void loadOrderDetail() {
        HttpParams params = new HttpParams();
        // Status-1 orders are looked up with type=1 and order_id, all others with rec_id. For
        // example, orderId 57 with status 3 sends rec_id=57 and the token.
        if (orderStatus == 1) {
            params.put("type", "1");
            params.put("order_id", String.valueOf(orderId));
        } else {
            params.put("rec_id", String.valueOf(orderId));
        }
        params.put("token", token);
        orderDetailDisposable = RequestHelper.executeWithParams(orderDetailDisposable, new JsonCallback<OrderDetailEntity>("store_order_detail") {
            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                // Refreshing is finished on both the error and success paths, so the spinner
                // always stops.
                mRefreshLayout.finishRefreshing();
            }

            @Override
            public void onSuccess(OrderDetailEntity entity) {
                mRefreshLayout.finishRefreshing();
                // orderDetail is assigned before binding because the binding helpers read it. Any
                // other reply keeps the previous detail and UI and only shows the server message.
                if (entity.getCode() == 8 && entity.getData() != null) {
                    orderDetail = entity;
                    bindOrderDetail(entity.getData());
                } else {
                    showToast(entity.getClientMessage());
                }
            }
        }, params);
    }

    private void bindOrderDetail(OrderDetailEntity.DataBean data) {
        // Binding starts from scratch, with an empty list and all buttons hidden, so a reload does
        // not duplicate goods or leave stale buttons.
        goodsList.clear();

        mTvFlag03.setVisibility(View.GONE);
        mTvFlag02.setVisibility(View.GONE);
        mTvFlag01.setVisibility(View.GONE);

        // The status text defaults to the mapping for orderStatus; only status 1 overrides it,
        // based on pay_status.
        String orderStatusText = AppHelper.getOrderStatusText(orderStatus);
        switch (orderStatus) {
            case 1:                //待付款
                data.insertOrder();
                goodsList.addAll(data.getGoods());
                // pay_status 2 shows the cancelled text with a delete button, and 1 shows the paid
                // text with no buttons. Any other value shows "pay now" and "cancel order".
                if (data.getPay_status() == 2) {
                    orderStatusText = "订单已取消";
                    setupDelete(mTvFlag03);
                } else if (data.getPay_status() == 1) {
                    orderStatusText = "订单已支付";
                } else {
                    mTvFlag03.setText("立即支付");
                    mTvFlag02.setText("取消订单");

                    mTvFlag02.setVisibility(View.VISIBLE);
                    mTvFlag03.setVisibility(View.VISIBLE);

                    mTvFlag02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flag 2 is the cancel-order prompt, and its confirm button calls
                            // cancelOrder.
                            showConfirmDialog(2);
                        }
                    });
                    mTvFlag03.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPaymentMethodDialog();
                        }
                    });
                }
                break;
            case 2:               //待发货
                // Orders with is_send_to_friend equal to 1 get a grey, unclickable receipt label
                // and no refund button. setupAfterSale checks the same flag on orderDetail, which
                // is already this entity.
                if (data.getIs_send_to_friend() == 1) {
                    mTvFlag03.setVisibility(View.VISIBLE);
                    mTvFlag03.setColor(Color.GRAY);
                    mTvFlag03.setText("确认收货");
                    mTvFlag03.setOnClickListener(null);
                } else {
                    setupAfterSale(mTvFlag03, false);
                }
                break;
            case 3:           //待收货
                // Awaiting receipt: logistics goes on Flag02, receipt confirmation on Flag03, and
                // refund on Flag01. Confirming receipt requires the pay password (flag 2).
                mTvFlag03.setVisibility(View.VISIBLE);
                setupLogistics(mTvFlag02);
                mTvFlag03.setText("确认收货");
                mTvFlag03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPayPasswordDialog(2);
                    }
                });
                setupAfterSale(mTvFlag01, false);
                break;
            case 4:             //待评论
                // Delete is on Flag02, and Flag03 carries either the reviewed label or the review
                // action.
                setupDelete(mTvFlag02);
                mTvFlag03.setVisibility(View.VISIBLE);

                //已评论
                if (data.getIs_promotion() == 1) {
                    mTvFlag03.setText(data.getCate_id() == 4 ? "已点评" : "已题跋");
                    mTvFlag03.setOnClickListener(null);
                } else {
                    mTvFlag03.setText(data.getEvalName());
                    mTvFlag03.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderDetailEntity.DataBean orderDetailData = orderDetail.getData();
                            // The ids are read from orderDetail when the button is clicked, while
                            // cate_id comes from the data captured when the order was bound.
                            evaluateDialog.show(orderDetail.getData().getEvalName(), orderDetailData.getGoods_id(), orderDetailData.getSupp_id(), orderDetailData.getRec_id(),data.getCate_id());
                        }
                    });
                }
                break;
            default:
                break;
        }

        // A missing supplier only leaves the nickname unchanged. order is read without a null
        // check.
        AllOrderBean.DataBean.UserBean userBean = data.getSupp_user();
        OrderDetailEntity.DataBean.OrderBean order = data.getOrder();

        if (userBean != null) {
            mTvNickName.setText(userBean.getNickname());
        }

        // Builds the order number and creation time, then the pay time only when it is non-null
        // and non-zero, then the buyer note, or "无" when the note is empty. With pay_time 0 the
        // text has three lines.
        String text = "订单编号:" + order.getOrder_sn() + "\n创建时间:" + DateFormatter.formatFullDateTime(order.getCreate_time());
        if (order.getPay_time() != null && order.getPay_time() != 0) {
            text = text + "\n付款时间:" + DateFormatter.formatFullDateTime(order.getPay_time());
        }
        text = text + "\n买家留言:" + (TextUtils.isEmpty(data.getUser_note()) ? "无" : data.getUser_note());

        moreTv.setText(text);

        double totalPrice = data.getTotal_amount();
        // The shipping suffix is left out for status-1 orders. For example, a total of 12.5 on a
        // status-3 order shows "共计：12.50元(…)" with the shipping text inside the brackets.
        String shippingType = orderStatus == 1 ? "" : "(" + AppHelper.getShippingText(data.getFrom_type(), false) + ")";

        mTvTotalFee.setText("共计：" + String.format("%.2f", totalPrice) + "元" + shippingType);
        mTvUserName.setText("收货人:" + order.getConsignee());
        mTvPhone.setText(order.getMobile());
        mTvAddress.setText("收货地址:" + order.getSend_address());
        mTvOrderStatus.setText(orderStatusText);

        // Status-1 orders list the goods array added above; other statuses show one item from
        // getNormalGoods.
        if (orderStatus != 1) {
            goodsList.add(data.getNormalGoods());
        }
        // Called once, after all changes to the list, so the adapter redraws the final contents.
        goodsAdapter.notifyDataSetChanged();
    }

    private void cancelOrder() {
        // Cancels by order_id. On code 8 it posts event type 4 and reloads, so the cancelled state
        // and the delete button appear.
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("order_id", String.valueOf(orderId));

        cancelDisposable = RequestHelper.executeWithParams(cancelDisposable, new JsonCallback<CancelOrderEntity>("store_cancel_order") {
            @Override
            public void onSuccess(CancelOrderEntity result) {
                if (result.getCode() == 8) {
                    postEvent(new OrderRefreshBuyerEvent(orderStatus, 4));
                    mRefreshLayout.startRefresh();
                } else {
                    showToast(result.getClientMessage());
                }
            }
        }, params);
    }

    private void showPayPasswordDialog(final int flag) {
        // The password dialog is created once and reused; each call replaces the input listener
        // with one bound to the given flag.
        if (payPasswordDialog == null) {
            payPasswordDialog = new PayPasswordDialog();
        }

        payPasswordDialog.showWithListener(getSupportFragmentManager(), "payFragment", new PwdEditText.OnTextInputListener() {
            @Override
            public void onInputComplete(String psd) {
                // Input shorter than six characters is ignored. Flag 1 pays with the chosen
                // payType, using the server order id; flag 2 confirms receipt, using this screen's
                // orderId.
                if (psd.length() == 6) {
                    // The keyboard is hidden before the dialog is dismissed, and both happen
                    // before any request starts.
                    RxKeyboardTool.hideSoftInput(activityInstance);
                    payPasswordDialog.dismiss();
                    if (flag == 1) {
                        payOrder(orderDetail.getData().getOrder_id(), payType, psd);
                    } else if (flag == 2) {
                        confirmReceipt(orderId, psd);
                    }
                }
            }
        });
    }

    private void deleteOrder() {
        // Passes the id, then 1 for status-1 orders and 2 otherwise, then 1. On code 8 it posts
        // event type 2 and finishes, because the order no longer exists to show.
        deleteDisposable = RequestHelper.deleteContent(deleteDisposable, token, new JsonCallback<BaseEntity>("store_del_order") {
            @Override
            public void onSuccess(BaseEntity result) {
                if (result.getCode() == 8) {
                    postEvent(new OrderRefreshBuyerEvent(orderStatus, 2));
                    finish();
                } else {
                    showToast(result.getClientMessage());
                }
            }
        }, String.valueOf(orderId), orderStatus == 1 ? 1 : 2, 1);
    }

    /**
     * The parameter hides the field of the same name. It is sent as rec_id together with the
     * password, and success posts event type 3 and reloads.
     */
    private void confirmReceipt(int orderId, String pwd) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("rec_id", String.valueOf(orderId));
        params.put("pwd", pwd);

        confirmDisposable = RequestHelper.executeWithParams(confirmDisposable, new JsonCallback<BaseEntity>("store_confirm_goods") {
            @Override
            public void onSuccess(BaseEntity result) {
                if (result.getCode() == 8) {
                    postEvent(new OrderRefreshBuyerEvent(orderStatus, 3));
                    mRefreshLayout.startRefresh();
                } else {
                    showToast(result.getClientMessage());
                }
            }
        }, params);
    }

    private void handleBalancePay(String result) {
        // A response that fails to parse shows nothing. On code 8 it posts event type 5 and opens
        // the success screen with the paid amount as a string, finishing this one. The cached
        // pay_status is then set to 2.
        BalancePayBean entity = AppHelper.parseJson(result, BalancePayBean.class);
        if (entity != null) {
            if (entity.getCode() == 8) {
                postEvent(new OrderRefreshBuyerEvent(orderStatus, 5));
                Bundle bundle = new Bundle();
                bundle.putString("PAY_FEE", "" + entity.getData().getActure_amount());
                bundle.putInt("ORDER_ID", orderDetail.getData().getOrder_id());
                ActivityNavigator.startActivityWithExtrasAndFinish(activityInstance, PaySuccessActivity.class, bundle);

                OrderDetailEntity.DataBean dataBean = orderDetail.getData();
                dataBean.setPay_status(2);
            } else {
                showToast(entity.getClientMessage());
            }
        }
    }

    private void handleAlipay(String result) {
        // Parses the Alipay order; when parsing fails nothing is shown. On code 8 it starts Alipay
        // only if the client is installed. A successful payment posts event type 5 and shows a
        // toast, but does not reload this screen.
        final AlipayUnifiedOrderEntity entity = AppHelper.parseJson(result, AlipayUnifiedOrderEntity.class);
        if (entity != null) {
            if (entity.getCode() == 8) {
                if (AliPayTools.checkAliPayInstalled(activityInstance)) {
                    AliPayTools.startAlipay(activityInstance, entity.getData().getAlipay(), new OnRequestListener() {
                        @Override
                        public void onError(String error) {
                            showToast("支付失败");
                        }

                        @Override
                        public void onSuccess(String result) {
                            postEvent(new OrderRefreshBuyerEvent(orderStatus, 5));
                            showToast("支付成功");
                        }
                    });
                } else {
                    showToast("未安装支付宝客户端");
                }
            } else {
                showToast(entity.getClientMessage());
            }
        }
    }

    private void handleWeChatPay(String result) {
        // Sends the signed request through wxApi only when WeChat payment is supported; the
        // payment result is not handled here.
        WeChatUnifiedOrderEntity entity = AppHelper.parseJson(result, WeChatUnifiedOrderEntity.class);
        if (entity != null) {
            if (entity.getCode() == 8) {
                if (WeChatPayHelper.isWeChatPaySupported(wxApi)) {
                    WeChatPayHelper.sendWeChatPay(wxApi, entity.getData());
                } else {
                    showToast("未安装微信客户端");
                }
            } else {
                showToast(entity.getClientMessage());
            }
        }
    }

    private void showPaymentMethodDialog() {
        // Position 0 is balance and needs a pay password. If the saved "set_payment_pwd" flag is
        // false, it prompts to set one (flag 1); otherwise it asks for the password. Positions 1
        // and 2 pay at once with an empty password; for example, position 2 gives payType 3.
        if (paymentDialog == null) {
            paymentDialog = new LoadingDialog(activityInstance, R.layout.dialog_select_payment);
        }
        paymentDialog.showPaymentDialog(new LoadingDialog.PaymentSelectListener() {
            @Override
            public void onCloseClick() {
                paymentDialog.dismiss();
            }

            @Override
            public void onPaymentSelected(int position) {
                paymentDialog.dismiss();
                payType = position + 1;

                if (position == 0) {
                    if (!RxSPTool.getBoolean(activityInstance, "set_payment_pwd")) {
                        showConfirmDialog(1);
                    } else {
                        showPayPasswordDialog(1);
                    }
                } else {
                    payOrder(orderDetail.getData().getOrder_id(), (payType = position + 1), "");
                }
            }
        });
    }

    private void showConfirmDialog(final int flag) {
        // A new dialog is built on every call. Flags 1, 2 and 3 mean set password, cancel and
        // delete; any other flag leaves the content unset, and its confirm button only closes the
        // dialog.
        sureCancelDialog = null;
        sureCancelDialog = new RxDialogSureCancel(activityInstance);
        sureCancelDialog.setTitle("提示");

        if (flag == 2) {
            sureCancelDialog.setContent("确认取消该订单吗?");
        } else if (flag == 3) {
            sureCancelDialog.setContent("确认删除该订单吗?");
        } else if (flag == 1) {
            sureCancelDialog.setContent("您还没设置支付密码，确认前去设置密码吗？");
        }

        //设置对话框 “确定”的监听事件
        sureCancelDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the action runs, so it is gone while the request or
                // the next screen starts.
                sureCancelDialog.cancel();
                if (flag == 2) {
                    cancelOrder();
                } else if (flag == 3) {
                    deleteOrder();
                } else if (flag == 1) {
                    Bundle bundle = new Bundle();
                    // The password screen opens with FLAG 1001. After returning, the buyer has to
                    // pick the payment method again.
                    bundle.putInt("FLAG", 1001);
                    ActivityNavigator.startActivityWithExtras(activityInstance, SetPayPasswordActivity.class, bundle);
                }
            }
        });

        //设置对话框 “取消”的监听事件
        sureCancelDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureCancelDialog.cancel();
            }
        });
        sureCancelDialog.show();
    }

    private void setupLogistics(StrokeColorText view) {
        // Requires a loaded order with non-null wuliu. An empty shipping name shows "无需物流" and
        // makes clicks do nothing; otherwise the label is "查看物流".
        view.setVisibility(View.VISIBLE);
        view.setColor(Color.parseColor("#121213"));

        AllOrderBean.DataBean.WuliuBean wuliu = orderDetail.getData().getWuliu();
        String wuliuName = wuliu.getShipping_name();

        view.setText(TextUtils.isEmpty(wuliuName) ? "无需物流" : "查看物流");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shipping name is the one captured at bind time, but code, number and cover
                // are read from orderDetail at click time. The item count is always 1.
                AllOrderBean.DataBean.WuliuBean wuliu = orderDetail.getData().getWuliu();

                if (!TextUtils.isEmpty(wuliuName)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("GOODS_COVER", orderDetail.getData().getGoods_cover());
                    bundle.putString("TRACES_NO", wuliu.getShipping_code());
                    bundle.putString("TRACES_TYPE", wuliu.getWuliu_sn());
                    bundle.putString("TRACES_NAME", wuliu.getShipping_name());
                    bundle.putInt("GOODS_SIZE", 1);
                    ActivityNavigator.startActivityWithExtras(activityInstance, LogisticsInfoActivity.class, bundle);
                }
            }
        });
    }

    private void setupDelete(StrokeColorText view) {
        // Confirming the prompt (flag 3) calls deleteOrder.
        view.setVisibility(View.VISIBLE);
        view.setText("删除订单");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(3);
            }
        });
    }

    private void setupAfterSale(StrokeColorText view, boolean isGoods) {
        // The button is shown when no order is loaded or the order is not sent to a friend.
        // isGoods picks the after-sale or refund label, and both callers pass false.
        if (orderDetail == null || orderDetail.getData().getIs_send_to_friend() != 1) {
            view.setVisibility(View.VISIBLE);
            view.setColor(Color.RED);
            view.setText(isGoods ? "申请售后" : "申请退款");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The return intent is filled from orderDetail at click time, so it carries
                    // the latest loaded data.
                    Intent intent = new Intent(activityInstance, OrderGoodsReturnActivity.class);
                    fillReturnIntent(orderDetail.getData(), intent, "BuyerOrderAdapter");
                    startActivity(intent);
                }
            });
        }
    }

    private void fillReturnIntent(OrderDetailEntity.DataBean data, Intent intent, String tag) {
        // The supplier is read without a null check. rec_id is this screen's orderId,
        // shipping_price is always 0, and the goods list is passed as a parcelable list.
        AllOrderBean.DataBean.UserBean supplyer = data.getSupp_user();
        intent.putExtra("from", tag);
        intent.putExtra("supply_id", supplyer.getClient_user_id());
        intent.putExtra("nick_name", supplyer.getNickname());
        intent.putExtra("order_status", orderStatus);
        intent.putExtra("rec_id", orderId);
        intent.putExtra("total_price", data.getTotal_amount());
        intent.putExtra("shipping_price", 0);
        intent.putExtra("from_type", data.getFrom_type());
        intent.putParcelableArrayListExtra("data", goodsList);
    }
}
