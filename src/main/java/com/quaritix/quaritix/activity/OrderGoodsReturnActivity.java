/*
 * Lets the user build and submit a refund request for goods passed in the launching Intent.
 * onCreate reads type, rec_id and return_id and binds the views. setupViews then attaches the
 * goods adapter to shownGoods, and loadData fills allGoods, the totals and the maximum refundable
 * amount, and may lock the refund type. Taps arrive in onViewClicked: the toggle swaps shownGoods
 * between the first item and all items, and the two rows open a picker that writes back the chosen
 * label. The right title validates the inputs before submitRefund posts them, and a success code
 * posts an event and hands off to ApplyHintActivity.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.OrderGoodsAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.OrderRefreshBuyerEvent;
import com.quaritix.quaritix.entity.event.OrderReturnEvent;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 申请退款
 */


public class OrderGoodsReturnActivity extends BaseActivity {

    @BindView(R.id.toolbar_ivBack)
    LinearLayout toolbarIvBack;
    @BindView(R.id.toolbar_tvTitle)
    TextView toolbarTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView toolbarRightTitle;
    @BindView(R.id.titlebar_layout)
    View titlebarLayout;
    @BindView(R.id.items_vertical_scroll_ivMore)
    ImageView itemsVerticalScrollIvMore;
    @BindView(R.id.toggle_text)
    TextView toggleText;
    @BindView(R.id.toggle_click_layout)
    LinearLayout toggleClickLayout;
    @BindView(R.id.toggle_layout)
    RelativeLayout toggleLayout;
    @BindView(R.id.tvTotalFee)
    TextView tvTotalFee;
    @BindView(R.id.reason_tip_1)
    TextView reasonTip1;
    @BindView(R.id.icon_right_1)
    ImageView iconRight1;
    @BindView(R.id.return_reson_layout)
    RelativeLayout returnResonLayout;
    @BindView(R.id.reason_tip)
    TextView reasonTip;
    @BindView(R.id.price_tip)
    TextView priceTip;
    @BindView(R.id.return_price_edit)
    EditText returnPriceEdit;
    @BindView(R.id.note_tip)
    TextView noteTip;
    @BindView(R.id.return_note_edit)
    EditText returnNoteEdit;
    @BindView(R.id.btn_confrim)
    TextView btnConfrim;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.list_view)
    LinearListView listView;
    @BindView(R.id.select_returnReason)
    TextView selectReasonTv;
    @BindView(R.id.select_return_type_tv)
    TextView selectReturnTypeTv;
    @BindView(R.id.max_money_tv)
    TextView maxMoneyTv;
    private Unbinder unbinder;
    /**
     * Backing list of the adapter, holding either only the first of allGoods or all of them. The
     * adapter was built with this same list, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<OrderBean.DataBean.GoodsBean> shownGoods = new ArrayList<>();
    /**
     * Goods parcelled in the Intent under "data". Assigned once in loadData and not reassigned
     * afterwards.
     */
    private List<OrderBean.DataBean.GoodsBean> allGoods;
    private OrderGoodsAdapter adapter;
    /**
     * The chosen label is sent as the reason text. Submission is refused while selectReasonTv
     * still reads 请选择.
     */
    private String[] reasonItems = {"拍错", "协商一致退款", "商品损坏", "其他"};
    /**
     * Position matters: index i picked here becomes refundType i + 1, so 仅退款 is 1 and 退货退款 is 2.
     * This matches the lock in loadData, which sets 1 together with the text 仅退款.
     */
    private String[] returnTypeItems = {"仅退款", "退货退款"};
    private OptionsPickerView optionPicker;
    private int type = 0;//0-申请退款，其他类型提交成功后发送OrderReturnEvent
    private LoadingDialog loadingDialog;
    /**
     * The pending submit request. It is disposed before each new submit and cancelled in
     * onDestroy.
     */
    private Disposable httpRequest;
    private String goodsIds;
    /**
     * The integer stored under "uid", as a string; it is sent as client_user_id.
     */
    private String clientUserId;
    private int orderStatus = -1;//从Intent传入的订单状态
    private int recId;
    private int returnId;
    /**
     * -1 means not chosen. It starts from the Intent's refund_type, is overwritten by the type
     * picker or forced to 1 in loadData, and submission is refused while it is still -1.
     */
    private int refundType;
    /**
     * 最多可退金额（不含运费）
     */
    private float maxRefundMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_goods_return);
        unbinder = ButterKnife.bind(this);
        // Read before loadData runs and before any submit, since both branch on it.
        type = getIntent().getIntExtra("type", 0);
        recId = getIntent().getIntExtra("rec_id", -1);
        returnId = getIntent().getIntExtra("return_id", -1);
        assistKeyboard();
        loadingDialog = new LoadingDialog(this);
        // Read here because submitRefund sends it with every request.
        clientUserId = String.valueOf(RxSPTool.getInt(activityInstance, "uid"));
        setupViews();
        loadData();
    }

    private void setupViews() {
        toolbarTvTitle.setText("申请退款");
        toolbarRightTitle.setText("确定申请");
        // The adapter receives shownGoods itself, so editing that list and calling
        // notifyDataSetChanged is how the list view updates.
        listView.setAdapter(adapter = new OrderGoodsAdapter(this, shownGoods));
        adapter.setShowApplyRefund(false);//不显示退款退货按钮
        if (type == 1) {
        }
    }

    /**
     * 处理退款接口
     */
    private void submitRefund(String remark, String price, String reason) {
        // Keys posted to store_salesreturn. The remark goes under the key remake, price is the
        // trimmed string the user typed, and refund_type is the number from the picker or the
        // lock.
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("rec_id", String.valueOf(recId));
        params.put("client_user_id", clientUserId);
        params.put("goods", goodsIds);
        params.put("reason", reason);
        params.put("remake", remark);
        params.put("price", price);
        params.put("refund_type", String.valueOf(refundType));
        // Disposes any earlier pending request first, so repeated confirms leave only the latest
        // one alive.
        RequestHelper.disposeRequest(httpRequest);
        loadingDialog.showDialog("正在提交");
        httpRequest = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean b) {
                // Dismissed on every outcome, before the result is examined.
                loadingDialog.dismiss();
                if (b) {
                    BaseEntity baseEntity = AppHelper.parseJson(result, BaseEntity.class);
                    if (baseEntity != null) {
                        // Only code 8 counts as success. Any other code shows the server's client
                        // message and leaves the screen open for another try.
                        if (baseEntity.getCode() == 8) {
                            // Type 0 notifies listeners with the order status from the Intent.
                            // Other types send OrderReturnEvent carrying type.
                            if (type == 0) {
                                postEvent(new OrderRefreshBuyerEvent(orderStatus, 1));
                            } else {
                                postEvent(new OrderReturnEvent(1, type));
                            }
                            Bundle data = new Bundle();
                            // ApplyHintActivity receives FLAG set to 2, and this screen is
                            // finished by the same call.
                            data.putInt("FLAG", 2);
                            RxActivityTool.skipActivityAndFinish(activityInstance, ApplyHintActivity.class, data);
                        } else {
                            showToast(baseEntity.getClientMessage());
                        }
                    }
                } else {
                    // When b is false, result holds the text to show and is toasted as is.
                    showToast(result);
                }
            }
        }).postRequest(params, "store_salesreturn");
    }

    /**
     * pickerType 1 is the reason picker and leaves refundType alone. Any other value (2 is used
     * for the type picker) sets refundType from the index, so picking 退货退款 at index 1 gives 2. In
     * both cases the label at that index is written into textView.
     */
    private void showOptionPicker(String[] items, TextView textView, int pickerType) {
        // A fresh picker is built on each call so that the captured items, textView and pickerType
        // match the row tapped.
        optionPicker = null;
        optionPicker = new OptionsPickerView.Builder(activityInstance, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (pickerType != 1) {
                    refundType = options1 + 1;
                }
                textView.setText(items[options1]);
            }
        }).setSubmitColor(getResources().getColor(R.color.black_121213))
                .setCancelColor(getResources().getColor(R.color._9))
                .setContentTextSize(16)
                .build();
        // Both callers in this class pass a non-null array.
        if (items != null) {
            optionPicker.setPicker(Arrays.asList(items));
        }
        optionPicker.show();
    }

    private void loadData() {
        allGoods = getIntent().getParcelableArrayListExtra("data");
        refundType = getIntent().getIntExtra("refund_type", -1);
        StringBuilder goodIdsBuilder = new StringBuilder();
        // One pass builds the comma-joined goods ids and the refundable total. Goods 101 at 12.5 ×
        // 2 and 102 at 5 × 1 give "101,102," and maxRefundMoney 30.0.
        for (OrderBean.DataBean.GoodsBean bean : allGoods) {
            goodIdsBuilder.append(bean.getGoods_id()).append(",");
            maxRefundMoney += bean.getShop_price() * bean.getGoods_number();
        }
        // The displayed total comes from total_price in the Intent, not from the summed goods, so
        // it can differ from the refundable maximum.
        double totalPrice = getIntent().getDoubleExtra("total_price", 0);
        // The shipping text is taken from the first item's from_type only.
        tvTotalFee.setText("共计: " + String.format("%.2f", totalPrice) + "元  (" + AppHelper.getShippingText(allGoods.get(0).getFrom_type(), true) + ")");
        maxMoneyTv.setText("您最多可退" + String.format("%.2f", maxRefundMoney) + "元（不含运费）");
        // The amount field starts at the full maximum, e.g. "30.0", so the user edits it down
        // rather than typing it.
        returnPriceEdit.setText(String.valueOf(maxRefundMoney));
        // Drops the trailing comma, turning "101,102," into "101,102".
        goodsIds = goodIdsBuilder.substring(0, goodIdsBuilder.length() - 1);
        if (allGoods != null) {
            // With one item no toggle is shown; with three items the toggle reads 展开2个商品.
            if (allGoods.size() > 1) {
                toggleLayout.setVisibility(View.VISIBLE);
                toggleText.setText("展开" + (allGoods.size() - 1) + "个商品");
            }
            // The list starts collapsed to the first item.
            shownGoods.add(allGoods.get(0));
            adapter.notifyDataSetChanged();
        } else {
            showToast("数据获取失败");
            finish();
        }

        orderStatus = getIntent().getIntExtra("order_status", -1);
        // The refund type is locked to 1 when a non-zero type arrives with refund_type 1, or when
        // order_status is 2. For example, type 0 with status 2 locks it, while type 0 with status
        // 1 and refund_type -1 still needs a choice.
        if ((type != 0 && refundType == 1) || orderStatus == 2) {
            //退款方式固定为仅退款，不可再选择
            refundType = 1;
            selectReturnTypeTv.setText("仅退款");
            selectReturnTypeTv.setTextColor(getResources().getColor(R.color.main_gray_text_color));
            // Making the row unclickable keeps the type picker from reopening and changing
            // refundType.
            findViewById(R.id.return_type_layout).setClickable(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Dismissed in case a submit was still pending when the screen closed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        unbinder = null;
        // Cancelling the pending submit keeps its callback from reaching views already cleared by
        // unbind.
        EasyHttp.cancelSubscription(httpRequest);
        httpRequest = null;
    }

    @OnClick({R.id.toolbar_ivBack, R.id.toggle_click_layout, R.id.return_type_layout, R.id.return_reson_layout, R.id.btn_confrim, R.id.toolbar_rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.toggle_click_layout:
                //商品列表是否展开
                if (shownGoods.size() > 1) {
                    shownGoods.clear();
                    shownGoods.add(allGoods.get(0));
                    toggleText.setText("展开" + (allGoods.size() - 1) + "个商品");
                } else {
                    shownGoods.clear();
                    shownGoods.addAll(allGoods);
                    toggleText.setText("收起");
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.return_type_layout:
                // Hides the keyboard first so it does not cover the picker.
                RxKeyboardTool.hideSoftInput(this);
                showOptionPicker(returnTypeItems, selectReturnTypeTv, 2);
                break;
            case R.id.return_reson_layout:
                RxKeyboardTool.hideSoftInput(this);
                showOptionPicker(reasonItems, selectReasonTv, 1);
                break;
            case R.id.btn_confrim:
                break;
            case R.id.toolbar_rightTitle:
                //发送退款请求
                String remarks = returnNoteEdit.getText().toString().trim();
                String reason = selectReasonTv.getText().toString().trim();
                // Checks run in order, and the first failing one toasts and stops: reason chosen,
                // amount parseable, non-zero, not above maxRefundMoney, refund type set.
                if (AppHelper.toastIfTrue(reason.equals("请选择"), "请选择退款原因")) {
                    return;
                }
                String returnPriceCount = returnPriceEdit.getText().toString().trim();
                try {
                    // Parsing here only catches malformed input such as an empty field; the later
                    // checks parse the same string again.
                    Float.parseFloat(returnPriceCount);
                } catch (NumberFormatException e) {
                    showToast("退款金额输入不正确");
                    return;
                }
                if (AppHelper.toastIfTrue(Float.parseFloat(returnPriceCount) == 0, "退款金额不能为0")) {
                    return;
                }
                // With maxRefundMoney 30.0, entering 30 passes and 30.01 is refused.
                if (AppHelper.toastIfTrue(Float.parseFloat(returnPriceCount) > maxRefundMoney, "退款金额输入不正确")) {
                    return;
                }
                if (AppHelper.toastIfTrue(refundType == -1, "请选择退款方式")) {
                    return;
                }
                // What depends on type is the event posted after success, inside submitRefund.
                if (type == 1) {
                    submitRefund(remarks, returnPriceCount, reason);
                } else {
                    submitRefund(remarks, returnPriceCount, reason);
                }
                break;
        }
    }
}
