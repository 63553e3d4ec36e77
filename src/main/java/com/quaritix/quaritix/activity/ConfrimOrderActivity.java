/*
 * Confirms the purchase of one goods item, then places the order and pays for it. onCreate reads
 * the goods from the intent and fills the views, and a pull-to-refresh listener loads the default
 * delivery address; another screen can also supply the address. Confirming needs an address and
 * opens a payment chooser that sets payType. submitOrder then posts the order and either asks for
 * the balance password or calls payOrder at once, and payOrder posts to the pay gateway and routes
 * the reply by pay method. The fields orderId, payType, address and goodsDetail carry state
 * between these steps, and the balance and Alipay paths, like an OrderRefreshBuyerEvent, record
 * the sale and close the screen.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.suke.widget.SwitchButton;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.event.OrderRefreshBuyerEvent;
import com.quaritix.quaritix.entity.request.AlipayUnifiedOrderEntity;
import com.quaritix.quaritix.entity.request.BalancePayBean;
import com.quaritix.quaritix.entity.request.DefaultAddressEntity;
import com.quaritix.quaritix.entity.request.GoodsDetailEntity;
import com.quaritix.quaritix.entity.request.OrderEntity;
import com.quaritix.quaritix.entity.request.ReceivingAddressEntity;
import com.quaritix.quaritix.entity.request.WeChatUnifiedOrderEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OrderState;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.WeChatPayHelper;
import com.quaritix.quaritix.widget.PayPasswordDialog;
import com.quaritix.quaritix.widget.PwdEditText;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.interfaces.OnRequestListener;
import com.vondear.rxtools.module.alipay.AliPayTools;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认下单
 */

