/*
 * Seller-side order detail screen. It reads order_id and order_status from the launching intent
 * and fetches the detail from "store_order_detail" each time the refresh layout refreshes, which
 * starts automatically on create. fillOrderData fills the texts, the goods list and up to three
 * action buttons chosen by orderStatus. Cancel and delete go through a confirm dialog to their own
 * requests, which post OrderRefreshSellerEvent and finish the screen on code 8. EventBus events
 * mark goods as NFC-bound, or move a status-2 order to status 3 and reload. The activity only
 * works if views are bound and the adapter exists before the first refresh fires.
 */
package com.quaritix.quaritix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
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
import com.quaritix.quaritix.entity.event.NFCBindEvent;
import com.quaritix.quaritix.entity.event.OrderRefreshSellerEvent;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.entity.request.OrderDetailEntity;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.StrokeColorText;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailSellerActivity extends BaseActivity {

    @BindView(R.id.ivHead) ImageView ivHead;
    @BindView(R.id.tvUserName) TextView mTvUserName;
    @BindView(R.id.tvOrderStatus) TextView mTvOrderStatus;
    @BindView(R.id.toolbar_tvTitle) TextView mTvTitle;
    @BindView(R.id.tvTime) TextView mTvTime;
    /**
     * Bound to the contact-seller view, which initViews hides on this screen.
     */
    @BindView(R.id.tvContactSeller) View unUseTimeTv;
    @BindView(R.id.tvNickname) TextView mTvNickName;
    @BindView(R.id.tvPhone) TextView mTvPhone;
    @BindView(R.id.tvAddress) TextView mTvAddress;
    @BindView(R.id.tvTotalFee) TextView mTvTotalFee;
    @BindView(R.id.ivAddress) ImageView mIvAdddress;
    @BindView(R.id.list_view) LinearListView listView;
    @BindView(R.id.refreshLayout) TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.items_bought_order_tvExtend) StrokeColorText mTvFlag01;
    @BindView(R.id.items_bought_order_tvLogistics) StrokeColorText mTvFlag02;
    @BindView(R.id.itmes_bought_order_tvOrderStatus) StrokeColorText mTvFlag03;
    @BindView(R.id.more_tv) TextView moreTv;
    private Unbinder unbinder;

    private OrderGoodsAdapter goodsAdapter;
    /**
     * Each request hands its previous Disposable back to RequestHelper. orderDetailCall and
     * cancelCall are disposed in onDestroy.
     */
    private Disposable orderDetailCall,cancelCall;
    /**
     * Stays -1 when the intent has no extra. Sent to the server as order_id or rec_id depending on
     * orderStatus.
     */
    private int orderId = -1;
    /**
     * Values 1 to 4 choose the button layout in fillOrderData. Status 1 also changes the request
     * parameters and the source of the goods list.
     */
    private int orderStatus = -1;
    /**
     * Last successful response with data. It stays null until the first load succeeds, and
     * showLogisticsButton, onNfcBindEvent and onOrderRefreshEvent read it.
     */
    private OrderDetailEntity orderDetail;
    /**
     * The adapter holds this same list, so fillOrderData changes it in place and then notifies the
     * adapter.
     */
    private List<OrderBean.DataBean.GoodsBean> goodsList = new ArrayList<>();
    private RxDialogSureCancel dialog;
    private Disposable deleteCall;

    /**
     * Every pull-to-refresh runs loadOrderDetail. startRefresh() fires the first load, so this
     * must run after initViews has set orderId, orderStatus and the adapter.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadOrderDetail();
            }
        });

        //自动刷新
        mRefreshLayout.startRefresh();
    }

    /**
     * The toast always shows the server message. Only code 8 counts as success: it posts a refresh
     * event with the current status and 2, then closes the screen.
     */
    private void cancelOrder(int orderId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("order_id", String.valueOf(orderId));
        cancelCall = RequestHelper.executeWithParams(cancelCall, new JsonCallback<BaseEntity>("store_cancel_order") {
            @Override
            public void onSuccess(BaseEntity response) {
                showToast(response.getClientMessage());
                if (response.getCode() == 8) {
                    postEvent(new OrderRefreshSellerEvent(orderStatus, 2));
                    finish();
                }
            }
        }, httpParams);
    }

    /**
     * Type 1 confirms a cancel, type 2 a delete, and type 3 is a notice with a purchase link. For
     * type 3 the cancel view is hidden and the sure button only closes the dialog, so callers pass
     * -1 as the order id.
     */
    private void showConfirmDialog(final int orderId, final int type) {
        dialog = null;
        dialog = new RxDialogSureCancel(activityInstance);
        dialog.setTitle("提示");
        // Every call builds a new dialog, so this view starts out visible for types 1 and 2. Type
        // 3 hides it further down.
        dialog.getCancelView().setVisibility(View.VISIBLE);

        if (type == 1) dialog.setContent("确认取消该订单吗?");
        else if (type == 2) dialog.setContent("确认删除该订单吗?");
        else if (type == 3){
            // Without LinkMovementMethod the ClickableSpan in the content would not receive taps.
            dialog.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
            dialog.getCancelView().setVisibility(View.GONE);
            RxTextTool.getBuilder("需要关联NFC才能发货\n")
                    .setForegroundColor(Color.parseColor("#000000"))
                    .append("点击购买NFC溯源芯片")
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("GOODS_ID",495);
                            bundle.putInt("TYPE",1);
                            ActivityNavigator.startActivityWithExtras(activityInstance,GoodsDetailActivity.class,bundle);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Draws the link in red with no underline and no shadow, unlike
                            // default link styling.
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#ea5749"));
                            ds.setUnderlineText(false);
                            ds.clearShadowLayer();
                        }
                    }).into(dialog.getContentView());
        }

        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request starts. The request result is shown later
                // by its own callback.
                dialog.cancel();
                if (type == 1) cancelOrder(orderId);
                else if (type == 2) deleteOrder();
            }
        });

        dialog.getCancelView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

        dialog.show();
    }

    /**
     * 删除订单按钮
     */
    private void showDeleteButton(final int orderId, StrokeColorText moreButton) {
        // Reuses whichever flag button it is given, overwriting its text and click listener. A tap
        // opens the type 2 confirm, which calls deleteOrder.
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setText("删除订单");
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog(orderId, 2);
            }
        });
    }

    /**
     * Runs after each successful load and again when a status-2 order is marked shipped. All three
     * flag buttons are hidden first, so only the buttons the current status switches on stay
     * visible.
     */
    private void fillOrderData(final OrderDetailEntity.DataBean data) {
        // Clearing first keeps repeated refreshes from stacking duplicate goods in the adapter.
        goodsList.clear();
        mTvFlag03.setVisibility(View.GONE);
        mTvFlag02.setVisibility(View.GONE);
        mTvFlag01.setVisibility(View.GONE);

        // Default label for the status. Status 1 replaces it with the cancelled text when
        // pay_status is 2.
        String statusText = AppHelper.getOrderStatusText(orderStatus);
        switch (orderStatus) {
            case 1:
                // Status 1 lists every entry of data.getGoods(). The other statuses add only
                // data.getNormalGoods() near the end of this method.
                data.insertOrder();
                goodsList.addAll(data.getGoods());
                goodsAdapter.setShowNfcBinding(true);
                // A pay_status of 2 shows the order as cancelled, with only the delete button.
                if (data.getPay_status() == 2){
                    statusText = "订单已取消";
                    showDeleteButton(orderId, mTvFlag03);
                }else {
                    // The transfer button appears only when is_send_to_friend is 1. The cancel
                    // button is always shown in this branch.
                    mTvFlag02.setVisibility(data.getIs_send_to_friend() == 1 ? View.VISIBLE : View.GONE);
                    mTvFlag03.setVisibility(View.VISIBLE);
                    mTvFlag02.setText("赠与过户");
                    mTvFlag03.setText("取消订单");
                    mTvFlag02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //只检查第一件商品是否已关联NFC
                            Iterator<OrderBean.DataBean.GoodsBean> iterator = data.getGoods().iterator();
                            // canSend is true when the goods list is empty or the first item has
                            // is_nfc == 1. For example, a first item with is_nfc 0 gives canSend
                            // false, so the NFC notice dialog opens instead.
                            boolean canSend = !(iterator.hasNext() && iterator.next().getIs_nfc() != 1);
                            if (canSend) {
                                Bundle bundle = new Bundle();
                                // This transfer path passes type 3, while the ship button in case
                                // 2 passes no type and starts the activity for a result.
                                bundle.putInt("type", 3);
                                bundle.putInt("order_id", orderId);
                                ActivityNavigator.startActivityWithExtras(activityInstance, ShipGoodsActivity.class, bundle);
                            } else showConfirmDialog(-1, 3);
                        }
                    });
                    mTvFlag03.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showConfirmDialog(orderId, 1);
                        }
                    });
                }
                break;
            case 2:
                //显示去发货按钮
                mTvFlag03.setColor(Color.RED);
                mTvFlag03.setText("去发货");
                mTvFlag03.setVisibility(View.VISIBLE);

                mTvFlag03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks the order-level is_nfc flag. onNfcBindEvent sets this flag to 1
                        // for status-2 orders, so binding while on this screen unlocks shipping.
                        if (data.getIs_nfc() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("order_id", orderId);
                            // Started for a result with request code 100.
                            ActivityNavigator.startActivityForResultWithExtras(activityInstance, ShipGoodsActivity.class, bundle, 100);
                        } else {
                            showConfirmDialog(-1, 3);
                        }
                    }
                });
                goodsAdapter.setShowNfcBinding(true);
                break;
            case 3:
                //订单已经发货，显示物流按钮
                mTvFlag03.setVisibility(View.VISIBLE);
                mTvFlag03.setColor(Color.parseColor("#121213"));
                showLogisticsButton(mTvFlag03);
                break;
            case 4:
                //显示物流按钮和删除订单按钮
                mTvFlag03.setColor(Color.RED);
                // Status 4 puts logistics on mTvFlag02 and delete on mTvFlag03. The red color set
                // just above applies to the delete button.
                showLogisticsButton(mTvFlag02);
                showDeleteButton(orderId,mTvFlag03);
                break;
        }

        AllOrderBean.DataBean.UserBean user = data.getBuy_user();
        OrderDetailEntity.DataBean.OrderBean orderBean = data.getOrder();

        // A missing buyer shows a placeholder instead of throwing on a null user.
        mTvNickName.setText(user == null ? "用户不存在" : user.getNickname());

        String orderInfo = "订单编号:" + orderBean.getOrder_sn() + "\n创建时间:" + DateFormatter.formatFullDateTime(orderBean.getCreate_time());
        // The pay-time line is added only when pay_time is neither null nor 0, so unpaid orders
        // show no zero timestamp.
        if (orderBean.getPay_time() != null && orderBean.getPay_time() != 0)
            orderInfo += ("\n付款时间:" + DateFormatter.formatFullDateTime(orderBean.getPay_time()));
        orderInfo += ("\n买家留言:" + (TextUtils.isEmpty(data.getUser_note()) ? "无" : data.getUser_note()));
        moreTv.setText(orderInfo);

        double totalFee = data.getTotal_amount();
        // Status 1 has no shipping suffix. For example, a total of 12.5 at status 3 shows
        // "共计：12.50元(" followed by the shipping text and ")".
        String shippingText = orderStatus == 1 ? "" : "(" + AppHelper.getShippingText(data.getFrom_type(), false) + ")";
        mTvTotalFee.setText("共计：" + String.format("%.2f", totalFee) + "元" + shippingText);

        mTvUserName.setText("收货人:" + orderBean.getConsignee());
        mTvPhone.setText(orderBean.getMobile());
        mTvAddress.setText("收货地址:" + orderBean.getSend_address());
        mTvOrderStatus.setText(statusText);
        // Statuses other than 1 show a single goods row built from the detail itself.
        if (orderStatus != 1) goodsList.add(data.getNormalGoods());
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until a detail has loaded. The button is hidden when is_shipping is 0. It reads
     * "查看物流" only when is_shipping is 1 and "无需物流" for any other nonzero value.
     */
    private void showLogisticsButton(StrokeColorText moreButton) {
        if (orderDetail != null && orderDetail.getData() != null) {
            moreButton.setVisibility(orderDetail.getData().getIs_shipping() == 0 ? View.GONE : View.VISIBLE);
            moreButton.setColor(Color.parseColor("#121213"));
            orderDetail.getData().getWuliu();
            moreButton.setText(orderDetail.getData().getIs_shipping() == 1 ? "查看物流" : "无需物流");
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logistics opens only when the goods name is non-empty; otherwise the helper
                    // shows "商品不存在".
                    if (!AppHelper.isEmptyAndToast(orderDetail.getData().getGoods_name(), "商品不存在")) {
                        AllOrderBean.DataBean.WuliuBean wulliuBean = orderDetail.getData().getWuliu();
                        Bundle bundle = new Bundle();
                        bundle.putString("GOODS_COVER", orderDetail.getData().getGoods_cover());
                        bundle.putString("TRACES_NO", wulliuBean.getShipping_code());
                        bundle.putString("TRACES_TYPE", wulliuBean.getWuliu_sn());
                        bundle.putString("TRACES_NAME", wulliuBean.getShipping_name());
                        // Always reports one item, since this screen opens logistics for a single
                        // goods entry.
                        bundle.putInt("GOODS_SIZE", 1);
                        ActivityNavigator.startActivityWithExtras(activityInstance, LogisticsInfoActivity.class, bundle);
                    }
                }
            });
        }
    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound views. It also reads the intent
     * extras that every request depends on.
     */
    private void initViews() {
        mTvTitle.setText("订单详情");
        ivHead.setImageResource(R.drawable.mysale_head_icon);
        mTvTime.setVisibility(View.INVISIBLE);
        unUseTimeTv.setVisibility(View.GONE);
        mTvFlag01.setVisibility(View.GONE);
        mTvFlag02.setVisibility(View.GONE);
        mTvFlag03.setVisibility(View.GONE);

        //获取订单ID和订单状态
        orderId = getIntent().getIntExtra("order_id", -1);
        orderStatus = getIntent().getIntExtra("order_status", -1);

        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setEnableRefresh(true);

        // The adapter wraps goodsList itself, which is why fillOrderData edits that list instead
        // of replacing it.
        goodsAdapter = new OrderGoodsAdapter(activityInstance, goodsList);
        listView.setAdapter(goodsAdapter);
        goodsAdapter.setOrderStatus("SOLD_ORDER_DETAIL");
    }

    /**
     * Status 1 sends type=1 with order_id. Any other status sends the same id as rec_id. For
     * example, status 3 with id 57 sends rec_id=57.
     */
    private void loadOrderDetail() {
        HttpParams httpParams = new HttpParams();
        if (orderStatus == 1) {
            httpParams.put("type", "1");
            httpParams.put("order_id", String.valueOf(orderId));
        } else {
            httpParams.put("rec_id", String.valueOf(orderId));
        }
        httpParams.put("token", token);
        orderDetailCall = RequestHelper.executeWithParams(orderDetailCall, new JsonCallback<OrderDetailEntity>("store_order_detail") {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // finishRefreshing() is called on both the error and the success path.
                mRefreshLayout.finishRefreshing();
            }

            @Override
            public void onSuccess(OrderDetailEntity response) {
                mRefreshLayout.finishRefreshing();
                // A failed load only shows a toast. The previous orderDetail and the views stay
                // unchanged.
                if (response.getCode() == 8 && response.getData() != null) {
                    orderDetail = response;
                    fillOrderData(response.getData());
                } else showToast(response.getClientMessage());
            }
        }, httpParams);
    }

    /**
     * deleteContent receives the order id, 1 for status 1 or 2 otherwise, and 2. Success posts a
     * refresh event with 1, unlike the 2 that cancelOrder posts, and closes the screen.
     */
    private void deleteOrder() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("order_id", String.valueOf(orderId));
        httpParams.put("type", String.valueOf(2));
        deleteCall = RequestHelper.deleteContent(deleteCall, token, new JsonCallback<BaseEntity>("store_del_order") {
            @Override
            public void onSuccess(BaseEntity response) {
                if (response.getCode() == 8) {
                    postEvent(new OrderRefreshSellerEvent(orderStatus,1));
                    finish();
                } else showToast(response.getClientMessage());
            }
        }, String.valueOf(orderId), orderStatus == 1 ? 1 : 2, 2);
    }

    /**
     * Order matters: the layout comes before binding, and binding and initViews come before
     * initRefreshLayout, because its startRefresh immediately loads data into the bound views and
     * the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        registerEventBus();
        unbinder = ButterKnife.bind(this);
        initViews();
        initRefreshLayout();
    }

    @Override
    protected void onDestroy() {
        // Unbinding and unregistering here stops later events and callbacks from reaching cleared
        // views.
        super.onDestroy();
        unbinder.unbind();
        unregisterEventBus();
        RequestHelper.disposeRequest(orderDetailCall);
        RequestHelper.disposeRequest(cancelCall);
    }

    @OnClick({R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack: {
                finish();
            }
            break;
        }
    }

    /**
     * Runs on a background thread and acts only for statuses 1 and 2. Every goods row with the
     * event's goods_id is marked bound.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNfcBindEvent(NFCBindEvent event) {
        if (orderStatus == 1 || orderStatus == 2) {
            for (OrderBean.DataBean.GoodsBean goodsBean : goodsList) {
                if (goodsBean.getGoods_id() == event.getGoods_id()) {
                    goodsBean.setIs_nfc(1);
                    if (orderStatus == 2) orderDetail.getData().setIs_nfc(1);

                    // The goods are changed on the background thread, but the adapter refresh is
                    // posted to the UI thread because it touches views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goodsAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRefreshEvent(OrderRefreshSellerEvent event) {
        // Only an event for this screen's current status counts. Status 2 moves to 3 locally,
        // refills from the held detail and then calls startRefresh(); other statuses are ignored.
        if (orderStatus == event.getOrder_status()) {
            switch (orderStatus) {
                case 2: {
                    //订单发货，修改订单状态
                    orderStatus = 3;
                    fillOrderData(orderDetail.getData());
                    mRefreshLayout.startRefresh();
                }
                break;
            }
        }
    }
}
