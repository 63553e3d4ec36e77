/*
 * Shows the buyer's view of a single return request, identified by the "return_id" intent extra
 * and fetched from "store_return_detail" whenever the pull-to-refresh layout refreshes, which
 * initViews starts at once. A response with code 8 and data is kept in returnDetail and drawn by
 * showReturnDetail, which picks from the refund status which of the three bottom buttons appear
 * and what they do. Button actions pass through showConfirmDialog or the pay-password dialog to
 * requests that back out, delete, reapply or confirm receipt, and their results go out as
 * OrderReturnEvent on the event bus. This activity also receives those events in
 * onReturnRefreshEvent, where it either reloads or redraws with the new status. Each request keeps
 * its Disposable in its own field and hands it back to RequestHelper the next time the same
 * request runs.
 */
package com.quaritix.quaritix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.OrderGoodsAdapter;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.OrderReturnEvent;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.entity.request.OrderDetailEntity;
import com.quaritix.quaritix.entity.request.ReturnDetailEntity;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.widget.PayPasswordDialog;
import com.quaritix.quaritix.widget.PwdEditText;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Click handlers built in showReturnDetail and setLogisticsButton read the returnDetail field when
 * they are clicked, not when they are built, so they act on whichever detail was loaded or updated
 * last.
 */
public class ReturnDetailBuyerActivity extends BaseActivity {
    private Unbinder unbinder;