public class ConfrimOrderActivity extends BaseActivity
{
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.ivHead)
    ImageView mIvHead;
    @BindView(R.id.tvNickname)
    TextView mTvNickName;
    @BindView(R.id.ivGoodsCover)
    ImageView mIvGoodsCover;
    @BindView(R.id.tvGoodsName)
    TextView mTvGoodsName;
    @BindView(R.id.tvGoodsContent)
    TextView mTvGoodsContent;
    @BindView(R.id.tv_default_address_empty)
    TextView mTvDefaultAddressEmpty;
    @BindView(R.id.tvGoodsPrice)
    TextView mTvGoodsPrice;
    @BindView(R.id.tvGoodsStore)
    TextView mTvGoodsSdtore;
    @BindView(R.id.tvBuyCount)
    TextView mTvBuyCount;
    @BindView(R.id.tvPostage)
    TextView mTvPostage;
    @BindView(R.id.tvTotalFee)
    TextView mTvTotalFee;
    @BindView(R.id.btnConfirmOrder)
    Button mBtnConfirmOrder;
    @BindView(R.id.tvConsignee)
    TextView mTvConsignee;
    @BindView(R.id.tvPhone)
    TextView mTvPhone;
    @BindView(R.id.tvDetailAddress)
    TextView mTvDetailAddress;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.llBottom)
    LinearLayout mLlBottom;
    @BindView(R.id.etLeavingMessage)
    EditText mETLeavingMessage;
    @BindView(R.id.activity_confirm_order_switchbutton)
    SwitchButton mSwitchButton;
    @BindView(R.id.discounts_tv)
    TextView discountsTv;

    /**
     * Set by ButterKnife.bind in onCreate and used in onDestroy to release the bound views.
     */
    private Unbinder unbinder;
    /**
     * Read from the "ENTITY" intent extra in bindGoodsData. For entries 1 and 2 with a rebate, its
     * shop_price is overwritten with the reduced value, and later reads see that value.
     */
    private GoodsDetailEntity.DataBean goodsDetail = null;
    /**
     * Each one is passed to RequestHelper.disposeRequest before a new request of the same kind is
     * stored, and all three are passed to it again in onDestroy.
     */
    private Disposable addressRequest, orderRequest, paymentRequest;
    /**
     * loadingDialog is built in onCreate before bindGoodsData and shows progress for the order and
     * payment calls. paymentDialog is built with the payment layout on first use and then reused.
     */
    private LoadingDialog loadingDialog = null, paymentDialog;
    /**
     * Stays null until the default address loads or one is picked. The confirm click checks it
     * because submitOrder reads address_id from it directly.
     */
    private ReceivingAddressEntity.DataBean address = null;
    /**
     * Built on the first password prompt and reused for later prompts, including a re-prompt after
     * balance reply code 2.
     */
    private PayPasswordDialog pwdInputDialog;
    /**
     * Created and registered in onCreate, used to check for and send WeChat payments, and detached
     * in onDestroy.
     */
    private IWXAPI wxApi;

    /**
     * Holds -1 until a payment is chosen, then position + 1 from the chooser. payOrder routes 1 to
     * the balance handler, 2 to Alipay and 3 to WeChat.
     */
    private int payType = -1; // 支付类型
    /**
     * The anonymity switch sets this to 1 or 0, and submitOrder sends it as is_anonym.
     */
    private int isAnonymous = 0;
    /**
     * Set from the order reply. jumpToOrderDetail passes it through Integer.valueOf, so it must
     * hold integer text by then, or a NumberFormatException is thrown.
     */
    private String orderId = "";
    /**
     * Read from the "RECOMMENT_WAYS" extra and defaults to 3. Only the values 1 and 2 turn on the
     * rebate price, the discount label and the rebate fields of the order.
     */
    private int buyEntry = 3;
    /**
     * Replaced by a new dialog each time showSetPayPwdDialog runs.
     */
    private RxDialogSureCancel setPwdDialog = null;
    /**
     * The unit price taken before any rebate. It is shown for entries 1 and 2 and sent as
     * goods_price.
     */
    private String price = "";

    /*绑定页面数据*/
    private void bindGoodsData()
    {
        mTvTitle.setText("确认订单");

        goodsDetail = (GoodsDetailEntity.DataBean) getIntent().getSerializableExtra("ENTITY");
        OrderState orderState = OrderState.getInstance();
        String rebateAmount = orderState.getRebateAmount();
        int recommendId = orderState.getRecommendId();
        buyEntry = getIntent().getIntExtra("RECOMMENT_WAYS", 3);
        // The unit price is newprice when deal_count is above zero, and otherwise shop_price.
        price = goodsDetail.getDeal_count() > 0 ? goodsDetail.getNewprice() : goodsDetail.getShop_price();
        // For entries 1 and 2, when a rebate amount and a positive recommend id are both present,
        // shop_price is overwritten with price minus the rebate, while price itself keeps the full
        // value. For example, price "100" and rebate "20" leave shop_price at "80.0". trackTurnover
        // and, for goods without a deal, the quantity buttons later read this reduced shop_price.
        if ((buyEntry == 1 || buyEntry == 2) && !TextUtils.isEmpty(rebateAmount) && recommendId > 0)
        {
            double discountedPrice = Double.parseDouble(price) - Double.parseDouble(rebateAmount);
            goodsDetail.setShop_price(String.valueOf(discountedPrice));
        }
        // The refresh listener set later in bindListeners loads the default address whenever a
        // refresh runs.
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.startRefresh();

        if (goodsDetail != null)
        {
            GoodsDetailEntity.DataBean.SuppliersBean suppliers = goodsDetail.getSuppliers();
            String portrait = suppliers.getPortrait();
            if (TextUtils.isEmpty(portrait))
            {
                mIvHead.setImageResource(R.mipmap.ic_default_head);
            }
            else
            {
                ImageLoadUtils.loadCircleAvatar(activityInstance, portrait, mIvHead);
            }
            mTvNickName.setText(suppliers.getNickname());
            ImageLoadUtils.loadImage(activityInstance, goodsDetail.getGoods_cover(), mIvGoodsCover);
            mTvGoodsName.setText(goodsDetail.getGoods_name());

            String cat_name_path = goodsDetail.getCat_name_path();
            // Goods whose category path is exactly "衍生品" show only that path. All other goods show
            // width x length / vintage / category path.
            String goodsDesc = !TextUtils.equals(cat_name_path, "衍生品") ?
                    goodsDetail.getSpec_width() + "x" + goodsDetail.getSpec_length() + " / " + goodsDetail.getVintage() + " / " + goodsDetail.getCat_name_path()
                    : cat_name_path;
            mTvGoodsContent.setText(goodsDesc);
            // Entries 1 and 2 show the full price, with the rebate only in a separate label. Other
            // entries show newprice or shop_price directly, which carry no rebate.
            if (buyEntry == 1 || buyEntry == 2)
            {
                mTvGoodsPrice.setText("￥" + price);
                // The discount label is set only when the rebate amount parses as a nonzero
                // integer. An amount like "5.5", or an empty one, throws and is swallowed, so the
                // label stays as it was.
                try
                {
                    if (Integer.parseInt(OrderState.getInstance().getRebateAmount()) != 0)
                        discountsTv.setText("(优惠" + OrderState.getInstance().getRebateAmount() + "元)");
                }catch (Exception e){}
            }
            else
                mTvGoodsPrice.setText("￥" + (goodsDetail.getDeal_count() > 0 ? goodsDetail.getNewprice() : goodsDetail.getShop_price()));

            mTvGoodsSdtore.setText("库存: " + goodsDetail.getStore_count());
            // The quantity starts at 1. The add and decrease buttons later parse this text to get
            // the current count.
            mTvBuyCount.setText(String.valueOf(1));
            int from_type = goodsDetail.getFrom_type();
            // A from_type of 1 shows free express shipping. Any other value shows postage paid on
            // delivery.
            mTvPostage.setText(from_type == 1 ? "快递免邮" : "运费到付");
            // The first total is one unit plus freight and reads the current shop_price. For
            // example, with shop_price 100, no deal, rebate 20 on entry 1 and freight 10, the
            // label shows ￥100 and (优惠20元), but the total comes to 90.0.
            String totalPrice = String.valueOf(Double.parseDouble(goodsDetail.getDeal_count() > 0 ? goodsDetail.getNewprice() : goodsDetail.getShop_price()) + goodsDetail.getFreight());
            mTvTotalFee.setText("共计：" + RxDataTool.format2Decimals(totalPrice) + "元(" + (from_type == 1 ? "快递免邮" : "运费到付") + ")");

            // The confirm button becomes enabled only inside this block, once goods data has been
            // bound.
            mBtnConfirmOrder.setEnabled(true);
        }
    }

    /*支付订单*/
    private void payOrder(String orderIds, int payMethod, String password)
    {
        // The password is sent as given. The non-balance path passes an empty string, and only the
        // balance prompt passes typed digits.
        HttpParams params = new HttpParams();
        params.put("token", RxSPTool.getString(activityInstance, "token"));
        params.put("pay_type", String.valueOf(payMethod));
        params.put("pwd", password);
        params.put("order_ids", orderIds);
        // Releases any earlier payment request before the new one is stored in paymentRequest.
        RequestHelper.disposeRequest(paymentRequest);
        // The dialog text is chosen by the payType field, not by the payMethod argument. Both
        // callers pass payType, so the two normally agree.
        loadingDialog.showDialog(payType == 1 ? "支付中" : "下单中");
        paymentRequest = getHelper().setResultCallback(new HttpCallback()
        {
            @Override
            public void onResult(String result, boolean success)
            {
                loadingDialog.dismiss();
                if (success) // 请求成功
                {
                    // The same raw reply is parsed into a different entity for each method. A
                    // method other than 1, 2 or 3 leaves a successful reply unhandled.
                    if (payMethod == 1)
                        handleBalancePayment(result);
                    else if (payMethod == 2)
                        handleAlipayResult(result);
                    else if (payMethod == 3)
                        handleWeChatResult(result);
                }
                else
                    showToast(result);
            }
        }).postRequest(params, "pay_gateway");
    }

    private void bindListeners()
    {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout)
            {
                super.onRefresh(refreshLayout);
                // A pull reloads the default address. loadDefaultAddress turns pulling off once an
                // address has loaded.
                loadDefaultAddress();
            }
        });

        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked)
            {
                // The value takes effect only when submitOrder runs, because it is read there as
                // is_anonym.
                if (isChecked)
                    isAnonymous = 1;
                else
                    isAnonymous = 0;
            }
        });
    }

    /**
     * Shown instead of placing an order when balance payment is chosen but the "set_payment_pwd"
     * preference is false. No order is created on this path.
     */
    private void showSetPayPwdDialog()
    {
        setPwdDialog = null;
        setPwdDialog = new RxDialogSureCancel(activityInstance);
        setPwdDialog.setTitle("提示");
        setPwdDialog.setContent("您还没设置支付密码，确认前去设置密码吗？");
        setPwdDialog.getSureView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setPwdDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 1001); // 从下单页进入
                // FLAG 1001 is passed in the bundle sent to SetPayPasswordActivity.
                RxActivityTool.skipActivity(activityInstance, SetPayPasswordActivity.class, bundle);
            }
        });
        setPwdDialog.getCancelView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setPwdDialog.dismiss();
            }
        });
        setPwdDialog.show();
    }

    /*余额支付*/
    private void handleBalancePayment(String result)
    {
        // A reply that parses to null is ignored without any message.
        BalancePayBean paymentEntity = AppHelper.parseJson(result, BalancePayBean.class);
        if (paymentEntity != null)
        {
            // Code 8 opens the order detail. Code 2 shows the server message and asks for the
            // password again for the same orderId. Any other code only shows the message.
            if (paymentEntity.getCode() == 8)
                jumpToOrderDetail();
            else if (paymentEntity.getCode() == 2)
            {
                showToast(paymentEntity.getClientMessage());
                showPwdInput(orderId); // 弹出输入密码界面
            }
            else
                showToast(paymentEntity.getClientMessage());
        }
    }

    /*支付宝支付*/
    private void handleAlipayResult(String result)
    {
        // The server returns the Alipay order string in data.alipay, and it is handed to
        // AliPayTools unchanged.
        AlipayUnifiedOrderEntity orderEntity = AppHelper.parseJson(result, AlipayUnifiedOrderEntity.class);
        if (orderEntity != null)
        {
            // Code 4 logs the user out, and code 8 starts the Alipay client. Other codes show the
            // server message.
            if (orderEntity.getCode() == 4)
            {
                AppHelper.logout(); // 强制登出
            }
            else if (orderEntity.getCode() == 8)
            {
                if (AliPayTools.checkAliPayInstalled(activityInstance))
                {
                    // The success and error callbacks both open the order detail, so the screen
                    // closes whatever the Alipay client reports.
                    AliPayTools.startAlipay(activityInstance, orderEntity.getData().getAlipay(), new OnRequestListener()
                    {
                        @Override
                        public void onError(String error)
                        {
                            jumpToOrderDetail();
                        }

                        @Override
                        public void onSuccess(String result)
                        {
                            jumpToOrderDetail();
                        }
                    });
                }
                else
                    showToast("未安装支付宝客户端");
            }
            else
                showToast(orderEntity.getClientMessage());
        }
    }

    /*微信支付*/
    private void handleWeChatResult(String result)
    {
        // The data of the parsed WeChat reply is passed whole to WeChatPayHelper.sendWeChatPay.
        WeChatUnifiedOrderEntity orderEntity = AppHelper.parseJson(result, WeChatUnifiedOrderEntity.class);
        if (orderEntity != null)
        {
            if (orderEntity.getCode() == 4)
                AppHelper.logout(); // 强制登出
            else if (orderEntity.getCode() == 8)
            {
                // Unlike the other two methods, this path does not navigate or finish here. The
                // screen stays open until onBuyEvent or the user closes it.
                if (WeChatPayHelper.isWeChatPaySupported(wxApi))
                    WeChatPayHelper.sendWeChatPay(wxApi, orderEntity.getData());
                else
                    showToast("未安装微信客户端");
            }
            else
                showToast(orderEntity.getClientMessage());
        }
    }

    /*输入密码界面*/
    private void showPwdInput(String orderId)
    {
        // The same dialog instance is reused, but both listeners are set again on each call, so
        // they use the orderId given now.
        if (pwdInputDialog == null)
            pwdInputDialog = new PayPasswordDialog();
        // The order already exists when this prompt shows. Closing the prompt therefore finishes
        // this screen and opens the bought-goods list on page 1, not the order detail.
        pwdInputDialog.setExitListener(new PayPasswordDialog.OnExitListener()
        {
            @Override
            public void onCloseClicked()
            {
                if (!isFinishing())
                    finish();
                Intent intent = new Intent(activityInstance, MineBoughtActivity.class);
                intent.putExtra("target_page", 1); // 跳转我买到的界面
                startActivity(intent);
            }
        });
        // The dialog's class name is used as the fragment tag.
        pwdInputDialog.showWithListener(getSupportFragmentManager(), PayPasswordDialog.class.getName(), new PwdEditText.OnTextInputListener()
        {
            @Override
            public void onInputComplete(String result)
            {
                // The prompt is dismissed before the payment request starts. That request uses
                // payType, which is 1 on every path into this prompt.
                pwdInputDialog.dismiss();
                payOrder(orderId, payType, result);
            }
        });
    }

    /*下订单*/
    private void submitOrder()
    {
        // Callers must ensure address is not null. The confirm click checks this before the
        // payment chooser can open.
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("address", String.valueOf(address.getAddress_id()));
        // The full unit price is sent even when a rebate applies, and the rebate goes separately
        // as rebate_amount. For example, price "100" with rebate "20" sends goods_price 100 and
        // rebate_amount 20.
        params.put("goods_price", price); // 商品价格
        if (TextUtils.equals(goodsDetail.getCat_name_path(), "衍生品"))
            params.put("goods_cate_type", String.valueOf(2)); // 商品品类类型 2-衍生品
        else
            params.put("goods_cate_type", String.valueOf(1));
        // The quantity is taken from the count label, so it is the value last set by the add and
        // decrease buttons.
        params.put("goods_num", ViewHelper.getTextOf(mTvBuyCount)); // 商品总个数
        // Shipping is always sent as 0, whatever the freight shown in the total.
        params.put("shipping_price", String.valueOf(0)); // 商品总运费
        params.put("is_anonym", String.valueOf(isAnonymous)); // 是否匿名 1:是 0:否
        params.put("goods_id", String.valueOf(goodsDetail.getGoods_id())); // 商品id
        params.put("suppliers_id", String.valueOf(goodsDetail.getSuppliers_id())); // 商家id
        String recommendId = "";
        String rebateAmount = "";
        // Rebate fields are filled only for entries 1 and 2, and only with a positive recommend id
        // and a non-empty rebate amount. Otherwise both are sent as empty strings.
        if (buyEntry == 1 || buyEntry == 2)
        {
            OrderState orderState = OrderState.getInstance();
            int storedRecommendId = orderState.getRecommendId();
            String storedRebateAmount = orderState.getRebateAmount();
            if (storedRecommendId > 0 && !TextUtils.isEmpty(storedRebateAmount))
            {
                recommendId = String.valueOf(storedRecommendId);
                rebateAmount = storedRebateAmount;
            }
        }
        params.put("rebate_amount", rebateAmount); // 返佣金额
        params.put("recommend_id", recommendId);
        params.put("user_note", ViewHelper.getTextOf(mETLeavingMessage)); // 用户留言
        params.put("goods_name", goodsDetail.getGoods_name()); // 商品名称
        params.put("pay_type", String.valueOf(payType)); // 支付类型
        params.put("buy_entry", String.valueOf(buyEntry));
        // Releases any earlier order request before a new one is stored in orderRequest.
        RequestHelper.disposeRequest(orderRequest);
        loadingDialog.showDialog("下单中");
        orderRequest = getHelper().setResultCallback(new HttpCallback()
        {
            @Override
            public void onResult(String result, boolean success)
            {
                loadingDialog.dismiss();
                if (success)
                {
                    // A reply that parses to null is ignored without any message.
                    OrderEntity orderEntity = AppHelper.parseJson(result, OrderEntity.class);
                    if (orderEntity != null)
                        if (orderEntity.getCode() == 8)
                        {
                            // orderId is stored here because jumpToOrderDetail and the balance
                            // re-prompt read the field later.
                            orderId = orderEntity.getData().getOrder_id();
                            // Balance payment needs the password first, so it waits for input.
                            // Alipay and WeChat go straight to payOrder with an empty password.
                            if (payType == 1) // 余额支付
                            {
                                loadingDialog.dismiss();
                                showPwdInput(orderId);
                            }
                            else
                                payOrder(orderEntity.getData().getOrder_id(), payType, ""); // 支付订单
                        }
                        else
                        {
                            showToast(orderEntity.getClientMessage());
                        }
                }
                else
                    showToast(result);
            }
        }).postRequest(params, "store_made_order");
    }

    private void loadDefaultAddress()
    {
        HttpParams params = new HttpParams();
        params.put("token", token);
        RequestHelper.disposeRequest(addressRequest);
        addressRequest = getHelper().setResultCallback(new HttpCallback()
        {
            @Override
            public void onResult(String result, boolean success)
            {
                // The refresh animation ends whether the request succeeded or failed.
                mRefreshLayout.finishRefreshing(); // 结束刷新
                if (success)
                {
                    DefaultAddressEntity addressEntity = AppHelper.parseJson(result, DefaultAddressEntity.class);
                    if (addressEntity != null)
                    {
                        if (addressEntity.getCode() == 8)
                        {
                            // With a null data object, only the empty-address hint is shown, and
                            // any address set earlier is kept.
                            if (addressEntity.getData() != null)
                            {
                                mTvDefaultAddressEmpty.setVisibility(View.GONE);
                                // After an address loads, pull-to-refresh is turned off, so no
                                // later pull reloads the address.
                                mRefreshLayout.setEnableRefresh(false);
                                address = addressEntity.getData();
                                mTvConsignee.setText(address.getConsignee());
                                mTvPhone.setText(address.getMobile());
                                mTvDetailAddress.setText(address.getAddress());
                            }
                            else
                                mTvDefaultAddressEmpty.setVisibility(View.VISIBLE); // 显示默认收货地址为空
                        }
                        else
                            showToast(addressEntity.getClientMessage());
                    }
                }
                else
                    showToast(result);
            }
        }).postRequest(params, "store_get_address");
    }

    private void showPaymentSelector()
    {
        if (paymentDialog == null)
            paymentDialog = new LoadingDialog(this, R.layout.dialog_select_payment);
        paymentDialog.showPaymentDialog(new LoadingDialog.PaymentSelectListener()
        {
            @Override
            public void onCloseClick()
            {
                paymentDialog.dismiss();
            }

            @Override
            public void onPaymentSelected(int position)
            {
                // Chooser positions 0, 1 and 2 map to pay types 1 (balance), 2 (Alipay) and 3
                // (WeChat).
                payType = position + 1;
                // Balance payment without the stored "set_payment_pwd" flag opens the set-password
                // prompt instead of placing the order. payType is still set to 1.
                if (position == 0 && !RxSPTool.getBoolean(activityInstance, "set_payment_pwd"))
                    // 如果未设置余额支付密码，先提示设置
                    showSetPayPwdDialog();
                else // 下单
                    submitOrder();
                // The chooser is dismissed after either branch has started.
                paymentDialog.dismiss();
            }
        });
    }

    /*跳转到订单详情*/
    private void jumpToOrderDetail()
    {
        Intent intent = new Intent(activityInstance, OrderDetailBuyerActivity.class);
        // Integer.valueOf fails on text that is not an integer, so this must run only after
        // orderId has been set from a successful order reply.
        intent.putExtra("order_id", Integer.valueOf(orderId));
        // order_status is always sent as 1 from this screen.
        intent.putExtra("order_status", 1);
        startActivity(intent);

        // The sale is tracked before finish, while goodsDetail is still set. onDestroy clears that
        // field.
        trackTurnover(); // 跟踪成交量
        finish();
    }

    /*跟踪成交量*/
    private void trackTurnover()
    {
        if (goodsDetail != null)
        {
            Map<String, String> params = new HashMap<>();
            // This reads the current shop_price. For entries 1 and 2 with a rebate, that is the
            // reduced value, such as 80.0 for a price of 100 and a rebate of 20.
            params.put("price", String.valueOf(goodsDetail.getShop_price()));
            params.put("cate", String.valueOf(goodsDetail.getCate_id()));
            params.put("support_7day", String.valueOf(goodsDetail.getIs_reason()));
            params.put("postage", goodsDetail.getFrom_type() == 1 ? "包邮" : "到付"); // 是否包邮
            String length = "-1";
            String width = "-1";
            // Goods with cate_id 4 report both dimensions as -1. All other categories report the
            // spec values.
            if (goodsDetail.getCate_id() != 4)
            {
                length = goodsDetail.getSpec_width() + "";
                width = String.valueOf(goodsDetail.getSpec_length());
            }
            params.put("width", width); // 宽
            params.put("length", length); // 长
            // The event is recorded as "turnover" with a count of 1 for each completed purchase.
            AppHelper.trackEvent(params, this, "turnover", "成交量", 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 5001 is the request code used when the address row opens ReceivingAddressActivity. Other
        // results are ignored.
        if (requestCode == 5001 && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                // A picked address hides the empty-address hint that loadDefaultAddress may have
                // shown.
                if (mTvDefaultAddressEmpty.getVisibility() == View.VISIBLE)
                    mTvDefaultAddressEmpty.setVisibility(View.GONE);
                // The picked address is copied into a ReceivingAddressEntity.DataBean, so
                // submitOrder reads one type whichever way the address arrived.
                ReceivingAddressEntity.DataBean dataBean = (ReceivingAddressEntity.DataBean) data.getSerializableExtra("ADDRESS_ENTITY");
                // The address is rebuilt from the picked one field by field, so only is_one,
                // address, address_id, mobile and consignee carry over.
                if (address != null)
                    address = null;
                address = new ReceivingAddressEntity.DataBean();
                address.setIs_one(dataBean.getIs_one());
                address.setAddress(dataBean.getAddress());
                address.setAddress_id(dataBean.getAddress_id());
                address.setMobile(dataBean.getMobile());
                address.setConsignee(dataBean.getConsignee());
                mTvConsignee.setText(address.getConsignee());
                mTvPhone.setText(address.getMobile());
                mTvDetailAddress.setText(address.getAddress());
            }
        }
    }

    /*EventBus回调*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyEvent(OrderRefreshBuyerEvent event)
    {
        // Runs on the main thread for every OrderRefreshBuyerEvent. It records the sale and closes
        // the screen without opening the order detail.
        trackTurnover(); // 跟踪成交量
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        assistKeyboard();
        unbinder = ButterKnife.bind(this);

        // The WeChat API is created and registered with the app id here, before handleWeChatResult
        // can use it.
        wxApi = WXAPIFactory.createWXAPI(activityInstance, "WX_APP_ID_PLACEHOLDER", true);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER"); // 将应用的appId注册到微信
        // Registered here and unregistered in onDestroy, so onBuyEvent can be called only while
        // the activity is alive.
        registerEventBus();
        // Must be created before bindGoodsData or any request runs, because submitOrder and
        // payOrder show it without a null check.
        loadingDialog = new LoadingDialog(activityInstance);
        // bindGoodsData runs before bindListeners, so the refresh listener is set after
        // startRefresh is called.
        bindGoodsData();
        bindListeners();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // All three requests are passed to RequestHelper.disposeRequest before the fields they use
        // are cleared.
        RequestHelper.disposeRequest(addressRequest);
        RequestHelper.disposeRequest(orderRequest);
        RequestHelper.disposeRequest(paymentRequest);
        if (unbinder != null)
            unbinder.unbind();
        // Releases the WeChat API object made in onCreate.
        wxApi.detach();
        loadingDialog = null;
        goodsDetail = null;
        setPwdDialog = null;
        unregisterEventBus();
    }

    @OnClick({R.id.toolbar_ivBack, R.id.activity_confirm_order_rlAddress, R.id.btnConfirmOrder, R.id.ivDecrease, R.id.ivAdd})
    public void onViewClicked(View view)
    {
        // The keyboard is hidden before any click is handled, including the quantity buttons.
        RxKeyboardTool.hideSoftInput(activityInstance); // 隐藏键盘
        switch (view.getId())
        {
            case R.id.toolbar_ivBack: // 返回
                finish();
                break;
            case R.id.activity_confirm_order_rlAddress: // 收货地址列表
                final Bundle bundle = new Bundle();
                bundle.putBoolean("SELECT_ADDRESS", true); // 选中地址
                // Request code 5001 matches the check in onActivityResult. SELECT_ADDRESS asks the
                // list screen to return a chosen address.
                RxActivityTool.skipActivityForResult(activityInstance, ReceivingAddressActivity.class, bundle, 5001);
                break;
            case R.id.btnConfirmOrder: // 确认下单
                // AppHelper.toastIfTrue is given address == null, and its result decides whether
                // the payment chooser opens.
                if (!AppHelper.toastIfTrue(address == null, "请选择一个收货地址"))
                    showPaymentSelector(); // 选择支付方式
                break;
            case R.id.ivDecrease: // 减少
            {
                // The count stays between 1 and store_count. Total is count × unit price (newprice
                // for deals, else shop_price) + freight. For example, 3 × 80 + 10 = 250.0.
                int decCount = Integer.parseInt(ViewHelper.getTextOf(mTvBuyCount));
                if (decCount > 1)
                {
                    mTvBuyCount.setText(String.valueOf(--decCount));
                    String totalPrice = String.valueOf(decCount * Double.parseDouble(goodsDetail.getDeal_count() > 0 ? goodsDetail.getNewprice() : goodsDetail.getShop_price()) + goodsDetail.getFreight());
                    // The label after a change says freight is included and shows its amount. The
                    // first label from bindGoodsData showed the postage kind instead.
                    mTvTotalFee.setText("共计：" + RxDataTool.format2Decimals(totalPrice) + "元(含运费" + goodsDetail.getFreight() + "元)");
                }
                break;
            }
            case R.id.ivAdd: // 添加
            {
                int addCount = Integer.parseInt(ViewHelper.getTextOf(mTvBuyCount));
                // The count cannot go above store_count. At the limit, the tap changes neither the
                // count nor the total.
                if (addCount < goodsDetail.getStore_count())
                {
                    mTvBuyCount.setText(String.valueOf(++addCount));
                    String totalPrice = String.valueOf(addCount * Double.parseDouble(goodsDetail.getDeal_count() > 0 ? goodsDetail.getNewprice() : goodsDetail.getShop_price()) + goodsDetail.getFreight());
                    mTvTotalFee.setText("共计：" + RxDataTool.format2Decimals(totalPrice) + "元(含运费" + goodsDetail.getFreight() + "元)");
                }
                break;
            }
        }
    }
}
