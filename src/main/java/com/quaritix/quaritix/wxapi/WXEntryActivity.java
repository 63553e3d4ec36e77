/*
 * Receives WeChat SDK callbacks for login, share and payment responses and acts on each one. For
 * login, onResp passes the authorization code to fetchAccessToken, which exchanges it over HTTP
 * for an access token and openid. fetchUserInfo then loads the profile, and loginThirdParty sends
 * the openid to the app's own login endpoint. Each step starts the next only from its success
 * callback, and the three Disposable fields hold those requests so onDestroy can dispose them.
 * Failures along the chain dismiss the shared loading dialog and finish the activity.
 */
package com.quaritix.quaritix.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.activity.BindWXActivity;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.NormalEvent;
import com.quaritix.quaritix.entity.event.ShareGoodsEvent;
import com.quaritix.quaritix.entity.event.ShareNoteEvent;
import com.quaritix.quaritix.entity.request.WxMemberInfoEntity;
import com.quaritix.quaritix.entity.wxentry.WXCodeEntity;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.Dimensions;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private LoadingDialog loadingDialog;

	private Disposable accessTokenRequest;
	private Disposable userInfoRequest;
	private Disposable loginRequest;

	/**
	 * Posts the openid together with the push token stored under "push_token" in shared
	 * preferences, then branches on the server's result code.
	 */
	private void loginThirdParty(final String openId,
			WxMemberInfoEntity wxMemberInfoEntity) {
		HttpParams params = new HttpParams();
		params.put("openid", openId);
		params.put("xingetoken", RxSPTool.getString(activityInstance, "push_token"));

		loginRequest = RequestHelper.executeWithParams(loginRequest, new JsonCallback<BaseEntity>("user_third_login") {
			@Override
			public void onError(int code, String msg) {
				super.onError(code, msg);
				loadingDialog.dismiss();
				finish();
			}

			@Override
			public void onSuccess(BaseEntity entity) {
				loadingDialog.dismiss();
				showToast(entity.getClientMessage());
				// Code 8 stores the returned user data, posts a NormalEvent and closes. Code 102
				// hands openId to BindWXActivity under "OPEN_ID", and the navigator finishes this
				// activity. Any other code shows the message and closes.
				if (entity.getCode() == 8){ 
					AppHelper.saveUserInfo(entity.getData(), activityInstance);
					postEvent(new NormalEvent());
					finish();
				}else if (entity.getCode() == 102){ 
					Bundle bundle = new Bundle();
					bundle.putString("OPEN_ID", openId);
					ActivityNavigator.startActivityWithExtrasAndFinish(activityInstance, BindWXActivity.class, bundle);
				} else {
					showToast(entity.getClientMessage());
					finish();
				}
			}
		}, params);
	}
	
	private void fetchUserInfo(String accessToken, String openId) {
		// The openid is persisted under "open_id" before the profile request, so it is kept even
		// if that request fails.
		RxSPTool.putString(WXEntryActivity.this, "open_id", openId);
		String url_fetch_userInfo = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ accessToken + "&openid=" + openId;

		userInfoRequest = RequestHelper.executeRequest(userInfoRequest, new JsonCallback<WxMemberInfoEntity>(url_fetch_userInfo) {
			@Override
			public void onError(int code, String msg) {
				loadingDialog.dismiss();
				super.onError(code, msg);
				finish();
			}

			@Override
			public void onSuccess(WxMemberInfoEntity entity) {
				if (entity != null) {
					// The openid passed on comes from the profile response, not from the token
					// response.
					loginThirdParty(entity.getOpenid(), entity);
				} else {
					finish();
				}
			}

		});
	}

	private void fetchAccessToken(String code) {
		String appId = "YOUR_WX_APP_ID";
		String secret = "YOUR_WX_APP_SECRET";
		String grant_type = "authorization_code";
		// This path is relative; baseUrl below supplies the host, so the request goes to the
		// oauth2 access_token endpoint.
		String url_fetch_token = "access_token?appid=" + appId + "&secret="
				+ secret + "&code=" + code + "&grant_type=" + grant_type;

		accessTokenRequest = EasyHttp.get(url_fetch_token)
				.baseUrl("https://api.weixin.qq.com/sns/oauth2/").execute(new SimpleCallBack<String>() {

					@Override
					public void onError(ApiException e) {
						loadingDialog.dismiss();
						finish();
					}

					@Override
					public void onSuccess(String t) {
						WXCodeEntity wxCodeEntity = AppHelper.parseJson(t,
								WXCodeEntity.class);
						if (wxCodeEntity != null) {
							fetchUserInfo(wxCodeEntity.getAccess_token(),
									wxCodeEntity.getOpenid());
						}
					}
				});
	}

	private IWXAPI api;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// setIntent keeps getIntent consistent with the result that is handed to the SDK.
		setIntent(data);
		api.handleIntent(data, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this,
				"YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");

		loadingDialog = new LoadingDialog(this);

		try {
			// handleIntent returns false for an intent the SDK does not recognise, and the
			// activity then closes. Exceptions are only printed, so the activity stays open.
			boolean result = api.handleIntent(getIntent(), this);
			if (!result) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The dialog is shown after handleIntent, but the login requests run asynchronously, so
		// the dialog is visible while they are in flight.
		loadingDialog.showDialog("加载中");
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// All three handles are passed on whether or not their request was ever started.
		RequestHelper.disposeRequest(accessTokenRequest);
		RequestHelper.disposeRequest(userInfoRequest);
		RequestHelper.disposeRequest(loginRequest);
		super.onDestroy();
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
	public void onResp(BaseResp response) {
		// The response type sets at most one flag; any other type leaves all three false, so only
		// the errCode switch applies.
		boolean isPay = false;
		boolean isLogin = false;
		boolean isShare = false;
		int type = response.getType();
		if (type == ConstantsAPI.COMMAND_SENDAUTH) {
			isLogin = true;
		} else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			isShare = true;
		} else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
			isPay = true;
		}
		switch (response.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if(isShare){
				// After a successful share, an event is posted only when Dimensions has an item id
				// other than -1: share kind 1 gives a ShareNoteEvent and kind 2 gives a
				// ShareGoodsEvent.
				if (Dimensions.getInstance().getShareKind() == 1 && Dimensions.getInstance().getItemId() != -1) {
					postEvent(new ShareNoteEvent(-1,Dimensions.getInstance().getItemId()));
				}else if (Dimensions.getInstance().getShareKind() == 2 && Dimensions.getInstance().getItemId() != -1) {
					postEvent(new ShareGoodsEvent(Dimensions.getInstance().getItemId()));
				}
			}
			if (isLogin) {
				// The cast holds because isLogin is set only for COMMAND_SENDAUTH.
				String code = ((SendAuth.Resp) response).code;
				fetchAccessToken(code);
				// The early return keeps the activity open while the token, profile and login
				// requests run; their callbacks finish it.
				return;
			} else if(isShare){
				showToast("分享成功");
				finish();
			}else if (isPay) {
				// A payment success only shows a toast here and does not finish the activity.
				showToast("支付成功");
			}
			break;
		// Cancel, denial, communication errors and unknown codes all close the activity without
		// further action.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			finish();
			break;
		case BaseResp.ErrCode.ERR_COMM:
			finish();
			break;
		default:
			finish();
			break;
		}
	}

}
