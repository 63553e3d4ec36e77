/*
 * Shows the seller's view of a single return or refund request and lets the seller act on it.
 * onCreate reads return_id from the intent, and the auto-refresh started in initView calls
 * loadReturnDetail. That result is stored in returnDetail and rendered by bindReturnDetail, which
 * picks the status text and action buttons from refund_status. Each button opens
 * showConfirmDialog, which leads to submitReturnAction, the payment-password flow ending in
 * submitConfirm, or deleteReturnOrder. On success these post an OrderReturnEvent carrying the new
 * status; onRefreshEvent applies that status to returnDetail and re-renders it without a new
 * request.
 */
package com.quaritix.quaritix.activity;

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
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 卖家审核页面
 */
public class ReturnDetailSellerActivity extends BaseActivity {

    @BindView(R.id.toolbar_ivBack)
    LinearLayout toolbarIvBack;
    @BindView(R.id.toolbar_tvTitle)
    TextView toolbarTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView toolbarRightTitle;
    @BindView(R.id.titlebar_layout)
    View titlebarLayout;
    @BindView(R.id.address_layout)
    View addressLayout;
    @BindView(R.id.ivAddress)
    ImageView ivAddress;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvOrderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.moreTv)
    TextView moreTv;
    @BindView(R.id.list_view)
    LinearListView listView;
    @BindView(R.id.return_price_tv)
    TextView priceTv;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvTotalFee)
    TextView tvTotalFee;
    @BindView(R.id.btn1)
    StrokeColorText btn1;
    @BindView(R.id.btn2)
    StrokeColorText btn2;
    @BindView(R.id.btn3)
    StrokeColorText btn3;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.reson_tv)
    TextView reasonTv;
    @BindView(R.id.return_desc_tv)
    TextView returnDescTv;
    @BindView(R.id.mark_tv)
    TextView markTv;
    @BindView(R.id.return_time_tv)
    TextView timeTv;

    private Unbinder unbinder;
    private OrderGoodsAdapter adapter;
    /**
     * Backing list shared with the adapter. bindReturnDetail refills it with exactly one goods
     * item and then notifies the adapter.
     */
    private List<OrderBean.DataBean.GoodsBean> goodsList = new ArrayList<>();

    /**
     * Id sent with every request on this page; it stays -1 when the intent carries no return_id
     * extra.
     */
    private int returnId;
    /**
     * Handles kept so onDestroy can dispose any request still running after the screen closes.
     */
    private Disposable submitDisposable, detailDisposable, confirmDisposable;
    /**
     * Null until the first successful load, so click handlers and dialogs that read it depend on
     * that load having finished.
     */
    private ReturnDetailEntity.DataBean returnDetail;
    private LoadingDialog progressDialog;
    private RxDialogSureCancel sureDialog;
    private RxDialogSureCancel setPasswordDialog;
    private Disposable deleteDisposable;
    private PayPasswordDialog paymentPwdDialog;

    /**
     * registerEventBus runs before initView so the subscriber is in place before any request can
     * finish and post a status event.
     */
    @Override

    protected void onCreate( final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_return_detail);
        unbinder = ButterKnife.bind(this);

        registerEventBus();
        progressDialog = new LoadingDialog(this);
        returnId = getIntent().getIntExtra("return_id", -1);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        unregisterEventBus();
        // The dialog is dismissed before the field is cleared; a request callback that arrives
        // after this point would find progressDialog null.
        progressDialog.dismiss();
        progressDialog = null;

        RequestHelper.disposeRequest(submitDisposable);
        RequestHelper.disposeRequest(detailDisposable);
        RequestHelper.disposeRequest(confirmDisposable);
        RequestHelper.disposeRequest(deleteDisposable);
    }

    private void initView() {
        // All three action buttons start hidden; bindReturnDetail shows only the ones the current
        // status allows.
        addressLayout.setVisibility(View.GONE);
        toolbarTvTitle.setText("退款详情");
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);

        adapter = new OrderGoodsAdapter(activityInstance, goodsList);
        listView.setAdapter(adapter);

        // Pull-to-refresh and the automatic first refresh both lead here, so loadReturnDetail is
        // the only source of server data for the page.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadReturnDetail();
            }
        });

        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setHeaderView(ViewHelper.createProgressHeader(this));
        // startRefresh fires the listener above, which performs the first load without a separate
        // call in onCreate.
        refreshLayout.startRefresh();//第一次进入触发自动刷新

    }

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
                // The chat opens with the buyer's client id and nickname, so the button does
                // nothing until a detail with a buyer has loaded.
                if (returnDetail != null && returnDetail.getBuy_user() != null) {
                    AppHelper.openChatConversation(this, returnDetail.getBuy_user().getClient_user_id() + "", returnDetail.getBuy_user().getNickname());
                }
                break;
        }
    }

    /**
     * 加载退货退款数据
     */
    private void loadReturnDetail() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("return_id", String.valueOf(returnId));
        // Passing the previous detailDisposable lets RequestHelper handle an earlier detail
        // request when a new refresh starts.
        detailDisposable = RequestHelper.executeWithParams(detailDisposable, new JsonCallback<ReturnDetailEntity>("store_return_detail") {
            @Override
            public void onError(int erroCode, String errorMsg) {
                super.onError(erroCode, errorMsg);
                // The refresh spinner is stopped on both the error and success paths; otherwise
                // the header would keep spinning after a failed load.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onSuccess(ReturnDetailEntity entity) {
                refreshLayout.finishRefreshing();
                // A code of 8 counts as success here and in every other callback on this page; any
                // other code, or a missing data object, only shows the server's client message.
                if (entity.getCode() == 8 && entity.getData() != null) {
                    returnDetail = entity.getData();
                    bindReturnDetail(returnDetail);
                } else {
                    showToast( entity.getClientMessage());
                }
            }
        }, params);
    }

    /**
     * Rebuilds the whole screen from one DataBean. It is called after a load and after a status
     * event, so every view it touches is reset each time.
     */
    private void bindReturnDetail(ReturnDetailEntity.DataBean data) {
        goodsList.clear();
        goodsList.add(data.getGoods());
        adapter.notifyDataSetChanged();

        //状态
        int status = data.getRefund_status();
        String statusString = AppHelper.getRefundStatusText(status);

        // The buttons are hidden again because a status change can re-render the page; buttons
        // from the previous status would otherwise stay visible with stale listeners.
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);

        OrderDetailEntity.DataBean.OrderBean orderBean = data.getOrder();
        //按状态设置说明和操作按钮
        switch (status) {
            case 1:
                setLogisticsButton(btn1);
                // For status 1, refund_type 2 is worded as a goods return and every other value as
                // a refund. The status title is rebuilt from that wording instead of using the
                // text from getRefundStatusText.
                String typeString = data.getRefund_type() == 2 ? "退货" : "退款";
                statusString = "买家" + "发起" + typeString + "申请";
                String descText = "买家发起" + typeString + "申请,请及时处理。";
                returnDescTv.setText(descText);

                btn3.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn2.setText("驳回申请");
                btn3.setText("同意申请");
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog(4);
                    }
                });
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog(2);
                    }
                });
                break;
            case 3:
                returnDescTv.setText("买家已经寄回商品,请及时处理。");

                setLogisticsButton(btn1);

                btn3.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn2.setText("拒绝收货");
                btn3.setText("确认收货");
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog(6);
                    }
                });
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog(3);
                    }
                });
                break;
            case 4:
                returnDescTv.setText("退款成功,相关款项将退回买家。");
                setDeleteButton(btn3);

                break;
            case 5:
                returnDescTv.setText("您已同意仅退款,请等待买家确认收货完成交易。");
                break;
            case 6:
                returnDescTv.setText("您拒绝了申请,买家或可重新发起。");
                // In status 6 the logistics button uses btn2, because btn3 is taken by the delete
                // button.
                setLogisticsButton(btn2);
                setDeleteButton(btn3);
                break;
            case 8:
                returnDescTv.setText("退款请求已经取消。");
                setDeleteButton(btn3);
                break;
            case 9:
                returnDescTv.setText("您拒绝收货,请与买家妥善沟通。");

                break;

        }

        String buildString = "订单编号:  " + orderBean.getOrder_sn() + "\n"
                + "创建时间:  " + DateFormatter.formatFullDateTime(orderBean.getCreate_time()) + "\n"
                + "付款时间:  " + DateFormatter.formatFullDateTime(orderBean.getPay_time());
        moreTv.setText(buildString);
        tvOrderStatus.setText(statusString);
        // The refund amount is rounded to two decimals, so 12.5 shows as 12.50元.
        priceTv.setText(String.format("%.2f", data.getRefund_money()) + "元");

        // Refund time is in seconds and is converted to milliseconds for Date; the long literal
        // makes the multiplication run in long arithmetic, so 1700000000 seconds becomes
        // 1700000000000 ms without int overflow.
        long refundTime = data.getRefund_time() * 1000L;
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy年MM月dd日");
        timeTv.setText(timeFormat.format(new Date(refundTime)));

        reasonTv.setText(data.getReason());

        String mark=data.getRefund_mark();
        // An empty or null remark shows the placeholder 无 instead of a blank line.
        markTv.setText(TextUtils.isEmpty(mark)?"无":mark);

        // The check reads returnDetail while the body reads data; both callers pass returnDetail,
        // so they are the same object.
        if (returnDetail.getGoods() != null) {
            String text;
            int shipType = data.getGoods().getFrom_type();
            // The total is formatted to two decimals and followed by the shipping label for the
            // goods' from_type in parentheses, for example 共计30.00元 (…).
            text = "共计" + String.format("%.2f", data.getTotal_amount()) + "元  (" + AppHelper.getShippingText(shipType, false) + ")";
            tvTotalFee.setText(text);
        }

    }

    /**
     * Turns a button into a red delete action that opens confirmation type 5, which leads to
     * deleteReturnOrder.
     */
    private void setDeleteButton(StrokeColorText btn) {
        btn.setText("删除记录");
        btn.setVisibility(View.VISIBLE);
        btn.setColor(Color.RED);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(5);
            }
        });
    }

    /**
     * Reads is_shipping from returnDetail rather than from the button, so it must only run after
     * returnDetail is set. A value of 0 hides the button and 1 opens the logistics page. Any other
     * value shows a 无需物流 label with its listener cleared, so a listener from an earlier render
     * cannot fire.
     */
    private void setLogisticsButton(StrokeColorText btn) {
        int shippingStatus = returnDetail.getIs_shipping();
        btn.setColor(Color.parseColor("#121213"));
        if (shippingStatus == 0) {
            btn.setVisibility(View.GONE);
        } else if (shippingStatus == 1) {
            //有物流
            btn.setVisibility(View.VISIBLE);
            btn.setText("查看物流");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without goods there is no cover image to pass, so the tap is ignored.
                    if(returnDetail.getGoods()==null){
                        return;
                    }
                    AllOrderBean.DataBean.WuliuBean wuliu = returnDetail.getWuliu();
                    Bundle bundle = new Bundle();
                    bundle.putString("GOODS_COVER", returnDetail.getGoods().getGoods_cover());
                    bundle.putString("TRACES_NO", wuliu.getShipping_code());
                    bundle.putString("TRACES_TYPE", wuliu.getWuliu_sn());
                    bundle.putString("TRACES_NAME", wuliu.getShipping_name());
                    // Only one goods item ever appears in a return, so the logistics page is told
                    // the count is 1.
                    bundle.putInt("GOODS_SIZE", 1);
                    ActivityNavigator.startActivityWithExtras(activityInstance, LogisticsInfoActivity.class, bundle);
                }
            });
        } else {
            //无需物流
            btn.setVisibility(View.VISIBLE);
            btn.setText("无需物流");
            btn.setOnClickListener(null);
        }

    }

    /**
     * Delivered on the main thread because it touches views. The new status overwrites the cached
     * detail and the page is rebuilt locally, with no network call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(OrderReturnEvent event) {
        // -1 is the status posted after a delete, which is followed by finish(), so it is not
        // applied to the cached detail.
        if (event.getRefund_status() != -1) {
            returnDetail.setRefund_status(event.getRefund_status());
            bindReturnDetail(returnDetail);
        }
    }

    /**
     * 操作前的二次确认
     */
    private void showConfirmDialog(final int type) {
        final ReturnDetailEntity.DataBean data = returnDetail;
        // A single confirmation dialog is reused. Its content and both listeners are set again on
        // every call, so the type captured in the listener is always the one for the latest call.
        if (sureDialog == null) {
            sureDialog = new RxDialogSureCancel(activityInstance);
        }
        sureDialog.setTitle("提示");
        if (type == 1) {
            sureDialog.setContent("确认撤销申请吗?");
        } else if (type == 2) {
            // Here refund_type 1 is worded as a refund and any other value as a return, which
            // differs from the wording rule in bindReturnDetail.
            String typeText = data.getRefund_type() == 1 ? "退款" : "退货";
            sureDialog.setContent("确认同意" + typeText + "吗？");
        } else if (type == 3) {
            sureDialog.setContent("确认收到货物并退回款项吗?");
        } else if (type == 4) {
            sureDialog.setContent(data.getRefund_type() == 1 ? "确认拒绝退款申请吗?" : "确认拒绝退货申请吗？");
        } else if (type == 5) {
            sureDialog.setContent("确认删除吗?");
        } else if (type == 6) {
            sureDialog.setContent("确认拒绝收货吗？");
        }

        // Maps a dialog type to an action: 2 sends action 1, 4 sends action 2, 6 sends action 3, 5
        // deletes, and 3 starts the payment-password flow. Type 1 has content but no action here,
        // so confirming it only closes the dialog.
        sureDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureDialog.cancel();
                if (type == 2) {
                    //同意申请
                    submitReturnAction(1);
                } else if (type == 4) {
                    submitReturnAction(2);
                } else if (type == 3) {
                    // The set_payment_pwd flag decides the next step. Without a password the user
                    // is offered the setup screen; with one, the password pad is shown.
                    if (!RxSPTool.getBoolean(activityInstance, "set_payment_pwd")) {
                        //未设置密码
                        showSetPasswordDialog();
                    } else {
                        showPaymentPasswordDialog();
                    }
                } else if (type == 5) {
                    deleteReturnOrder();
                } else if (type == 6) {
                    submitReturnAction(3);
                }
            }

        });
        sureDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureDialog.cancel();
            }
        });
        sureDialog.show();
    }

    /**
     * Sends the seller's decision. Actions 1 and 2 go to store_sales_return_agree with a type
     * parameter. Action 3 goes to store_sales_refuse without that parameter.
     */
    private void submitReturnAction(final int type) {
        //1同意申请 2驳回申请 3拒绝收货
        String requestName = "store_sales_return_agree";

        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("return_id", String.valueOf(returnId));

        if (type == 3) {
            requestName = "store_sales_refuse";
        } else {
            params.put("type", String.valueOf(type));
        }

        progressDialog.showDialog("提交中");
        submitDisposable = RequestHelper.executeWithParams(detailDisposable, new JsonCallback<BaseEntity>(requestName) {
            @Override
            public void onError(int erroCode, String errorMsg) {
                super.onError(erroCode, errorMsg);
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity submitEntity) {
                progressDialog.dismiss();
                // On success the new status is derived locally, not read from the response.
                // Agreeing gives 4 when refund_type is 1, 2 when it is 2, and 5 when it is 3.
                // Rejecting gives 6 and refusing receipt gives 9. Agreeing with any other
                // refund_type posts nothing.
                if (submitEntity.getCode() == 8) {
                    if (type == 1 && returnDetail.getRefund_type() ==1) {
                        postEvent(new OrderReturnEvent(4));
                    } else if (type == 1 && returnDetail.getRefund_type() ==2) {
                        postEvent(new OrderReturnEvent(2));
                    } else if (type == 1 && returnDetail.getRefund_type() ==3) {
                        postEvent(new OrderReturnEvent(5));
                    } else if (type == 2) {
                        postEvent(new OrderReturnEvent(6));
                    } else if (type == 3) {
                        postEvent(new OrderReturnEvent(9));
                    }
                } else {
                    showToast( submitEntity.getClientMessage());
                }
            }
        }, params);
    }

    /**
     * Confirms receipt with the entered payment password. On success it posts status 4, the
     * refund-complete state. No progress dialog is shown for this request, so none is dismissed.
     */
    private void submitConfirm(final String pwd) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("return_id", String.valueOf(returnId));
        params.put("pwd", pwd);
        confirmDisposable = RequestHelper.executeWithParams(confirmDisposable, new JsonCallback<BaseEntity>("store_sales_confirm") {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if (baseEntity.getCode() == 8) {
                    postEvent(new OrderReturnEvent(4));
                } else {
                    showToast( baseEntity.getClientMessage());
                }
            }
        }, params);
    }

    /**
     * 显示支付密码输入框
     */
    private void showPaymentPasswordDialog() {
        // The password dialog fragment is created once and shown again through the fragment
        // manager with a fresh listener each time.
        if (paymentPwdDialog == null) {
            paymentPwdDialog = new PayPasswordDialog();
        }
        paymentPwdDialog.showWithListener(getSupportFragmentManager(), PayPasswordDialog.class.getName(), new PwdEditText.OnTextInputListener() {
            @Override
            public void onInputComplete(String pxd) {
                // The pad is dismissed as soon as input is complete; only then is the password
                // sent to submitConfirm.
                paymentPwdDialog.dismiss();
                submitConfirm(pxd);
            }
        });
    }

    private void showSetPasswordDialog() {
        // A new setup dialog is built on every call, so listeners from an earlier dialog are never
        // reused.
        setPasswordDialog = null;

        setPasswordDialog = new RxDialogSureCancel(this);
        setPasswordDialog.setTitle("提示");
        setPasswordDialog.setContent("您还没设置支付密码，确认前去设置密码吗？");
        setPasswordDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordDialog.dismiss();
                Bundle bundle = new Bundle();
                // The FLAG extra is passed to SetPayPasswordActivity unchanged; its meaning is
                // decided by that activity.
                bundle.putInt("FLAG", 1001);
                ActivityNavigator.startActivityWithExtras(activityInstance, SetPayPasswordActivity.class, bundle);
            }

        });
        setPasswordDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordDialog.dismiss();

            }
        });
        setPasswordDialog.show();
    }

    /**
     * Deletes this return record through RequestHelper.deleteContent using the return id and two
     * fixed arguments. A progress dialog covers the request.
     */
    protected void deleteReturnOrder() {
        progressDialog.showDialog( "正在删除");
        deleteDisposable = RequestHelper.deleteContent(deleteDisposable, token,
                new JsonCallback<BaseEntity>("store_del_order") {
                    @Override
                    public void onError(int erroCode, String errorMsg) {
                        super.onError(erroCode, errorMsg);
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {

                        progressDialog.dismiss();
                        // After a successful delete, a -1 event is posted, the message is shown,
                        // and the page closes, since the record no longer exists.
                        if (baseEntity.getCode() == 8) {
                          postEvent(new OrderReturnEvent(-1));
                            showToast(baseEntity.getClientMessage());
                            finish();
                        } else {
                            showToast( baseEntity.getClientMessage());
                        }
                    }
                }, String.valueOf(returnId), 3, 2);

    }


}
