/*
 * Receives WeChat SDK payment results and routes the user according to payment context held in
 * GlobalState: pay source, order ids and pay amount. That context must be set before this activity
 * runs. onCreate and onNewIntent pass the incoming intent to the SDK, which calls back onResp.
 * onResp picks a toast, posts order-refresh or VIP events, opens the matching order screen for the
 * errCode and pay source, and usually finishes.
 */
package com.quaritix.quaritix.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.activity.MineBoughtActivity;
import com.quaritix.quaritix.activity.OrderDetailBuyerActivity;
import com.quaritix.quaritix.activity.PaySuccessActivity;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.entity.event.BuyVipEvent;
import com.quaritix.quaritix.entity.event.OrderRefreshBuyerEvent;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.GlobalState;
import com.quaritix.quaritix.utils.LogUtils;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setIntent(data);
		api.handleIntent(data, this);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
        
        try{
            boolean result = api.handleIntent(getIntent(), this);
            if (!result){
                // A false result means the SDK did not handle the intent, so the activity closes;
                // exceptions are only printed.
                LogUtils.logTaggedMessage("K","参数不合法，未被SDK处理，退出");
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		api.handleIntent(intent, this);
		finish();
	}

	@Override
	public void onReq(BaseReq request) {
	}

	@Override
	public void onResp(BaseResp resp) {
		boolean isPay = false;
		// isPay gates only the toasts and the success handling; the cancel branch runs whatever
		// the response type.
		int type = resp.getType();
		if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
			isPay = true;
		}

		switch (resp.errCode) {
			case -2://用户取消
				// A cancel from the cart-confirm source refreshes buyer orders along with the
				// cart, opens MineBoughtActivity and closes the confirm screen, found by class
				// name. A ClassNotFoundException is ignored, so finish() below still runs.
				if (GlobalState.getInstance().getPaySource().equals("com.quaritix.quaritix.activity.CartConfrimOrderActivity"))
				{
					try
					{
						postEvent(new OrderRefreshBuyerEvent(1, 5).setNeedFreshCart(true));
						Intent intent = new Intent(activityInstance, MineBoughtActivity.class);
						startActivity(intent);
						RxActivityTool.finishActivity(Class.forName("com.quaritix.quaritix.activity.CartConfrimOrderActivity"));
					}
					catch (ClassNotFoundException ignored)
					{ }
				}
				else if (GlobalState.getInstance().getPaySource().equals("3") || GlobalState.getInstance().getPaySource().equals("CASH"))//开通会员
				{
					showToast("支付取消");
				}
				else if (!TextUtils.isEmpty(GlobalState.getInstance().getOrderIds()))
				{
					postEvent(new OrderRefreshBuyerEvent(1, 5).setNeedFreshCart(false));
					Bundle extras = new Bundle();
					// Integer.valueOf needs the stored ids to be a single integer: "42" gives
					// order_id 42, opened with order_status 1.
					extras.putInt("order_id", Integer.valueOf(GlobalState.getInstance().getOrderIds()));
					extras.putInt("order_status", 1);
					ActivityNavigator.startActivityWithExtrasAndFinish(activityInstance, OrderDetailBuyerActivity.class, extras);
				}
				else
				{
					showToast("支付失败");
				}
				finish();

				break;
			case -4://拒绝
				if (isPay){
					showToast("支付被拒绝");
				}
				finish();
				break;
			case 0://成功
				if (isPay){
					showToast("支付成功");
					// For source "3" the source is switched to "2", IS_VIP is saved as true and a
					// BuyVipEvent is posted.
					if (GlobalState.getInstance().getPaySource().equals("3"))//开通会员
					{
						GlobalState.getInstance().setPaySource("2");
						RxSPTool.putBoolean(activityInstance, "IS_VIP", true);
						postEvent(new BuyVipEvent());
						finish();
					}
					else if (GlobalState.getInstance().getPaySource().equals("com.quaritix.quaritix.activity.CartConfrimOrderActivity"))
					{
						try
						{
							String buyId = GlobalState.getInstance().getOrderIds();
							// Comma-separated ids such as "12,13" open the bought-orders list. A
							// single id such as "12" opens that order's detail with status 1.
							if (buyId.contains(","))
							{
								ActivityNavigator.startActivity(this, MineBoughtActivity.class);
							}
							else
								{
								Intent intent = new Intent(activityInstance, OrderDetailBuyerActivity.class);
								intent.putExtra("order_status", 1);
								intent.putExtra("order_id", Integer.valueOf(buyId));
								startActivity(intent);
							}
							postEvent(new OrderRefreshBuyerEvent(1, 5).setNeedFreshCart(true));
							finish();
						}
						catch (Exception e)
						{
							// On any exception the switch is left without finish(), so the
							// activity stays open.
							break;
						}
					}
					else {
						// For other sources the order list is refreshed without the cart flag. A
						// non-empty pay amount opens PaySuccessActivity with ORDER_ID and PAY_FEE
						// and finishes this activity; an empty amount just finishes it.
						String payAmount = GlobalState.getInstance().getPayAmount();
						String order_id = GlobalState.getInstance().getOrderIds();

						postEvent(new OrderRefreshBuyerEvent(1, 5));
						if (!TextUtils.isEmpty(payAmount)){
							Bundle bundle = new Bundle();
							bundle.putInt("ORDER_ID", Integer.valueOf(order_id));
							bundle.putString("PAY_FEE",payAmount);
							RxActivityTool.skipActivityAndFinish(activityInstance, PaySuccessActivity.class, bundle);
						}else
							finish();
					}
				}
				else {
					// A success code on a non-payment response only shows a toast and does not
					// finish.
					showToast("支付失败");
				}
				break;
			default:
				// Any other errCode closes the activity, with a toast only for payment responses.
				if (isPay){
					showToast("支付返回");
				}
				finish();
				break;
		}
	}
}
