/*
 * Shows the membership plans and payment methods in one list and places a membership purchase with
 * the chosen plan and method. A refresh of the layout fetches the plans into vipList, makes the
 * payment section visible and sets vipLoaded; the buy button does nothing until then. submitOrder
 * reads the two adapters' selections into payType. It then either asks for a pay password or calls
 * submitPay directly. The server reply goes to the WeChat or Alipay SDK, or for other types is
 * shown as a balance result. A successful purchase posts BuyVipEvent, which this activity also
 * receives and answers by finishing.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.mobstat.StatService;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.PayTypesAdapter;
import com.quaritix.quaritix.adapter.VipChoicesAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.BuyVipEvent;
import com.quaritix.quaritix.entity.request.AlipayUnifiedOrderEntity;
import com.quaritix.quaritix.entity.request.VipChoicesEntity;
import com.quaritix.quaritix.entity.request.WeChatUnifiedOrderEntity;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.GlobalState;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.WeChatPayHelper;
import com.quaritix.quaritix.widget.PayPasswordDialog;
import com.quaritix.quaritix.widget.PwdEditText;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.interfaces.OnRequestListener;
import com.vondear.rxtools.module.alipay.AliPayTools;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyingMembersActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Returned by ButterKnife.bind in onCreate and used once in onDestroy to clear the bound
     * views.
     */
    private Unbinder unbinder;

    private List<DelegateAdapter.Adapter> layoutHelperAdapters;
    private VipChoicesAdapter vipAdapter;
    private PayTypesAdapter paymentAdapter;

    private IWXAPI wxApi;
    private PayPasswordDialog payPasswordDialog;
    private LoadingDialog loadingDialog = null;

    /**
     * Shared with vipAdapter. The adapter's selected index is used to index this list for the plan
     * id, so both must hold the same items in the same order.
     */
    private List<VipChoicesEntity.DataBean> vipList = new ArrayList<>();
    /**
     * Set only after plans arrive with code 8 and non-null data. Until then the buy button does
     * nothing.
     */
    private boolean vipLoaded = false;

    /**
     * Index of the selected payment row, -1 before any order. submitOrder stores it, and submitPay
     * and its callback read it to choose the payment path: 3 goes to WeChat, 2 to Alipay, and
     * anything else to the balance reply.
     */
    private int payType = -1;
    private RxDialogSureCancel setPayPasswordDialog = null;

    /**
     * The current plan and payment requests. Each is disposed before a new one starts and again in
     * onDestroy, so at most one of each is in flight.
     */
    private Disposable vipRequest, payRequest;

    private void setupRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadVipChoices();
            }
        });
    }

    /**
     * The password dialog is created once and then reused. vipId is captured by the listener, so
     * the completed password is sent with the plan that was chosen when the dialog opened.
     */
    private void showPayPasswordDialog(final int vipId) {
        if(payPasswordDialog == null) payPasswordDialog = new PayPasswordDialog();
        payPasswordDialog.showWithListener(getSupportFragmentManager(), PayPasswordDialog.class.getName(),
                new PwdEditText.OnTextInputListener() {
                    @Override public void onInputComplete(String result) {
                        payPasswordDialog.dismiss();
                        // 支付
                        submitPay(vipId, result);
                    }
                });
    }

    /**
     * Posts to buy_vip with the token, payType, plan id and password, which is empty for
     * non-balance types. loadingDialog must already exist, so this can only run between onCreate
     * and onDestroy. A pending payment request is disposed first, so a new call replaces the
     * earlier one instead of running both.
     */
    private void submitPay(int vipId, String payPassword) {
        final HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("pay_type", String.valueOf(payType));
        params.put("vip_id", String.valueOf(vipId));
        params.put("password", payPassword);

        loadingDialog.showDialog("正在提交");
        RequestHelper.disposeRequest(payRequest);
        payRequest = getHelper().setResultCallback(new HttpCallback() {
            @Override public void onResult(String result, boolean success) {
                loadingDialog.dismiss();

                // success is the transport result, and on failure result holds the message that is
                // toasted. A successful reply is still checked for code 8 before the purchase
                // counts as done.
                if(success) {
                    if(payType == 3) // 微信支付
                        payWithWechat(result);
                    else if(payType == 2) // 支付宝支付
                        payWithAlipay(result);
                    else { // 余额支付
                        BaseEntity baseEntity =
                                AppHelper.parseJson(result, BaseEntity.class);
                        if(baseEntity != null) {
                            showToast(baseEntity.getClientMessage());

                            // Code 8 is treated as a completed purchase. It posts BuyVipEvent,
                            // which finishes this activity, records pay source 2 and stores IS_VIP
                            // as true.
                            if(baseEntity.getCode() == 8) {
                                postEvent(new BuyVipEvent());
                                GlobalState.getInstance().setPaySource("2");
                                RxSPTool.putBoolean(activityInstance, "IS_VIP", true);
                            }
                        }
                    }
                } else showToast(result);
            }
        }).postRequest(params, "buy_vip");

    }

    private void initViews() {
        // 设置标题
        mTvTitle.setText("会员购买");
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setFloatRefresh(true);

        VirtualLayoutManager manager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        // A pool for this list only, in which view type 0 may keep up to 20 recycled item views.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(recycledViewPool);

        DelegateAdapter adapter = new DelegateAdapter(manager);

        layoutHelperAdapters = new LinkedList<>();
        // Plans are laid out two per row, with the d_15 dimension used for both gaps and both side
        // margins. Payment types follow in a single column.
        com.alibaba.android.vlayout.layout.GridLayoutHelper gridLayoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
        gridLayoutHelper.setHGap((int) activityInstance.getResources().getDimension(R.dimen.d_15));
        gridLayoutHelper.setVGap((int) activityInstance.getResources().getDimension(R.dimen.d_15));
        gridLayoutHelper.setMarginLeft((int) activityInstance.getResources().getDimension(R.dimen.d_15));
        gridLayoutHelper.setMarginRight((int) activityInstance.getResources().getDimension(R.dimen.d_15));
        vipAdapter = new VipChoicesAdapter(activityInstance,
                gridLayoutHelper);
        // The adapter gets the same list instance that loadVipChoices later refills, so a refill
        // needs only setItems and a notify.
        vipAdapter.setItems(vipList);

        com.alibaba.android.vlayout.layout.LinearLayoutHelper singleLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        paymentAdapter = new PayTypesAdapter(activityInstance, singleLayoutHelper);

        // The order in which adapters are added fixes the order on screen: plans first, then
        // payment types.
        layoutHelperAdapters.add(vipAdapter);
        layoutHelperAdapters.add(paymentAdapter);

        adapter.setAdapters(layoutHelperAdapters);

        mRecyclerView.setAdapter(adapter);

        mRefreshLayout.startRefresh();
    }

    private void submitOrder() {
        // Both selections are read as indexes. -1 means nothing is chosen and ends the order with
        // a toast.
        int vipIndex = vipAdapter.getSelectedIndex();
        if(AppHelper.toastIfTrue(vipIndex == -1, "请选择所需购买的VIP类型")) return;

        payType = paymentAdapter.getSelectedIndex();
        if(AppHelper.toastIfTrue(payType == -1, "请选择支付方式")) return;

        // Type 1 needs a pay password. If the set_payment_pwd flag is not stored as true, the user
        // is offered the screen for setting one; otherwise the password dialog collects it. For
        // example, plan 0 and type 1 with the flag set opens the dialog, and the typed password is
        // posted with the id of vipList.get(0).
        if(payType == 1) {
            if(!RxSPTool.getBoolean(activityInstance, "set_payment_pwd")) showSetPayPasswordDialog();
            else showPayPasswordDialog(vipList.get(vipIndex).getId());
        } else { // 其他支付方式无需支付密码
            submitPay(vipList.get(vipIndex).getId(), "");
        }
    }

    private void payWithWechat(String result) {
        WeChatUnifiedOrderEntity weChatUnifiedOrderEntity =
                AppHelper.parseJson(result, WeChatUnifiedOrderEntity.class);
        // A reply that cannot be parsed gives null and is ignored. Code 8 with data starts the
        // WeChat client; any other reply shows the server's message.
        if(weChatUnifiedOrderEntity != null) {
            if (weChatUnifiedOrderEntity.getCode() == 8 &&
                    weChatUnifiedOrderEntity.getData() != null) {
                if(WeChatPayHelper.isWeChatPaySupported(wxApi)) {
                    // Pay source 3 is recorded before the request goes to WeChat, and no success
                    // event is posted here.
                    GlobalState.getInstance().setPaySource("3");
                    WeChatPayHelper.sendWeChatPay(wxApi, weChatUnifiedOrderEntity.getData());
                } else showToast("未安装微信客户端");
            } else showToast(weChatUnifiedOrderEntity.getClientMessage());
        }
    }

    private void payWithAlipay(String result) {
        AlipayUnifiedOrderEntity alipayUnifiedOrderResponse =
                AppHelper.parseJson(result, AlipayUnifiedOrderEntity.class);
        // As with WeChat, a reply that cannot be parsed is dropped. Code 8 passes the order string
        // from data to the Alipay client, whose success callback does the same bookkeeping as a
        // balance purchase.
        if(alipayUnifiedOrderResponse != null) {
            if(alipayUnifiedOrderResponse.getCode() == 8) {
                if (AliPayTools.checkAliPayInstalled(activityInstance))
                    AliPayTools.startAlipay(activityInstance, alipayUnifiedOrderResponse.getData().getAlipay(),
                            new OnRequestListener() {
                                @Override public void onError(String error) {
                                    showToast("支付失败");
                                }

                                @Override public void onSuccess(String result) {
                                    postEvent(new BuyVipEvent());
                                    GlobalState.getInstance().setPaySource("2");
                                    RxSPTool.putBoolean(activityInstance, "IS_VIP", true);
                                }
                            });
                else showToast("未安装支付宝客户端");
            }  else showToast(alipayUnifiedOrderResponse.getClientMessage());
        }
    }

    private void showSetPayPasswordDialog() {
        // A new dialog is built on every call and replaces any earlier one.
        setPayPasswordDialog = null;
        setPayPasswordDialog = new RxDialogSureCancel(activityInstance);
        setPayPasswordDialog.setTitle("提示");
        setPayPasswordDialog.setContent("您还没设置支付密码，确认前去设置密码吗？");
        setPayPasswordDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                setPayPasswordDialog.dismiss();

                // The password screen receives FLAG set to 1001 in its extras. This screen does
                // not wait for a result from it.
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 1001);
                ActivityNavigator.startActivityWithExtras(activityInstance,
                        SetPayPasswordActivity.class, bundle);
            }
        });
        setPayPasswordDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                setPayPasswordDialog.dismiss();
            }
        });
        setPayPasswordDialog.show();
    }

    private void loadVipChoices() {
        final HttpParams params = new HttpParams();
        params.put("token", token);

        // Any earlier plan request is disposed first, so a reply from an older refresh cannot
        // overwrite the list.
        RequestHelper.disposeRequest(vipRequest);
        vipRequest = RequestHelper.executeWithParams(vipRequest, new JsonCallback<VipChoicesEntity>("vip_choices") {
                    @Override public void onSuccess(VipChoicesEntity vipChoicesEntity) {
                        // The refresh spinner stops on every reply that arrives, whatever its
                        // code.
                        mRefreshLayout.finishRefreshing();

                        if(vipChoicesEntity.getCode() == 8) {
                            if(vipChoicesEntity.getData() != null) {
                                StatService.onEvent(activityInstance, "buy_vip_success_count", "成功购买会员", 1);

                                // The list is cleared and refilled in place, so vipAdapter, which
                                // holds the same instance, sees the new plans. The payment section
                                // becomes visible only once plans exist.
                                vipList.clear();
                                vipList.addAll(vipChoicesEntity.getData());
                                vipAdapter.setItems(vipList);
                                vipAdapter.notifyDataSetChanged();
                                paymentAdapter.setVisible(true);
                                paymentAdapter.notifyDataSetChanged();

                                vipLoaded = true;
                            }
                        } else showToast(vipChoicesEntity.getClientMessage());
                    }
                },
                params);
    }

    /**
     * Runs on the main thread for any posted BuyVipEvent, including the ones this screen posts
     * itself, so a finished purchase closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVipEvent(BuyVipEvent buyVipEvent) {
        finish();
        StatService.onEvent(this,"buy_vip_success_count","成功购买会员次数",1);

    }

    /******************************************
     ********************生命周期***************************
     ******************************************/

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buying_members);
        // Binding must come after setContentView, because the required ids are looked up in the
        // inflated layout.
        unbinder = ButterKnife.bind(this);
        // 注册EventBus
        registerEventBus();
        // 创建IWXAPI实例对象
        wxApi = WXAPIFactory.createWXAPI(activityInstance, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        loadingDialog = new LoadingDialog(activityInstance);

        initViews();
        setupRefreshLayout();
    }

    /**
     * Stops event delivery and cancels both requests before unbind clears the bound views at the
     * end.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();

        RequestHelper.disposeRequest(vipRequest);
        RequestHelper.disposeRequest(payRequest);

        loadingDialog = null;
        paymentAdapter.onReset();
        unbinder.unbind();
    }

    /******************************************
     ********************点击事件***************************
     ******************************************/
    @OnClick({R.id.toolbar_ivBack, R.id.activity_buying_menbers_btnBuy})
    public void onViewClicked(View v) {
        // Clicks from the binding land here. Buy is ignored until vipLoaded is true, so no order
        // can index an empty vipList.
        switch (v.getId()) {
            case R.id.toolbar_ivBack: finish(); break;
            case R.id.activity_buying_menbers_btnBuy: {
                // 提交购买信息
                if(vipLoaded) submitOrder();
                break;
            }
        }
    }
}