    @BindView(R.id.toolbar_ivBack)
    LinearLayout toolbarIvBack;
    @BindView(R.id.toolbar_tvTitle)
    TextView toolbarTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView toolbarRightTitle;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.ivAddress)
    ImageView ivAddress;
    @BindView(R.id.address_layout)
    View addressLayout;
    @BindView(R.id.return_desc_tv)
    TextView returnStatusTv;

    @BindView(R.id.tvOrderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.moreTv)
    TextView moreTv;
    @BindView(R.id.list_view)
    LinearListView listView;

    @BindView(R.id.tvTotalFee)
    TextView tvTotalFee;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.btn1)
    StrokeColorText btn1;
    @BindView(R.id.btn2)
    StrokeColorText btn2;
    @BindView(R.id.btn3)
    StrokeColorText btn3;


    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.return_price_tv)
    TextView priceTv;
    @BindView(R.id.return_time_tv)
    TextView timeTv;
    @BindView(R.id.reson_tv)
    TextView reasonTv;
    @BindView(R.id.mark_tv)
    TextView markTv;


    /**
     * Set to -1 when the intent carries no "return_id"; every request sends it as text.
     */
    private int returnId;
    /**
     * Null until the first detail response with code 8 and data; the button handlers,
     * putReturnExtras, onActivityResult and onReturnRefreshEvent all dereference it.
     */
    private ReturnDetailEntity.DataBean returnDetail;

    private OrderGoodsAdapter goodsAdapter;
    /**
     * The adapter holds this same list instance, so showReturnDetail clears and refills it in
     * place; assigning a new list here would cut it off from the adapter.
     */
    private ArrayList<OrderBean.DataBean.GoodsBean> goodsList = new ArrayList<>();

    private Disposable detailDisposable;
    private Disposable backoutDisposable;
    private Disposable reapplyDisposable;
    private Disposable deleteDisposable;
    private Disposable confirmDisposable;

    /**
     * One dialog is reused for every confirmation type; its content and both listeners are set
     * again on each show.
     */
    private RxDialogSureCancel confirmDialog;
    private LoadingDialog loadingDialog;
    private PayPasswordDialog payPasswordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_return_detail);
        unbinder = ButterKnife.bind(this);
        registerEventBus();
        returnId = getIntent().getIntExtra("return_id", -1);
        loadingDialog = new LoadingDialog(this);
        // initViews ends with startRefresh, which loads the detail for the first time through the
        // refresh listener.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops onReturnRefreshEvent from touching views once they are unbound.
        unregisterEventBus();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The detail, backout, delete and reapply requests are disposed here. The loading dialog
        // is destroyed and cleared after the unbind.
        RequestHelper.disposeRequest(detailDisposable);
        RequestHelper.disposeRequest(backoutDisposable);
        RequestHelper.disposeRequest(deleteDisposable);
        RequestHelper.disposeRequest(reapplyDisposable);
        loadingDialog.destroy();
        loadingDialog = null;
    }

    private void initViews() {
        // The address block is hidden and nothing in this activity shows it again.
        addressLayout.setVisibility(View.GONE);
        toolbarTvTitle.setText("退款详情");
        goodsAdapter = new OrderGoodsAdapter(activityInstance, goodsList);
        listView.setAdapter(goodsAdapter);
        // All three buttons start hidden until showReturnDetail picks them for the loaded status.
        btn2.setVisibility(View.GONE);
        btn1.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);
        // Each pull and each startRefresh call issues requestReturnDetail, and both of that
        // request's callbacks end the refresh.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                super.onRefresh(layout);
                requestReturnDetail();
            }
        });
        refreshLayout.setHeaderView(ViewHelper.createProgressHeader(this));
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.startRefresh();
    }

    /**
     * Type 1 backs out the request, 2 deletes the record, 3 opens SetPayPasswordActivity with FLAG
     * 1001, and 4 reapplies. The same type chooses both the message and the confirm action. Any
     * other value shows the dialog with the previous message, and confirming then only closes it.
     */
    private void showConfirmDialog(final int type) {
        if (confirmDialog == null) {
            confirmDialog = new RxDialogSureCancel(activityInstance);
        }
        confirmDialog.setTitle("提示");
        if (type == 1) {
            confirmDialog.setContent("确认撤销申请吗?");
        } else if (type == 2) {
            confirmDialog.setContent("确认删除订单吗?");
        } else if (type == 3) {
            confirmDialog.setContent("您还没设置支付密码，确认前去设置密码吗？");
        } else if (type == 4) {
            confirmDialog.setContent("确认重新申请吗?");
        }
        // The listener is replaced on every call, so a confirm click always runs the action of the
        // latest type shown.
        confirmDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    backoutReturn();
                } else if (type == 2) {
                    deleteOrder();
                } else if (type == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("FLAG", 1001);
                    RxActivityTool.skipActivity(activityInstance, SetPayPasswordActivity.class, bundle);
                } else if (type == 4) {
                    reapplyReturn();
                }
                // The dialog closes right after the action starts; the request then runs on its
                // own with its own loading state.
                confirmDialog.cancel();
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
     * Puts the return's details into the intent.
     *
     * @param intent
     * @param from the screen the intent is started from
     */
    private void putReturnExtras(Intent intent, String from) {
        intent.putExtra("from", from);
        // Supplier id and shipping price are always sent as 0 from this screen.
        intent.putExtra("supply_id", 0);
        intent.putExtra("nick_name", returnDetail.getUser_name());
        intent.putExtra("rec_id", returnDetail.getRec_id());

        intent.putExtra("total_price", returnDetail.getTotal_amount());
        intent.putExtra("shipping_price", 0);
        // Dereferences getGoods(), which is why the btn3 handler in status 1 checks goods for null
        // before calling this.
        intent.putExtra("from_type", returnDetail.getGoods().getFrom_type());
        intent.putExtra("refund_type", returnDetail.getRefund_type());
        // The single goods item is wrapped in a list because the extra is sent as a parcelable
        // ArrayList under "data".
        ArrayList<OrderBean.DataBean.GoodsBean> list = new ArrayList<>();
        list.add(returnDetail.getGoods());
        intent.putParcelableArrayListExtra("data", list);
    }

    /**
     * All buttons are hidden first and then shown per status, so none stays visible from a
     * previously drawn status. Statuses missing from the switch, such as 7, show no buttons and
     * leave returnStatusTv with whatever text it had before. This method is called again after
     * local status changes from onActivityResult and onReturnRefreshEvent.
     */
    private void showReturnDetail(ReturnDetailEntity.DataBean detail) {
        goodsList.clear();
        goodsList.add(detail.getGoods());
        goodsAdapter.notifyDataSetChanged();

        int refundStatus = detail.getRefund_status();
        // This text comes from AppHelper and is only replaced for status 1.
        String statusContent = AppHelper.getRefundStatusText(refundStatus);
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);
        OrderDetailEntity.DataBean.OrderBean order = detail.getOrder();
        switch (refundStatus) {
            case 1:
                btn3.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                // Whether btn1 shows depends on is_shipping, so in status 1 it may stay hidden
                // while btn2 and btn3 show.
                setLogisticsButton(btn1);
                // Refund type 2 picks one wording; any other refund type picks the other.
                String desc = detail.getRefund_type() == 2 ? "退货" : "退款";
                statusContent = "买家发起" + desc + "申请";
                returnStatusTv.setText("您已成功发起" + desc + "申请,请等待卖家处理。");
                btn2.setText("撤销申请");
                btn3.setText("修改申请");
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmDialog(1);
                    }
                });
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns here when goods is null, before putReturnExtras would
                        // dereference it.
                        if (AppHelper.toastIfTrue(returnDetail.getGoods() == null, "该商品不存在")) {
                            return;
                        }
                        Intent intent = new Intent(activityInstance, OrderGoodsReturnActivity.class);
                        // Type 2 together with from "ReturnDetail" tells OrderGoodsReturnActivity
                        // to edit this existing request.
                        intent.putExtra("type", 2);
                        putReturnExtras(intent, "ReturnDetail");
                        startActivity(intent);
                    }
                });
                break;
            case 2:
                returnStatusTv.setText("卖家已同意退货,请寄回商品。");
                btn3.setVisibility(View.VISIBLE);
                btn3.setText("填写单号");
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putInt("type",2);
                        // Sends the return id, not an order id, together with type 2.
                        bundle.putInt("return_id",returnId);
                        ActivityNavigator.startActivityWithExtras(activityInstance,ShipGoodsActivity.class,bundle);
                    }
                });
                break;
            case 3:
                returnStatusTv.setText("您已寄回商品,请等待卖家处理。");
                setLogisticsButton(btn3);
                break;
            case 4:
                returnStatusTv.setText("退款即将退回您的账户，如有疑问请联系客服。");
                // Status 4 is the only case that fills two buttons: logistics on btn2 and delete
                // on btn3.
                setLogisticsButton(btn2);
                setDeleteButton(btn3);
                break;
            case 5:
                returnStatusTv.setText("卖家已同意退款。如有疑问请联系客服。");
                btn3.setText("确认收货");
                btn3.setVisibility(View.VISIBLE);
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing preference reads as false, so a user who has never stored the
                        // flag is asked to set a pay password first (type 3).
                        if (!RxSPTool.getBoolean(activityInstance, "set_payment_pwd")) {
                            showConfirmDialog(3);
                        } else {
                            showPayPasswordDialog();
                        }
                    }
                });
                break;
            case 6:
                returnStatusTv.setText("卖家拒绝退款请求,您可在原订单重新发起申请。");
                setDeleteButton(btn3);
                break;
            case 8:
                returnStatusTv.setText("您的退款请求已经取消。");
                setDeleteButton(btn3);
                break;
            case 9:
                returnStatusTv.setText("卖家拒绝收货,请与卖家联系,如有疑问可联系客服。");
                btn3.setText("重新申请");
                btn3.setVisibility(View.VISIBLE);
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog(4);
                    }
                });

                break;
        }

        // The order is dereferenced without a check, so the detail response needs a non-null order
        // here.
        String orderCode = "订单编号:  " + order.getOrder_sn();
        String createTime = "创建时间:  " + DateFormatter.formatFullDateTime(order.getCreate_time());
        String payTime = "付款时间:  " + DateFormatter.formatFullDateTime(order.getPay_time());
        String desc = orderCode + "\n" + createTime + "\n" + payTime;
        moreTv.setText(desc);
        tvOrderStatus.setText(statusContent);

        // Two decimal places, so for example 12.5 is shown as 12.50 followed by the currency
        // suffix.
        priceTv.setText(String.format("%.2f", detail.getRefund_money()) + "元");
        // refund time comes in seconds
        long time = detail.getRefund_time() * 1000L;
        // Because the multiplication above uses 1000L it is done in long arithmetic, so a seconds
        // value of 2,147,484 or more does not overflow int when turned into milliseconds. The date
        // is formatted in the device's default time zone.
        String refundTime = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
        timeTv.setText(refundTime);
        reasonTv.setText(detail.getReason());
        String remark = detail.getRefund_mark();
        // A null or empty remark shows a fixed placeholder instead of blank text.
        markTv.setText(TextUtils.isEmpty(remark) ? "无" : remark);

        // Without goods the total-fee text is left as it was, since the shipping text needs the
        // goods' from_type.
        if (detail.getGoods() != null) {
            String feeText = "共计" + String.format("%.2f", detail.getTotal_amount()) + "元  "
                    + "(" + AppHelper.getShippingText(detail.getGoods().getFrom_type(), false) + ")";
            tvTotalFee.setText(feeText);
        }

    }

    /**
     * The button asks for confirmation type 2, which leads to deleteOrder.
     */
    private void setDeleteButton(StrokeColorText button) {
        button.setText("删除记录");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(2);
            }
        });
    }

    private void requestReturnDetail() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("return_id", String.valueOf(returnId));
        // The previous detail Disposable is passed in, and the field is replaced by whatever
        // RequestHelper returns.
        detailDisposable = RequestHelper.executeWithParams(detailDisposable,
                new JsonCallback<ReturnDetailEntity>("store_return_detail") {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onSuccess(ReturnDetailEntity entity) {
                        refreshLayout.finishRefreshing();
                        // Both code 8 and non-null data are required; otherwise returnDetail keeps
                        // its last value and only a toast is shown.
                        if (entity.getCode() == 8 && entity.getData() != null) {
                            returnDetail = entity.getData();
                            showReturnDetail(returnDetail);
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                }, params);
    }

    /**
     * is_shipping 0 hides the button, 1 shows it with a logistics-tracking click, and any other
     * value, for example 2, shows fixed text with the click listener removed. The text color is
     * set in every branch, including the hidden one.
     */
    private void setLogisticsButton(StrokeColorText button) {
        int is_shipping = returnDetail.getIs_shipping();
        button.setColor(Color.parseColor("#121213"));
        if (is_shipping == 0) {
            button.setVisibility(View.GONE);
        } else if (is_shipping == 1) {
            button.setVisibility(View.VISIBLE);
            button.setText("查看物流");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so wuliu values written by onActivityResult are the ones
                    // sent; wuliu must be non-null whenever is_shipping is 1.
                    AllOrderBean.DataBean.WuliuBean wuliu = returnDetail.getWuliu();
                    Bundle bundle = new Bundle();
                    bundle.putString("GOODS_COVER", returnDetail.getGoods().getGoods_cover());
                    bundle.putString("TRACES_NO", wuliu.getShipping_code());
                    bundle.putString("TRACES_TYPE", wuliu.getWuliu_sn());
                    bundle.putString("TRACES_NAME", wuliu.getShipping_name());
                    // Always 1, because a return detail carries a single goods item.
                    bundle.putInt("GOODS_SIZE", 1);
                    ActivityNavigator.startActivityWithExtras(activityInstance, LogisticsInfoActivity.class, bundle);
                }
            });
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText("无需物流");
            button.setOnClickListener(null);
        }
    }

    /**
     * On code 8 it posts event status 8; this activity's own subscriber receives it and redraws as
     * status 8 (delete button) without reloading from the server.
     */
    private void backoutReturn() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("return_id", String.valueOf(returnId));

        loadingDialog.showDialog("加载中");
        backoutDisposable = RequestHelper.executeWithParams(backoutDisposable,
                new JsonCallback<BaseEntity>("store_backout_return") {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseEntity entity) {
                        loadingDialog.dismiss();
                        if (entity.getCode() == 8) {
                            postEvent(new OrderReturnEvent(8));
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                }, params);
    }

    /**
     * Any RESULT_OK result, whatever its requestCode, moves the status to 3 and copies the
     * shipping extras into wuliu before redrawing. Under status 3 that shows the logistics button
     * on btn3 when is_shipping is 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        returnDetail.setRefund_status(3);
        String shippingCode = data.getStringExtra("shipping_code");
        String city_code = data.getStringExtra("wuliu_sn");
        String shipping_name = data.getStringExtra("shipping_name");
        returnDetail.getWuliu().setShipping_name(shipping_name);
        returnDetail.getWuliu().setShipping_code(shippingCode);
        returnDetail.getWuliu().setWuliu_sn(city_code);
        showReturnDetail(returnDetail);
    }

    /**
     * The password comes from the pay-password dialog. On code 8 it posts event status 4, which
     * onReturnRefreshEvent draws locally as the status-4 buttons. No loading dialog is shown for
     * this request.
     */
    private void confirmReceipt(String pwd) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("return_id", "" + returnId);
        params.put("pwd", pwd);
        confirmDisposable = RequestHelper.executeWithParams(confirmDisposable,
                new JsonCallback<BaseEntity>("store_confirm_goods_sales") {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        showToast(entity.getClientMessage());
                        if (entity.getCode() == 8) {
                            postEvent(new OrderReturnEvent(4));
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                }, params);
    }


    /**
     * The message toast is shown for any response code, and the activity only finishes on code 8,
     * before event status -1 is posted.
     */
    private void deleteOrder() {
        loadingDialog.showDialog("正在删除");
        deleteDisposable = RequestHelper.deleteContent(deleteDisposable, token, new JsonCallback<BaseEntity>("store_del_order") {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                loadingDialog.dismiss();
                showToast(baseEntity.getClientMessage());

                if (baseEntity.getCode() == 8) {
                    finish();
                    postEvent(new OrderReturnEvent(-1));
                }
            }
        }, String.valueOf(returnId), 3, 1);
    }

    /**
     * The dialog fragment is created once and reused; completing the input dismisses it first and
     * then sends the password to confirmReceipt.
     */
    private void showPayPasswordDialog() {
        if (payPasswordDialog == null) {
            payPasswordDialog = new PayPasswordDialog();
        }
        payPasswordDialog.showWithListener(getSupportFragmentManager(),
                PayPasswordDialog.class.getName(), new PwdEditText.OnTextInputListener() {
                    @Override
                    public void onInputComplete(String pwd) {
                        payPasswordDialog.dismiss();
                        confirmReceipt(pwd);
                    }
                });
    }


    /**
     * After the response, event status 3 is posted and startRefresh then reloads the real status
     * from the server.
     */
    private void reapplyReturn() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("return_id", String.valueOf(returnId));

        loadingDialog.showDialog("加载中");
        // The loading dialog shown above is dismissed by this callback.
        reapplyDisposable = RequestHelper.executeWithParams(reapplyDisposable,
                new JsonCallback<BaseEntity>("store_salesreturn_again") {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        loadingDialog.dismiss();
                        showToast(baseEntity.getClientMessage());
                        // The event is posted whatever code the response carries.
                        postEvent(new OrderReturnEvent(3));
                        refreshLayout.startRefresh();
                    }
                }, params);
    }

    /**
     * Runs on the main thread, so it can update views directly. It also receives the events this
     * activity posts itself from backout, confirm, reapply and delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReturnRefreshEvent(OrderReturnEvent event) {
        // For example, the backout response posts 8, which goes to the else branch, sets status 8
        // on returnDetail and shows the delete button.
        int refundStatus = event.getRefund_status();
        // status 1 reloads the detail, any other status is shown directly
        if (refundStatus == 1) {
            refreshLayout.startRefresh();
        } else {
            returnDetail.setRefund_status(event.getRefund_status());
            showReturnDetail(returnDetail);
        }
    }

    /**
     * The seller chat opens only once a detail with a supplier user has loaded; the numeric client
     * id is turned into a string by concatenation. The service call passes null as the number.
     */
    @OnClick({R.id.toolbar_ivBack, R.id.call_service, R.id.call_seller})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.call_service:
                AppHelper.dialPhone(this, null);
                break;
            case R.id.call_seller:
                if (returnDetail != null && returnDetail.getSupp_user() != null) {
                    AppHelper.openChatConversation(this,
                            returnDetail.getSupp_user().getClient_user_id() + "",
                            returnDetail.getSupp_user().getNickname());
                }
                break;
        }
    }
}
