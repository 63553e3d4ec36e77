/*
 * Lets a seller change the price, freight and shipping mode of one goods item in an order and send
 * the change to the server. onCreate reads the order, the goods and the current values from the
 * intent extras and fills the form. The toolbar's right title submits and the back button closes
 * the screen. The freight row opens a two-option picker that updates fromType. A successful submit
 * posts an OrderRefreshSellerEvent carrying the new price and shipping mode, then closes the
 * screen.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.OrderRefreshSellerEvent;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.view.DecimalInputWatcher;
import com.vondear.rxtools.RxKeyboardTool;
import com.zhouyou.http.model.HttpParams;

import java.util.Arrays;

public class EditOrderGoodsPriceActivity extends BaseActivity {

    @BindView(R.id.titlebar_layout)
    View titlebarLayout;
    @BindView(R.id.toolbar_ivBack)
    LinearLayout toolbarIvBack;
    @BindView(R.id.toolbar_tvTitle)
    TextView toolbarTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView toolbarRightTitle;
    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.edit_freight1)
    TextView changeFreightTv;
    @BindView(R.id.edit_freight)
    EditText editFreight;
    @BindView(R.id.number_tv)
    TextView numberTv;
    @BindView(R.id.left_tip_1)
    TextView priceTipTv;
    private String shopPrice, freightText;
    private Unbinder unbinder;
    private int goodsNumber;
    /**
     * Indexed by fromType - 1, so this order has to match the from_type codes sent to the server.
     */
    private String[] freightOptions = new String[]{"包邮", "到付"};
    private int orderId;
    private int goodsId;
    /**
     * 1-based shipping mode; the picker updates it and it is sent as from_type.
     */
    private int fromType = 1;
    private LoadingDialog loadingDialog;
    private OptionsPickerView pickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_order_goods_price);
        assistKeyboard();
        unbinder = ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // The incoming freight is an int extra turned into text for the freight field; a missing
        // extra shows 0.
        freightText = String.valueOf(bundle.getInt("newFreight", 0));
        shopPrice = bundle.getString("shop_price", "0");
        goodsNumber = bundle.getInt("goods_number", 1);
        orderId = bundle.getInt("order_id", 0);
        goodsId = bundle.getInt("goods_id", 0);
        fromType = bundle.getInt("from_type", 1);
        initViews();
        loadingDialog = new LoadingDialog(this);
    }

    private void initViews() {
        toolbarRightTitle.setText("确认");
        toolbarTvTitle.setText("修改价格");
        editFreight.setText(String.valueOf(freightText));
        // The decimal watcher is added before the price text is set, so the initial price also
        // passes through it.
        editPrice.addTextChangedListener(new DecimalInputWatcher(editPrice).setDecimalDigits(2));
        editPrice.setText(shopPrice);
        // With any count other than 1, the price label switches to a unit price and the count is
        // shown; for example, goods_number 3 shows "数量:3".
        if (goodsNumber == 1) {
            numberTv.setVisibility(View.GONE);
        } else {
            priceTipTv.setText("单价");
            numberTv.setVisibility(View.VISIBLE);
            numberTv.setText("数量:" + goodsNumber);
        }
        // fromType is 1-based: 1 = free shipping, 2 = freight collect
        changeFreightTv.setText(freightOptions[fromType - 1]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.toolbar_ivBack, R.id.toolbar_rightTitle, R.id.select_ship_price_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rightTitle:
                submitPrice();
                break;
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.select_ship_price_layout:
                // The keyboard is hidden first so it does not cover the picker.
                RxKeyboardTool.hideSoftInput(this);
                // The picker is built on first use and then reused, so later opens keep the same
                // options and listener.
                if (pickerView == null) {
                    pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            changeFreightTv.setText(freightOptions[options1]);
                            // The picker index is 0-based, so choosing the second option sets
                            // fromType to 2.
                            fromType = options1 + 1;
                        }
                    }).build();
                    pickerView.setPicker(Arrays.asList(freightOptions));
                }
                pickerView.show();
                break;
            default:
                break;
        }
    }

    private void submitPrice() {
        final String price = editPrice.getText().toString().trim();
        String freight = editFreight.getText().toString().trim();
        // The request is sent only when toastIfTrue returns false, that is, when the price is not
        // empty and does not parse to zero; the freight text is sent as typed, without a check.
        if (!AppHelper.toastIfTrue(price.isEmpty() || Float.parseFloat(price) == 0, "商品价格输入有误")) {
            HttpParams params = new HttpParams();
            params.put("token", token);
            params.put("order_id", String.valueOf(orderId));
            params.put("goods_id", String.valueOf(goodsId));
            params.put("price", price);
            params.put("freight", freight);
            params.put("from_type", "" + fromType);
            RequestHelper helper = new RequestHelper();
            loadingDialog.showDialog("加载中");
            helper.setResultCallback(new HttpCallback() {
                @Override
                public void onResult(String result, boolean isSuccess) {
                    loadingDialog.dismiss();
                    if (isSuccess) {
                        BaseEntity entity = AppHelper.parseJson(result, BaseEntity.class);
                        if (entity != null) {
                            // Only code 8 counts as success; other codes show the server's client
                            // message, and a reply that cannot be parsed only closes the loading
                            // dialog.
                            if (entity.getCode() == 8) {
                                // The event carries the edited shop price and from_type to its
                                // receivers before the screen closes.
                                postEvent(new OrderRefreshSellerEvent(1, 4).setFrom_type(fromType).setShop_price(price));
                                showToast("修改成功");
                                finish();
                            } else {
                                showToast(entity.getClientMessage());
                            }
                        }
                    } else {
                        showToast(result);
                    }
                }
            }).postRequest(params, "store_update_goods_price");
        }
    }
}
