/*
 * Drives a checkout screen for cart goods. A pull-to-refresh loads the default delivery address
 * and the server checkout for the goods ids passed in the launching intent, and flattens the
 * result into one list of shop headers, goods rows and shop footers. Pressing confirm requires an
 * address; a payment dialog then sets payType, and makeOrder posts one entry per shop footer to
 * create orders. The returned order ids are joined into orderIds, which payOrder sends to the
 * payment gateway, branching on payType into balance with password, Alipay or WeChat. Payment
 * outcomes lead through onPaySuccess to order screens, and an OrderRefreshBuyerEvent reports
 * tracking data and closes the screen.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.linearlistview.LinearListView;
import com.suke.widget.SwitchButton;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.base.SimpleListAdapter;
import com.quaritix.quaritix.adapter.base.ViewHolderHelper;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.event.OrderRefreshBuyerEvent;
import com.quaritix.quaritix.entity.request.AlipayUnifiedOrderEntity;
import com.quaritix.quaritix.entity.request.BalancePayBean;
import com.quaritix.quaritix.entity.request.CartCheckoutBean;
import com.quaritix.quaritix.entity.request.CartCreateOrderBean;
import com.quaritix.quaritix.entity.request.WeChatUnifiedOrderEntity;
import com.quaritix.quaritix.entity.request.CreateOrderParams;
import com.quaritix.quaritix.entity.request.DefaultAddressEntity;
import com.quaritix.quaritix.entity.request.ReceivingAddressEntity;
import com.quaritix.quaritix.entity.request.ShopCartEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.GlobalState;
import com.quaritix.quaritix.utils.GsonUtils;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.KeyboardListener;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.LogUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.WeChatPayHelper;
import com.quaritix.quaritix.widget.PayPasswordDialog;
import com.quaritix.quaritix.widget.PwdEditText;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.interfaces.OnRequestListener;
import com.vondear.rxtools.module.alipay.AliPayTools;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartConfrimOrderActivity extends BaseActivity{

  @BindView(R.id.toolbar_tvTitle) TextView        mTvTitle;
  @BindView(R.id.tvConsignee) TextView            mTvConsignee;
  @BindView(R.id.tvPhone) TextView                mTvPhone;
  @BindView(R.id.tvDetailAddress) TextView        mTvDetailAddress;
  @BindView(R.id.tvTotalFee) TextView             mTvTotalFee;
  @BindView(R.id.tv_default_address_empty)TextView mTvDefaultAddressEmpty;
  @BindView(R.id.llBottom) LinearLayout           mLlBottom;
  @BindView(R.id.btnConfirmOrder) Button          mBtnConfirmOrder;
  @BindView(R.id.refreshLayout) TwinklingRefreshLayout mRefreshLayout;
  @BindView(R.id.linear_list)LinearListView linearListView;
  private Unbinder         unbinder;
  private LoadingDialog    loadingDialog                 = null;
  /**
   * Address used for the order. It is set by loadDefaultAddress or by a pick from the address
   * screen, and it must be non-null before the confirm button moves on to payment.
   */
  private ReceivingAddressEntity.DataBean defaultAddress   = null;
  /**
   * Payment-choice dialog, created on the first confirm and reused after that.
   */
  private LoadingDialog paymentDialog;
  /**
   * Chosen payment: 1 balance, 2 Alipay, 3 WeChat, mapped from the dialog index in
   * showPaymentDialog; it stays -1 until a choice is made.
   */
  private int              payType                       = -1;
  /**
   * Comma-joined ids of the orders created by makeOrder, e.g. "12,15". A single id has no comma,
   * and onPaySuccess relies on that.
   */
  private String orderIds;
  /**
   * Total payable from the checkout reply; reused for the WeChat pay state and for tracking.
   */
  private float actualAmount;
  /**
   * Flattened rows for the list: isShopitem 1 marks a shop header, 0 a goods row and 2 a shop
   * footer holding the note, the anonymity flag and the shop id. The field is static, so all
   * instances share it; initViews creates it and onDestroy sets it to null.
   */
  private static List<ShopCartEntity.DataBean.GoodsBean> goodsList;

  private SimpleListAdapter adapter;

  /**
   * Pending request handles. Each one is disposed before its request is sent again, and all are
   * disposed in onDestroy.
   */
  private io.reactivex.disposables.Disposable addressCall;
  private io.reactivex.disposables.Disposable makeOrderCall;
  private io.reactivex.disposables.Disposable payCall;
  private io.reactivex.disposables.Disposable checkoutCall;
  private RxDialogSureCancel errorDialog;
  private PayPasswordDialog pwdInputDialog;
  private IWXAPI wxApi;

  private String placeholder = "";
  /**
   * True while the create-order request is in flight, so repeated taps do not submit twice.
   */
  private boolean orderPending = false;
  private int paymentTypeCount = 3;
  private RxDialogSureCancel passwordDialog = null;
  /**
   * Goods ids from the intent extra "ids", sent unchanged to cart_checkout.
   */
  private String goodsIds;


  /**
   * Sends the created orders to the pay_gateway endpoint and handles the reply according to
   * payType. payMethod becomes pay_type, and pwd is the balance password, empty for Alipay and
   * WeChat. Returns early when the list is gone or no order ids exist yet.
   */
  private void payOrder(int payMethod, String pwd) {
    if (goodsList == null) {
      return;
    }
    if (AppHelper.isEmptyAndToast(orderIds, "支付失败")) {
      return;
    }
    // Balance payment shows a paying message and the other types an ordering message; a tap
    // outside cannot dismiss it while the request runs.
    loadingDialog.showDialog((payType == 1 ? "支付中" : "下单中")).setCanceledOnTouchOutside(false);
    HttpParams params = new HttpParams();
    params.put("token", token);
    params.put("pay_type", String.valueOf(payMethod));//支付方式
    params.put("pwd", pwd);//支付密码
    params.put("order_ids", orderIds);//订单ID
    RequestHelper.appendParams(params, "pay_gateway");
    payCall =
        getHelper().setResultCallback(new HttpCallback() {
          @Override public void onResult(String json, boolean successful) {
            // Dismissed before any branch, so every reply, including failures, clears the spinner.
            loadingDialog.dismiss();
            if(successful){
              if(payType == 1){
                BalancePayBean balancePayBean = AppHelper.parseJson(json, BalancePayBean.class);
                if(balancePayBean!=null){
                  // Code 2 reopens the password dialog after the server message, so a wrong
                  // password loops back here until payment succeeds or the dialog is closed.
                  if(balancePayBean.getCode() == 8){
                    //支付成功
                    onPaySuccess();
                  }
                  else if(balancePayBean.getCode() == 2){
                    //密码输入失败或其他
                    showToast(balancePayBean.getClientMessage());
                    showPasswordInput(orderIds);
                  }
                }
              }else if(payType == 2){
                //支付宝支付
                payWithAlipay(json);
              }else if(payType == 3){
                //微信
                WeChatUnifiedOrderEntity bean = AppHelper.parseJson(json, WeChatUnifiedOrderEntity.class);
                // WeChat needs code 8 and a data block. With code 8 but no data a failure toast is
                // shown, and other codes are ignored.
                if (bean != null) {
                  if (bean.getCode() == 8) {
                    if (bean.getData() != null) {
                      startWxPay(bean);
                    }else {
                      showToast("支付失败");
                    }
                  }
                }
              }
            }else {
              // On failure the callback's text is shown directly as the toast.
              showToast(json);
            }
          }
        }).postRequest(params,"pay_gateway");
  }

  /**
   * Fills a WeChat PayReq from the server's app_response and hands it to the installed WeChat
   * client; the payment result is not handled in this method.
   */
  private void startWxPay(WeChatUnifiedOrderEntity paymentBean) {
    if (WeChatPayHelper.isWeChatPaySupported(wxApi)) {
      PayReq req = new PayReq();
      WeChatUnifiedOrderEntity.DataBean.AppResponseBean appResponse = paymentBean.getData().getApp_response();
      req.appId = appResponse.getAppid();
      req.partnerId = appResponse.getPartnerid();
      req.prepayId = appResponse.getPrepayid();
      req.packageValue = appResponse.getPackagestr();
      req.nonceStr = appResponse.getNoncestr();
      // PayReq takes the timestamp as a String, so the numeric value is converted.
      req.timeStamp = String.valueOf(appResponse.getTimestamp());
      req.sign = appResponse.getSign();
      // Before the request leaves, the comma-joined order ids, this class name and the total
      // amount are put in GlobalState.
      GlobalState.getInstance().setOrderIds(orderIds);
      GlobalState.getInstance().setPaySource("com.quaritix.quaritix.activity.CartConfrimOrderActivity");
      GlobalState.getInstance().setPayAmount("" + actualAmount);
      wxApi.sendReq(req);
    } else {
      showToast("未安装微信客户端");
    }
  }

  /**
   * Fetches cart_checkout for goodsIds and rebuilds goodsList as header, goods and footer for each
   * shop. For example, shop A with two goods and shop B with one give seven rows: A header, 2
   * goods, A footer, B header, 1 good, B footer.
   */
  private void loadCartCheckout() {
    // Cancels any earlier checkout call so that only the latest reply fills the list.
    RequestHelper.disposeRequest(checkoutCall);
    HttpParams params = new HttpParams();
    params.put("token", token);
    params.put("goods_ids", goodsIds);

    checkoutCall = getHelper().setResultCallback(new HttpCallback() {
      @Override public void onResult(String json, boolean successful) {
        if (successful) {
          CartCheckoutBean checkoutBean = GsonUtils.fromJson(json, CartCheckoutBean.class);
          // Any code other than 8 opens the blocking error dialog, which closes the screen.
          if (checkoutBean.getCode() == 8) {
            // Cleared in place rather than replaced, because the adapter holds this same list.
            goodsList.clear();
            float shippingPrice = 0;
            for (CartCheckoutBean.DataBean.DetailBean detailBean : checkoutBean.getData().getDetail()) {
              // Shop name and id come from the first goods entry, so each detail is expected to
              // hold at least one goods item.
              ShopCartEntity.DataBean.GoodsBean firstGoodsBean = detailBean.getGoods().get(0);

              ShopCartEntity.DataBean.GoodsBean goodsBean = new ShopCartEntity.DataBean.GoodsBean();
              goodsBean.setSuppliers_id(firstGoodsBean.getSuppliers_id());
              goodsBean.setGoods_id(firstGoodsBean.getSuppliers_id());
              goodsBean.setIsShopitem(1);//此字段作为标记：1是商店头部，2是底部，0是普通的item
              goodsList.add(goodsBean);//每一个商铺的头部

              // Set after the add; the list holds the same object, so the header still shows the
              // shop name.
              goodsBean.setGoods_name(firstGoodsBean.getSuppliers_nickname());

              for (ShopCartEntity.DataBean.GoodsBean item : detailBean.getGoods()) {//item
                goodsList.add(item);
              }

              // The server's per-shop info object becomes the footer. Its id fields are
              // overwritten with the shop id so that makeOrder can read suppliers_id from it.
              ShopCartEntity.DataBean.GoodsBean footerGoods = detailBean.getInfo();
              footerGoods.setIsShopitem(2);
              shippingPrice += footerGoods.getShipping_price();
              footerGoods.setGoods_name(firstGoodsBean.getSuppliers_nickname());
              footerGoods.setGoods_id(firstGoodsBean.getSuppliers_id());//使用这个存储商店id
              footerGoods.setSuppliers_id(firstGoodsBean.getSuppliers_id());

              goodsList.add(footerGoods);//把紧邻的尾部也加入
            }
            // The displayed total is the server's acture_amount, which the same expression also
            // stores in actualAmount.
            mTvTotalFee.setText("共计：" + (actualAmount = checkoutBean.getData().getActure_amount().floatValue()) + "元");
            adapter.notifyDataSetChanged();
          } else {
            showErrorDialog(checkoutBean.getClientMessage());
          }
        } else {
          showErrorDialog(json);
        }
      }
    }).postRequest(params, "cart_checkout");
  }

  /**
   * Sets the title, builds the adapter over goodsList and starts the refresh that loads the page
   * data.
   */
  private void initViews() {
    KeyboardListener.attach(this, new KeyboardListener.KeyboardCallback() {
      @Override public void onKeyboardShown(int keyboardHeight) {
      }

      // Rebinds every row once the soft keyboard closes.
      @Override public void onKeyboardHidden(int keyboardHeight) {
        if(adapter!= null){
          adapter.notifyDataSetChanged();
        }
      }
    });
    mTvTitle.setText("确认订单");
    // A fresh list for this screen. The adapter keeps this reference, so while the screen is alive
    // later code mutates the list rather than reassigning it.
    goodsList = new ArrayList<>();
    // One row layout serves all three row kinds. getView shows the header, content or bottom
    // section according to isShopitem and hides the other two.
    adapter = new SimpleListAdapter<ShopCartEntity.DataBean.GoodsBean>(getActivity(), goodsList) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so each branch below sets the visibility of all three sections
        // explicitly.
        View view = convertView;
        if (view == null) {
          view = LayoutInflater.from(CartConfrimOrderActivity.this.getActivity())
              .inflate(R.layout.item_cart_order_confirm_main, parent, false);
        }
        //shop header
        TextView shopNameTV = (TextView) ViewHolderHelper.findViewWithCache(view, R.id.shop_name);
        LinearLayout  shopLayout = (LinearLayout) ViewHolderHelper.findViewWithCache(view, R.id.layout_shop);
        TextView tvPostage = (TextView) ViewHolderHelper.findViewWithCache(view, R.id.tvPostage);
        //content
        ImageView iv_content = (ImageView) ViewHolderHelper.findViewWithCache(view, R.id.iv_content);
        TextView name_tv = (TextView) ViewHolderHelper.findViewWithCache(view, R.id.name_tv);
        TextView desc_tv = (TextView) ViewHolderHelper.findViewWithCache(view, R.id.desc_tv);
        TextView price_tv = (TextView) ViewHolderHelper.findViewWithCache(view, R.id.price_tv);
        TextView count_tv = (TextView) ViewHolderHelper.findViewWithCache(view, R.id.count_tv);
        View contentLayout = ViewHolderHelper.findViewWithCache(view, R.id.content_layout);
        //bottom
        View bottomLayout = ViewHolderHelper.findViewWithCache(view, R.id.bottom_layout);
        SwitchButton activityConfirmOrderSwitchbutton = (SwitchButton) ViewHolderHelper.findViewWithCache(view,R.id.activity_confirm_order_switchbutton);

        ShopCartEntity.DataBean.GoodsBean item = goodsList.get(position);
        EditText etLeavingMessage = (EditText) ViewHolderHelper.findViewWithCache(view, R.id.etLeavingMessage);
        if (item != null) {
          if(item.getIsShopitem() == 1){
            //shop header
            shopLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            shopNameTV.setText(String.valueOf(item.getGoods_name()));
          }else if(item.getIsShopitem() == 2){
            //bottom layout
            shopLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            // Footer rows carry the shop's anonymity flag. Toggling writes 1 or 0 back to the
            // item, and makeOrder sends that value for the shop.
            activityConfirmOrderSwitchbutton.setChecked(item.getIs_anonym()==1);
            activityConfirmOrderSwitchbutton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                item.setIs_anonym(isChecked ? 1 : 0);
                notifyDataSetChanged();
              }
            });
            // from_type 1 shows free express shipping; any other value shows freight payable on
            // delivery.
            tvPostage.setText(item.getFrom_type() == 1 ? "快递免邮" : "运费到付");
            // A null note is shown as empty text.
            etLeavingMessage.setText((item.getUser_note() == null) ? "" : item.getUser_note());
            etLeavingMessage.addTextChangedListener(new TextWatcher() {
              @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
              }

              @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit stores the trimmed note on the footer item, so the typed text survives
                // rebinding and reaches makeOrder as user_note.
                item.setUser_note(etLeavingMessage.getText().toString().trim());
              }

              @Override public void afterTextChanged(Editable s) {

              }
            });
          }else{
            bottomLayout.setVisibility(View.GONE);
            shopLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            //content layout
            name_tv.setText("" + item.getGoods_name());
            ImageLoadUtils.loadImage(CartConfrimOrderActivity.this.getActivity(),item.getGoods_cover(),iv_content);
            count_tv.setText( "x"+item.getGoods_number());
            price_tv.setText("¥" + item.getShop_price());
            desc_tv.setText("" + item.getGoods_attr());
          }

        }
        return view;
      }
    };
    linearListView.setAdapter(adapter);
    // Uses a progress header for the pull-to-refresh.
    mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
    mRefreshLayout.setEnableRefresh(true);
    // Starts the refresh animation; the listener set in initRefreshListener does the actual
    // loading.
    mRefreshLayout.startRefresh();
    // Shows a zero total until the checkout reply arrives.
    mTvTotalFee.setText("共计：" + "0" + "元");
    mBtnConfirmOrder.setEnabled(true);
  }

  /**
   * Shows a one-button dialog that cannot be cancelled, whose confirm closes the whole screen. It
   * is used when checkout fails, because the page cannot go on without goods data.
   */
  private void showErrorDialog(String message) {
    errorDialog = new RxDialogSureCancel(this);
    errorDialog.setCancelable(false);
    errorDialog.getSureView().setText("确定");
    errorDialog.getCancelView().setVisibility(View.GONE);
    errorDialog.setContent(message);
    errorDialog.setTitle("提示");
    errorDialog.getSureView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        errorDialog.dismiss();
        finish();
      }
    });
    errorDialog.show();
  }

  /**
   * Parses the Alipay reply. Code 4 logs the user out; otherwise the order string in data is
   * passed to the Alipay app if it is installed.
   */
  private void payWithAlipay(String json) {
    AlipayUnifiedOrderEntity entity = AppHelper.parseJson(json, AlipayUnifiedOrderEntity.class);
    if (entity != null) {
      if (entity.getCode() == 4) {
        AppHelper.logout();
      } else {
        if (entity.getData() != null) {
          if (AliPayTools.checkAliPayInstalled(activityInstance)) {
            // The error and success callbacks both go on to onPaySuccess, so the user reaches the
            // order screens either way, with a failure toast first on error.
            AliPayTools.startAlipay(activityInstance, entity.getData().getAlipay(), new OnRequestListener() {
              @Override public void onError(String error) {
                showToast("支付失败");
                onPaySuccess();
              }

              @Override public void onSuccess(String data) {
                onPaySuccess();
              }
            });
          } else {
            showToast("请先安装支付宝");
          }
        }
      }
    }
  }

  /**
   * Reuses one password dialog. Closing it still goes to onPaySuccess because the orders already
   * exist; completing the input dismisses it and retries payOrder with the typed password.
   */
  private void showPasswordInput(final String orderIds) {
    if (pwdInputDialog == null) pwdInputDialog = new PayPasswordDialog();
    pwdInputDialog.setExitListener(new PayPasswordDialog.OnExitListener() {
      @Override public void onCloseClicked() {
        onPaySuccess();
      }
    });
    pwdInputDialog.showWithListener(getSupportFragmentManager(), PayPasswordDialog.class.getName(),
        new PwdEditText.OnTextInputListener() {
          @Override public void onInputComplete(String password) {
            pwdInputDialog.dismiss();
            payOrder(payType, password);
          }
        });
  }

  /**
   * Each pull reloads both the address and the checkout; once a default address is found,
   * loadDefaultAddress turns refresh off.
   */
  private void initRefreshListener(){
    mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter(){
      @Override public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadDefaultAddress();
        loadCartCheckout();
      }
    });
  }

  /**
   * Creates one server order per shop from the footer rows, then starts payment with the returned
   * ids. It needs defaultAddress set and payType chosen, which the confirm click and the payment
   * dialog ensure.
   */
  private void makeOrder() {
    if (orderPending) {
      return;
    }
    // Only footer rows (flag 2) hold per-shop data, so a list with two shops yields two
    // CreateOrderParams.
    final List<CreateOrderParams> params = new ArrayList<>();
    for (ShopCartEntity.DataBean.GoodsBean bean : goodsList) {
      if(bean.getIsShopitem()==2){
        CreateOrderParams param = new CreateOrderParams();
        param.setIs_anonym(bean.getIs_anonym());
        param.setSupplier_id(bean.getSuppliers_id());
        param.setUser_note(bean.getUser_note());
        params.add(param);
      }
    }

    HttpParams p = new HttpParams();
    // The shop entries travel as one JSON array string in the supplier field.
    p.put("supplier",GsonUtils.toJson(params));
    p.put("token", token);
    p.put("address", "" + defaultAddress.getAddress_id());
    p.put("pay_type", "" + payType);//支付类型[1(余额) 2（支付宝）,3（微信）]
    RequestHelper.appendParams(p, "cart_made_order");
    // Set just before the call and cleared in both callbacks, so a failed request allows a retry.
    orderPending = true;
    // Posted directly with EasyHttp, so the raw reply string is parsed here.
    makeOrderCall = com.zhouyou.http.EasyHttp.post("cart_made_order").params(p).execute(new SimpleCallBack<String>() {
      @Override public void onError(com.zhouyou.http.exception.ApiException exception) {
        orderPending = false;
        showToast("网络错误（"+exception.getCode()+"）");
      }

      @Override public void onSuccess(String cartCreateOrderJson) {
        orderPending = false;
        LogUtils.logTaggedMessage("data:cart_made_order", cartCreateOrderJson);
        CartCreateOrderBean bean = GsonUtils.fromJson(cartCreateOrderJson, CartCreateOrderBean.class);
        if (bean != null) {
          // An expired token is recognised from the internal message text and ends the session.
          if (bean.getInternalMessage().contains("token失效")){
            AppHelper.logout();
          } else {
            if (bean.getCode() == 8) {//下单成功，接下来调支付接口：
              StringBuilder builder = new StringBuilder();
              for (CartCreateOrderBean.DataBean.OrdersBean item : bean.getData().getOrders()) {
                builder.append(item.getOrder_id()).append(",");
              }
              // Joins the ids with commas and drops the final comma: orders 12 and 15 build
              // "12,15," and become "12,15". The reply must hold at least one order, since an
              // empty builder would give substring(0, -1).
              orderIds = builder.substring(0, builder.length() - 1);
              // Balance payment asks for the password first; Alipay and WeChat go straight to
              // payOrder with an empty password.
              if (payType == 1) {
                //余额支付
                showPasswordInput(orderIds);
              } else {
                payOrder(payType, "");
              }
            } else {
              showToast(bean.getClientMessage());
            }
          }
        }
      }
    });
  }

  /**
   * Handles the address picker started with request code 5001. It copies the chosen address's
   * fields into a new defaultAddress, shows them and hides the no-address hint.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(requestCode == 5001 && resultCode == RESULT_OK){
      if (data != null) {
        if(mTvDefaultAddressEmpty.getVisibility() == View.VISIBLE){
          mTvDefaultAddressEmpty.setVisibility(View.GONE);
        }
        // The picker returns the address as a Serializable under ADDRESS_ENTITY.
        ReceivingAddressEntity.DataBean dda = (ReceivingAddressEntity.DataBean) data.getSerializableExtra("ADDRESS_ENTITY");
        if(defaultAddress!= null){
          defaultAddress = null;
        }
        defaultAddress = new ReceivingAddressEntity.DataBean();
        defaultAddress.setIs_one(dda.getIs_one());
        defaultAddress.setAddress(dda.getAddress());
        defaultAddress.setAddress_id(dda.getAddress_id());
        defaultAddress.setMobile(dda.getMobile());
        defaultAddress.setConsignee(dda.getConsignee());
        mTvConsignee.setText(defaultAddress.getConsignee());
        mTvPhone.setText(defaultAddress.getMobile());
        mTvDetailAddress.setText(defaultAddress.getAddress());
      }
    }
  }

  /**
   * Views are bound before initViews uses them, and loadingDialog exists before any request
   * callback can dismiss it.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cart_confirm_order);
    unbinder = ButterKnife.bind(this);
    assistKeyboard();
    // Creates and registers the WeChat API used by startWxPay.
    wxApi = WXAPIFactory.createWXAPI(activityInstance, "YOUR_WECHAT_APP_ID", true);
    wxApi.registerApp("YOUR_WECHAT_APP_ID");

    registerEventBus();
    loadingDialog = new LoadingDialog(activityInstance);
    initViews();
    initRefreshListener();
    Intent intent = getIntent();
    goodsIds = intent.getStringExtra("ids");
  }

  /**
   * Releases the bindings, the password dialog and every pending request, detaches WeChat and
   * leaves the event bus; goodsList is set to null, which onWXPayEvent checks for.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
    if (pwdInputDialog != null) {
      pwdInputDialog.dismiss();
      pwdInputDialog = null;
    }
    RequestHelper.disposeRequest(addressCall);
    RequestHelper.disposeRequest(makeOrderCall);
    RequestHelper.disposeRequest(payCall);
    RequestHelper.disposeRequest(checkoutCall);
    goodsList = null;
    wxApi.detach();
    loadingDialog = null;
    goodsList = null;
    passwordDialog = null;
    unregisterEventBus();
  }


  /**
   * Every tap first hides the keyboard. The address row opens the address list in selection mode
   * with request code 5001; confirm requires an address before showing the payment choices.
   */
  @OnClick({R.id.toolbar_ivBack,R.id.activity_confirm_order_rlAddress, R.id.btnConfirmOrder}) public void onViewClicked(View view) {
    RxKeyboardTool.hideSoftInput(activityInstance);
    switch (view.getId()) {
      case R.id.toolbar_ivBack:
        finish();
        break;
      case R.id.activity_confirm_order_rlAddress:
        Bundle bundle = new Bundle();
        bundle.putBoolean("SELECT_ADDRESS", true);
        RxActivityTool.skipActivityForResult(activityInstance, ReceivingAddressActivity.class, bundle, 5001);
        break;
      case R.id.btnConfirmOrder:
        if (AppHelper.toastIfTrue(defaultAddress == null, "请选择一个收货地址")) {
          return;
        }
        showPaymentDialog();
        break;
    }
  }

  /**
   * Offers to open the pay-password setup screen with FLAG 1001; no order is created on this path.
   */
  private void showSetPasswordDialog() {
    passwordDialog = null;
    passwordDialog = new RxDialogSureCancel(activityInstance);
    passwordDialog.setTitle("提示");
    passwordDialog.setContent("您还没设置支付密码，是否前去立即设置？");
    passwordDialog.getSureView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        passwordDialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putInt("FLAG", 1001);
        RxActivityTool.skipActivity(activityInstance, SetPayPasswordActivity.class, bundle);
      }
    });
    passwordDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        passwordDialog.dismiss();
      }
    });
    passwordDialog.show();
  }


  /**
   * Requests store_get_address, and any reply stops the refresh spinner. A returned address fills
   * the header and disables pull-to-refresh; an empty result shows the no-address hint and keeps
   * refresh on for another try.
   */
  private void loadDefaultAddress(){
    HttpParams params = new HttpParams();
    params.put("token", token);
    RequestHelper.disposeRequest(addressCall);
    addressCall = getHelper().setResultCallback(new HttpCallback() {
      @Override public void onResult(String addressJson, boolean successful) {
        mRefreshLayout.finishRefreshing();
        if (successful) {
          DefaultAddressEntity defaultAddressEntity = AppHelper.parseJson(addressJson, DefaultAddressEntity.class);
          if (defaultAddressEntity != null) {
            if (defaultAddressEntity.getCode() == 8) {
              if(defaultAddressEntity.getData()!=null){
                mTvDefaultAddressEmpty.setVisibility(View.GONE);
                mRefreshLayout.setEnableRefresh(false);
                defaultAddress = defaultAddressEntity.getData();
                mTvConsignee.setText(defaultAddress.getConsignee());
                mTvPhone.setText(defaultAddress.getMobile());
                mTvDetailAddress.setText(defaultAddress.getAddress());
              }else{
                mTvDefaultAddressEmpty.setVisibility(View.VISIBLE);
              }
            } else {
              showToast(defaultAddressEntity.getClientMessage());
            }
          }
        } else {
          showToast(addressJson);
        }
      }
    }).postRequest(params, "store_get_address");
  }

  /**
   * Builds the payment-choice dialog on first use.
   */
  private void showPaymentDialog() {
    if (paymentDialog == null) paymentDialog = new LoadingDialog(this, R.layout.dialog_select_payment);
    paymentDialog.showPaymentDialog(new LoadingDialog.PaymentSelectListener() {
      @Override public void onCloseClick() {
        paymentDialog.dismiss();
      }

      @Override public void onPaymentSelected(int which) {
        paymentDialog.dismiss();
        // The dialog index is zero-based: 0 gives balance (1), 1 gives Alipay (2) and 2 gives
        // WeChat (3).
        payType = which + 1;
        // Balance payment needs a pay password. If the stored set_payment_pwd flag is false, the
        // user is sent to set one instead of ordering.
        if (which == 0 && !RxSPTool.getBoolean(activityInstance, "set_payment_pwd")) {
          showSetPasswordDialog();
        } else {
          makeOrder();
        }
      }
    });
  }

  /**
   * Posts a buyer order-refresh event that asks for a cart refresh. It then opens the bought list
   * when there are several orders, or the detail screen of the single order.
   */
  private void onPaySuccess() {
    postEvent(new OrderRefreshBuyerEvent(1, 5).setNeedFreshCart(true));
    if (orderIds.contains(",")) {
      ActivityNavigator.startActivity(this, MineBoughtActivity.class);
    } else {
      Intent intent = new Intent(activityInstance, OrderDetailBuyerActivity.class);
      intent.putExtra("order_status", 1);
      // A single id has no comma and is parsed as an int, so it must be numeric.
      intent.putExtra("order_id", Integer.valueOf(orderIds));
      startActivity(intent);
    }
  }

  /**
   * Runs on the main thread for each OrderRefreshBuyerEvent. It reports one turnover tracking
   * event per goods row, skipping this when goodsList is null, and then closes the screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onWXPayEvent(final OrderRefreshBuyerEvent loadDataEvent) {
    if (goodsList != null) {
      for (ShopCartEntity.DataBean.GoodsBean item : goodsList) {
        if (item.getIsShopitem()==0) {
          Map<String,String> map = new HashMap<>();
          // price is the whole order total, repeated on every goods row.
          map.put("price",String.valueOf(actualAmount));
          map.put("cate",String.valueOf(item.getCate_id()));
          map.put("support_7day",String.valueOf(item.getIs_reason()));
          map.put("postage",item.getFrom_type() == 1 ? "包邮" : "到付");
          // Dimensions default to -1 and stay that way for cate_id 4.
          String length="-1", width="-1";

          if (item.getCate_id()!= 4) {
            String attr = item.getGoods_attr();
            // Reads goods_attr as length, "x", width, then a space: "30x40 cm" gives length 30 and
            // width 40. Every category other than 4 therefore needs this shape.
            length = attr.substring(0, attr.indexOf("x"));
            width = attr.substring(attr.indexOf("x") + 1, attr.indexOf(" "));
          }
          map.put("length",length);
          map.put("width",width);
          AppHelper.trackEvent(map,
              this,
              "turnover",
              "成交量",
              1);
        }
      }
    }
    finish();
  }
}
