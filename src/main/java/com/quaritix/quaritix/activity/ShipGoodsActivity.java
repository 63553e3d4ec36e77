/*
 * Runs a seller's shipping screen in one of three modes, chosen by the intent's "type" extra: 1
 * ships an order, 3 hands an order over as a gift behind a pay password, and any other value (2 in
 * practice) submits the return shipment for a refund. onCreate reads the intent and preferences,
 * then initView sets up the views. Starting the refresh layout loads the detail for the mode and
 * the courier list. The confirm click checks the chosen shipping type (1 courier, 2 none) and the
 * courier fields, then calls sendGoods, checkPayPassword and transferGoods, or
 * submitReturnShipment. The detail load, pickers and address result fill the shared fields
 * consignee, phone, address, wuliuSn and shippingType, which the submit requests read.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseFragmentActivity;
import com.quaritix.quaritix.adapter.OrderGoodsAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.NFCBindEvent;
import com.quaritix.quaritix.entity.event.OrderRefreshSellerEvent;
import com.quaritix.quaritix.entity.event.OrderReturnEvent;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.entity.request.DeliverySuccessEntity;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.entity.request.OrderDetailEntity;
import com.quaritix.quaritix.entity.request.ReturnDetailEntity;
import com.quaritix.quaritix.entity.request.TracesEntity;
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
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxNetTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShipGoodsActivity extends BaseFragmentActivity {
    @BindView(R.id.toolbar_ivBack)
    LinearLayout toolbarIvBack;
    @BindView(R.id.toolbar_tvTitle)
    TextView toolbarTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView toolbarRightTitle;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.llHeadRoot)
    LinearLayout llHeadRoot;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvBoughtStatus)
    TextView tvBoughtStatus;
    @BindView(R.id.tvContactSeller)
    TextView tvContactSeller;
    @BindView(R.id.header_view)
    RelativeLayout headerView;
    @BindView(R.id.view_divide_top)
    View viewDivideTop;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.ship_type_tv)
    TextView shipTypeTv;
    @BindView(R.id.ship_type_layout)
    RelativeLayout shipTypeLayout;
    @BindView(R.id.ship_type_layout_withline)
    View shipWithLineLayout;
    @BindView(R.id.company_tv)
    TextView companyNameTv;
    @BindView(R.id.rl_ship_company)
    RelativeLayout rlShipCompany;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.select_click_layout)
    LinearLayout selectClickLayout;
    @BindView(R.id.edit_address)
    View editAddressBtn;
    @BindView(R.id.edit_address_layout)
    View editAddressLayout;
    @BindView(R.id.scan_image)
    ImageView scanImage;
    @BindView(R.id.edit_ship_code)
    EditText editShipCode;
    @BindView(R.id.ship_code_layout)
    RelativeLayout shipCodeLayout;
    @BindView(R.id.list_view)
    LinearListView listView;
    @BindView(R.id.goods_header_layout)
    View goodsHeaderLayout;
    @BindView(R.id.trace_layout)
    View traceLayout;
    @BindView(R.id.tvTotalFee)
    TextView mTvTotalFee;
    @BindView(R.id.btn_confrim)
    StrokeColorText confrimBtn;
    @BindView(R.id.ship_goods_bottom_layout)
    LinearLayout shipGoodsBottomLayout;
    @BindView(R.id.more_tv)
    TextView moreTv;
    @BindView(R.id.titlebar_layout)
    View titlebarLayout;

    private Unbinder unbinder;
    private RxDialogSureCancel tipDialog;
    private OrderGoodsAdapter adapter;
    /**
     * Each one is passed back into RequestHelper.executeWithParams with the next request and
     * replaced by its result. sendGoods and transferGoods share shipDisposable, and the order and
     * return detail loads share detailDisposable.
     */
    private io.reactivex.disposables.Disposable shipDisposable, detailDisposable, tracesDisposable;
    private List<OrderBean.DataBean.GoodsBean> goodsList = new ArrayList<>();
    private List<TracesEntity.DataBean> tracesList = new ArrayList<>();
    /**
     * Picker index 0 becomes shippingType 1 (courier) and index 1 becomes shippingType 2 (no
     * logistics); see showPickerDialog.
     */
    private final String[] shipTypes = {"快递发货", "无需物流"};
    /**
     * orderId stays -1 when the intent has no "order_id". It is sent as rec_id or order_id
     * depending on pageType.
     */
    private int orderId = -1, userType;
    /**
     * shippingType 0 means nothing has been picked yet, and every confirm branch rejects it.
     * devNfc comes from preferences; a value of 1 skips the NFC check.
     */
    private int shippingType = 0, returnId = -1, pageType = 1, devNfc;
    private PayPasswordDialog payPasswordDialog;
    private LoadingDialog loadingDialog;
    /**
     * Set from the courier picked in the trace picker. Each request sends "" while it is still
     * null.
     */
    private String wuliuSn;
    /**
     * Filled from the order detail and overwritten by the address-edit result; sendGoods sends all
     * three.
     */
    private String consignee, phone, address;
    private RxDialogSureCancel finishDialog;
    /**
     * Stays -1 until the order detail arrives. Only the value 1 (from the detail or from an
     * NFCBindEvent) lets ship mode pass the NFC gate.
     */
    private int nfcStatus = -1;

    /**
     * Depends on pageType, so onCreate must read the intent before calling it.
     */
    private void initView() {
        tvBoughtStatus.setVisibility(View.INVISIBLE);
        tvContactSeller.setVisibility(View.GONE);
        toolbarTvTitle.setText(pageType == 3 ? "赠与过户" : "确认发货");
        confrimBtn.setText(pageType == 3 ? "确认赠送" : "确认发货");
        adapter = new OrderGoodsAdapter(this, goodsList);
        listView.setAdapter(adapter);
        loadingDialog = new LoadingDialog(activityInstance);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setEnableLoadmore(false);
        // Every refresh reloads the detail for the current mode and the courier list. onCreate's
        // startRefresh triggers the first load.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (pageType == 2) {
                    loadReturnDetail();
                } else {
                    loadOrderDetail();
                }
                loadTraces();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });

        // Return mode hides the address editor and replaces the title set above.
        if (pageType == 2) {
            editAddressLayout.setVisibility(View.GONE);
            toolbarTvTitle.setText("退货发货填写");
        }
    }

    /**
     * Reuses one dialog for three prompts: type 1 confirms shipping without logistics, 2 sends the
     * user to set a pay password, and 3 asks for an NFC link. The content and the sure listener
     * are reset on every call, so the captured type always matches the text shown.
     */
    private void showTipDialog(final int type) {
        if (tipDialog == null) {
            tipDialog = new RxDialogSureCancel(this);
        }
        tipDialog.setTitle("提示");
        tipDialog.getSureView().setText("确定");
        if (type == 1) {
            tipDialog.setContent("您选择了无需物流(买家无法查询物流信息)，确认发货吗?");
        } else if (type == 2) {
            tipDialog.setContent("您还没设置支付密码，确认前去设置密码吗？");
        } else if (type == 3) {
            // Without LinkMovementMethod the ClickableSpan appended below would not receive taps.
            tipDialog.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
            RxTextTool.getBuilder("需要关联NFC才能发货\n")
                    .setForegroundColor(Color.parseColor("#000000"))
                    .append("点击购买NFC溯源芯片").setClickSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("GOODS_ID", 495);
                    bundle.putInt("TYPE", 1);
                    ActivityNavigator.startActivityWithExtras(activityInstance, GoodsDetailActivity.class, bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ea5749"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }).into(tipDialog.getContentView());
            tipDialog.getSureView().setText("去关联NFC");
        }
        // The dialog is cancelled first, then the action for the current type runs.
        tipDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.cancel();
                if (type == 1) {
                    // The no-logistics path sends an empty courier name and tracking code.
                    sendGoods("", "");
                } else if (type == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("FLAG", 1001);
                    ActivityNavigator.startActivityWithExtras(activityInstance, SetPayPasswordActivity.class, bundle);
                } else if (type == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("FLAG", 6002);
                    // Both callers show type 3 only after checking that goodsList is not empty, so
                    // the first item exists when the prompt appears.
                    bundle.putInt("GOODS_ID", goodsList.get(0).getGoods_id());
                    bundle.putString("GOODS_NAME", goodsList.get(0).getGoods_name());
                    bundle.putString("GOODS_COVER", goodsList.get(0).getGoods_cover());
                    ActivityNavigator.startActivityWithExtras(activityInstance, ScanCodeActivity.class,
                            bundle);
                }
            }
        });
        tipDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.cancel();
            }
        });
        tipDialog.show();
    }

    /**
     * Used in ship mode only, with orderId sent as rec_id. The server message is toasted on every
     * success; only code 8 posts the seller refresh event and closes the screen.
     */
    private void sendGoods(String shipName, String shipCode) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("rec_id", String.valueOf(orderId));
        params.put("shipping_code", shipCode);
        params.put("shipping_name", shipName);
        params.put("is_shipping", String.valueOf(shippingType));
        params.put("wuliu_sn", wuliuSn == null ? "" : wuliuSn);
        params.put("address", address == null ? "" : address);
        params.put("consignee", consignee == null ? "" : consignee);
        params.put("mobile", phone == null ? "" : phone);
        // The loading dialog is dismissed in both onError and onSuccess, so a failed request does
        // not leave it on screen.
        loadingDialog.showDialog("加载中");
        shipDisposable = RequestHelper.executeWithParams(shipDisposable, new JsonCallback<DeliverySuccessEntity>("store_send_goods") {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(DeliverySuccessEntity entity) {
                loadingDialog.dismiss();
                showToast(entity.getClientMessage());
                if (entity.getCode() == 8) {
                    postEvent(new OrderRefreshSellerEvent(2));
                    finish();
                }
            }
        }, params);
    }

    /**
     * 转移商品给其他用户
     */
    private void transferGoods(String pwd, String shipCode, String shipName) {
        // Returns without any request while the adapter holds no goods, for example before the
        // order detail has loaded.
        if (adapter.getItems() == null || adapter.isEmpty()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("order_id", String.valueOf(orderId));
        params.put("pwd", pwd);
        params.put("is_shipping", String.valueOf(shippingType));
        params.put("shipping_code", shipCode);
        params.put("wuliu_sn", wuliuSn == null ? "" : wuliuSn);
        params.put("shipping_name", shipName);
        loadingDialog.showDialog("加载中");
        // Unlike sendGoods, this sends order_id and the password entered in PayPasswordDialog, and
        // no address fields.
        shipDisposable = RequestHelper.executeWithParams(shipDisposable, new JsonCallback<BaseEntity>("store_transfer_ownership") {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity entity) {
                loadingDialog.dismiss();
                // On code 8 it records a tracking event tagged with the stored user type, posts
                // OrderRefreshSellerEvent(1, 3) and closes. Any other code only toasts the server
                // message.
                if (entity.getCode() == 8) {
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("user_type", String.valueOf(userType));
                    AppHelper.trackEvent(paramsMap, activityInstance, "gift_count", "赠与过户量", 1);
                    postEvent(new OrderRefreshSellerEvent(1, 3));
                    showToast("赠与成功");
                    finish();
                } else {
                    showToast(entity.getClientMessage());
                }
            }
        }, params);
    }

    /**
     * Works in two modes. A non-null options array picks the shipping type into shippingType. A
     * null array picks a courier from tracesList into wuliuSn.
     */
    private void showPickerDialog(final String[] options, final TextView textView) {
        com.bigkoo.pickerview.OptionsPickerView pickerView = new com.bigkoo.pickerview.OptionsPickerView.Builder(activityInstance,
                new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        if (options != null) {
                            textView.setText(options[options1]);
                            // Example: picking index 1 sets shippingType to 2 and hides the
                            // courier section; picking index 0 sets 1 and shows it again.
                            shippingType = options1 + 1;  //0不填
                            if (options1 == 1) {
                                traceLayout.setVisibility(View.GONE);
                            } else {
                                traceLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // options1 indexes tracesList; the rl_ship_company click opens this
                            // picker only when that list is not empty.
                            TracesEntity.DataBean bean = tracesList.get(options1);
                            textView.setText(bean.getWuliu_name());
                            wuliuSn = bean.getWuliu_sn();
                        }
                    }
                })
                .setSubmitColor(getResources().getColor(R.color.black_121213))
                .setCancelColor(getResources().getColor(R.color._9))
                .setContentTextSize(16)
                .build();
        if (options != null) {
            pickerView.setPicker(Arrays.asList(options));
        } else {
            pickerView.setPicker(tracesList);
        }
        pickerView.show();
    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        // Gift mode queries by order_id with type "1", and the other modes query by rec_id; both
        // send orderId.
        HttpParams params = new HttpParams();
        if (pageType == 3) {
            params.put("order_id", String.valueOf(orderId));
            params.put("type", "1");
        } else {
            params.put("rec_id", String.valueOf(orderId));
        }
        params.put("token", token);
        detailDisposable = RequestHelper.executeWithParams(detailDisposable, new JsonCallback<OrderDetailEntity>("store_order_detail") {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Both callbacks stop the refresh spinner, including the first one started in
                // onCreate.
                mRefreshLayout.finishRefreshing();
            }

            @Override
            public void onSuccess(OrderDetailEntity entity) {
                mRefreshLayout.finishRefreshing();
                if (entity.getCode() == 8) {
                    AllOrderBean.DataBean.UserBean userBean = entity.getData().getBuy_user();
                    OrderDetailEntity.DataBean dataBean = entity.getData();
                    // Clearing before refilling keeps repeated pulls from stacking duplicate
                    // goods.
                    goodsList.clear();
                    if (pageType == 3) {
                        // An order flagged 0 here opens a dialog that cannot be cancelled and
                        // whose only button closes the activity.
                        if (entity.getData().getIs_send_to_friend() == 0) {
                            showFinishDialog("商品已被支付无法赠与!");
                        }
                        // insertOrder runs before the goods are read. Gift mode lists every goods
                        // entry, while the other modes list only the single normal goods entry.
                        entity.getData().insertOrder();
                        goodsList.addAll(entity.getData().getGoods());
                        moreTv.setVisibility(View.GONE);
                    } else {
                        goodsList.add(dataBean.getNormalGoods());
                    }
                    adapter.notifyDataSetChanged();

                    OrderDetailEntity.DataBean.OrderBean order = entity.getData().getOrder();
                    if (userBean != null) {
                        tvNickname.setText(userBean.getNickname());
                    }
                    // The assignments inside setText also store consignee, phone and address in
                    // the fields that sendGoods later sends.
                    tvUserName.setText(consignee = order.getConsignee());
                    tvPhone.setText(phone = order.getMobile());
                    tvAddress.setText(address = order.getSend_address());

                    String moreText = "订单编号：" + order.getOrder_sn() + "\n";
                    moreText += "创建时间：" + DateFormatter.formatFullDateTime(order.getCreate_time()) + "\n";
                    // The payment line is added only when a pay time exists, so unpaid orders show
                    // only the number and the creation time.
                    if (order.getPay_time() != null) {
                        moreText += "付款时间：" + DateFormatter.formatFullDateTime(order.getPay_time());
                    }
                    moreTv.setText(moreText);

                    //类型
                    String shipping = AppHelper.getShippingText(entity.getData().getFrom_type(), false);
                    // Gift mode shows the order total, other modes the shop price. For example,
                    // 12.5 is formatted as "12.50" before the shipping label.
                    double price = pageType == 3 ? entity.getData().getTotal_amount() : entity.getData().getShop_price();
                    mTvTotalFee.setText("共计：" + String.format("%.2f", price) + "元  (" + shipping + ")");

                    nfcStatus = dataBean.getIs_nfc();
                    // The NFC prompt appears automatically only when the device flag is not 1, the
                    // page is in ship mode, the first goods has a cate_id other than 4 and the
                    // order is not NFC-linked. The confirm button repeats the same check.
                    if (devNfc != 1 && pageType == 1) {
                        if (!goodsList.isEmpty()) {
                            if (goodsList.get(0).getCate_id() != 4) {
                                if (nfcStatus != 1) {
                                    showTipDialog(3);
                                }
                            }
                        }
                    }
                } else {
                    showToast(entity.getClientMessage());
                }
            }
        }, params);
    }

    /**
     * Goes through getHelper's callback instead of a disposable. On code 8 it posts
     * OrderReturnEvent(3), returns the code, name and wuliuSn to the caller with RESULT_OK, and
     * closes.
     */
    private void submitReturnShipment(final String shipName, final String shipCode) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("return_id", String.valueOf(returnId));
        params.put("is_shipping", String.valueOf(shippingType));
        params.put("shipping_code", shipCode);
        params.put("shipping_name", shipName);
        params.put("wuliu_sn", wuliuSn == null ? "" : wuliuSn);
        getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean isOk) {
                if (isOk) {
                    BaseEntity entity = AppHelper.parseJson(json, BaseEntity.class);
                    // A result that fails to parse produces no message at all.
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            postEvent(new OrderReturnEvent(3));
                            Intent intent = new Intent();
                            intent.putExtra("shipping_code", shipCode);
                            intent.putExtra("shipping_name", shipName);
                            intent.putExtra("wuliu_sn", wuliuSn);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    // On failure the json argument itself is shown as the toast text.
                    showToast(json);
                }
            }
        }).postRequest(params, "user_send_address");
    }

    /**
     * Keyed by returnId from the intent; it fills the list with the single returned goods entry.
     */
    private void loadReturnDetail() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("return_id", String.valueOf(returnId));
        detailDisposable = RequestHelper.executeWithParams(detailDisposable, new JsonCallback<ReturnDetailEntity>("store_return_detail") {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                mRefreshLayout.finishRefreshing();
            }

            @Override
            public void onSuccess(ReturnDetailEntity entity) {
                mRefreshLayout.finishRefreshing();
                if (entity.getCode() == 8 && entity.getData() != null) {
                    ReturnDetailEntity.DataBean dataBean = entity.getData();
                    adapter.clear();
                    adapter.addItem(dataBean.getGoods());
                    adapter.notifyDataSetChanged();

                    // Money is formatted to two decimals. An empty buyer remark is replaced by a
                    // fixed placeholder instead of leaving the line blank.
                    String moreText = "退款金额:" + String.format("%.2f", dataBean.getRefund_money()) + "元\n";
                    moreText += "退款原因:" + dataBean.getReason() + "\n";
                    moreText += "创建时间:" + DateFormatter.formatFullDateTime(dataBean.getRefund_time()) + "\n";
                    String remark = dataBean.getRefund_mark();
                    moreText += "买家备注:" + (TextUtils.isEmpty(remark) ? "无" : remark);
                    moreTv.setText(moreText);
                } else {
                    showToast(entity.getClientMessage());
                }
            }
        }, params);
    }

    /**
     * The dialog cannot be cancelled and has no cancel button, so its sure button is the only way
     * out, and it finishes the activity.
     */
    private void showFinishDialog(String tip) {
        if (finishDialog == null) {
            finishDialog = new RxDialogSureCancel(this);
        }
        finishDialog.setCancelable(false);
        finishDialog.getSureView().setText("确定");
        finishDialog.getCancelView().setVisibility(View.GONE);
        finishDialog.setContent(tip);
        finishDialog.setTitle("提示");
        finishDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog.dismiss();
                finish();
            }
        });
        finishDialog.show();
    }

    /**
     * Returns true when a problem was found and toasted. The || short-circuits, so a company label
     * still at its placeholder is reported alone, without checking the tracking code.
     */
    private boolean validateShipInfo(String companyTip, String shipCode) {
        return AppHelper.toastIfTrue(companyTip.equals("请选择"), "请选择物流公司")
                || AppHelper.isEmptyAndToast(shipCode, "请输入物流单号");
    }

    /**
     * When the "set_payment_pwd" preference is false, the user is prompted to set a password
     * instead. Otherwise, a completed password closes the dialog and starts the transfer with the
     * given courier values.
     */
    private void checkPayPassword(final String shipCode, final String shipName) {
        if (!RxSPTool.getBoolean(activityInstance, "set_payment_pwd")) {
            showTipDialog(2);
        } else {
            if (payPasswordDialog == null) {
                payPasswordDialog = new PayPasswordDialog();
            }
            payPasswordDialog.showWithListener(getSupportFragmentManager(),
                    PayPasswordDialog.class.getName(), new PwdEditText.OnTextInputListener() {
                        @Override
                        public void onInputComplete(String str) {
                            payPasswordDialog.dismiss();
                            transferGoods(str, shipCode, shipName);
                        }
                    });
        }
    }

    /**
     * Sends no parameters. It fills tracesList for the courier picker. Without an onError
     * override, a failed load leaves the previous list, possibly empty.
     */
    private void loadTraces() {
        tracesDisposable = RequestHelper.executeWithParams(tracesDisposable, new JsonCallback<TracesEntity>("discover_wuliu") {
            @Override
            public void onSuccess(TracesEntity entity) {
                if (entity.getCode() == 8) {
                    tracesList.clear();
                    tracesList.addAll(entity.getData());
                } else {
                    showToast(entity.getClientMessage());
                }
            }
        }, new HttpParams());
    }

    /**
     * Received only in ship mode, because only that mode registers for events. A binding for the
     * first goods marks the order as linked, so the next confirm passes the NFC gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nfcBind(NFCBindEvent event) {
        if (!goodsList.isEmpty()) {
            if (event.getGoods_id() == goodsList.get(0).getGoods_id()) {
                nfcStatus = 1;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 100 is the scan request from the scan_image click, and its result fills the
            // tracking-code field. 200 is the address edit.
            if (requestCode == 100) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    editShipCode.setText(result);
                }
            } else if (requestCode == 200) {
                String consignee = data.getStringExtra("consignee");
                String phone = data.getStringExtra("phone");
                String address = data.getStringExtra("address");
                // The locals shadow the fields, so this. is needed for sendGoods to receive the
                // edited address.
                tvUserName.setText(this.consignee = consignee);
                tvPhone.setText(this.phone = phone);
                tvAddress.setText(this.address = address);
            }
        }
    }

    /**
     * Must equal the 100 handled in onActivityResult for scanned codes.
     */
    private final int requestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_goods);
        assistKeyboard();
        // Views must be bound before initView and the refresh touch them.
        unbinder = ButterKnife.bind(this);
        userType = RxSPTool.getInt(this, "user_type");
        orderId = getIntent().getIntExtra("order_id", -1);
        pageType = getIntent().getIntExtra("type", 1);
        devNfc = RxSPTool.getInt(this, "dev_nfc");
        if (pageType == 1) {
            // Only ship mode subscribes to NFC events, and onDestroy unregisters under the same
            // condition.
            registerEventBus();
        } else if (pageType == 3) {
            editAddressBtn.setVisibility(View.GONE);
        }
        returnId = getIntent().getIntExtra("return_id", -1);
        initView();
        // Triggers onRefresh, which performs the first detail and courier loads.
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        // Mirrors the pageType check in onCreate, so unregistering happens only when registering
        // did.
        if (pageType == 1) {
            unregisterEventBus();
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        RequestHelper.disposeRequest(shipDisposable);
        RequestHelper.disposeRequest(detailDisposable);
    }

    @OnClick({R.id.btn_confrim, R.id.toolbar_ivBack, R.id.edit_address,
            R.id.ship_type_layout, R.id.rl_ship_company, R.id.scan_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confrim:
                // Stops before any validation when no network is available.
                if (AppHelper.toastIfTrue(!RxNetTool.isNetworkAvailable(this),
                        "请检查网络")) break;
                String shipCompany = companyNameTv.getText().toString();
                String shipCode = editShipCode.getText().toString().trim();
                if (pageType == 1) {  //发货
                    // In ship mode the NFC gate runs before the shipping-type check and shows the
                    // link prompt instead of submitting.
                    if (devNfc != 1 && goodsList != null && !goodsList.isEmpty()) {
                        if (goodsList.get(0).getCate_id() != 4) {
                            if (nfcStatus != 1) {
                                showTipDialog(3);
                                break;
                            }
                        }
                    }
                    if (!AppHelper.toastIfTrue(shippingType == 0, "请选择发货方式")) {
                        // Type 1 needs a courier and a tracking code. Type 2 only asks for
                        // confirmation, and its sure button sends an empty courier.
                        if (shippingType == 1) {   //0是不填的
                            if (!validateShipInfo(shipCompany, shipCode)) {
                                sendGoods(shipCompany, shipCode);
                            }
                        } else {
                            showTipDialog(1);
                        }
                    }
                } else if (pageType == 3) {
                    // Both shipping types need the pay password, but the courier fields are
                    // validated only for type 1.
                    if (!AppHelper.toastIfTrue(shippingType == 0, "请选择发货方式")) {
                        if (shippingType == 1) {
                            if (!validateShipInfo(shipCompany, shipCode)) {
                                checkPayPassword(shipCode, shipCompany);
                            }
                        } else {
                            checkPayPassword(shipCode, shipCompany);
                        }
                    }

                } else {
                    // Any pageType other than 1 and 3 is treated as a return shipment, with the
                    // same validation rules as gift mode.
                    if (!AppHelper.toastIfTrue(shippingType == 0, "请选择发货方式")) {
                        if (shippingType == 1) {
                            if (!validateShipInfo(shipCompany, shipCode)) {
                                submitReturnShipment(shipCompany, shipCode);
                            }
                        } else {
                            submitReturnShipment(shipCompany, shipCode);
                        }
                    }
                }
                break;
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.edit_address:
                Intent intent = new Intent(this, NewAddressActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 200);
                break;
            case R.id.ship_type_layout:
                RxKeyboardTool.hideSoftInput(this);
                showPickerDialog(shipTypes, shipTypeTv);
                break;
            case R.id.rl_ship_company:
                RxKeyboardTool.hideSoftInput(this);
                // The courier picker reads tracesList by index, so it opens only after loadTraces
                // has filled the list.
                if (tracesList.isEmpty()) {
                    showToast("加载中，请稍后");
                    break;
                }
                showPickerDialog(null, companyNameTv);
                break;
            case R.id.scan_image:
                RxKeyboardTool.hideSoftInput(this);
                intent = new Intent(this, ScanCodeActivity.class);
                intent.putExtra("FLAG", 6003);
                // Uses the requestCode field so the result reaches the scanned-code branch of
                // onActivityResult.
                startActivityForResult(intent, requestCode);
                break;
        }
    }

}
