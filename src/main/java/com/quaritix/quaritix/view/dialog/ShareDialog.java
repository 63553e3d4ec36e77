/*
 * Shows a bottom-anchored sheet that offers a WeChat chat share, a WeChat timeline share and a
 * report action. Callers configure it through the setters, then call buildView before showing it.
 * Clicking an option dismisses the sheet; for sharing, it first checks WeChat support through the
 * api given to setWxApi, then sends a SendMessageToWX request. shareType chooses between sending
 * shareUrl as a web page, with an optional thumbnail made from the bitmap, and sending the file at
 * imagePath as an image. The report option posts the target user and reportType to the server and
 * passes the reply to showText.
 */
package com.quaritix.quaritix.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.WeChatPayHelper;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.view.dialog.RxDialog;
import com.zhouyou.http.model.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ShareDialog extends RxDialog implements View.OnClickListener {
	// 0: web page link, 1: local image
	private int shareType;
	private Bitmap bitmap;
	private TextView tvTopTitle;
	private LinearLayout llBottomReport;
	/**
	 * Set to true after each share request is handed to the WeChat api; it is read through
	 * isShared and cleared through setShared.
	 */
	private boolean shared;
	private IWXAPI wxApi = null;
	private int reportType = -1;
	private io.reactivex.disposables.Disposable requestHandle;
	private RequestHelper httpClient = null;
	private LoadingDialog loadingDialog = null;
	private String imagePath;
	public String shareUrl = "";
	public String shareTitle = "";
	public String shareDescription = "";
	public String shareImageUrl = "";
	private String reward = "";
	/**
	 * -1 means there is no report target, and submitReport then does nothing.
	 */
	private int reportUserId = -1;

	private boolean showReport = true;

	public ShareDialog(Context mContext, int reportType, int reportUserId, String shareUrl) {
		super(mContext);
		this.mContext = mContext;
		this.reportUserId = reportUserId;
		this.reportType = reportType;
		this.shareUrl = shareUrl;
		this.httpClient = new RequestHelper();
		this.loadingDialog = new LoadingDialog(mContext);
	}


	private void shareWebpage(IWXAPI api, String url, String shareTitle, String describe, boolean scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = describe;
		// The bitmap goes through a temporary JPEG file because ImageUtils.compressImage takes a
		// path. The file is deleted once the thumbnail, scaled with arguments 50 and 50, has been
		// turned into bytes.
		String finalName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "goods" + "_" + System.currentTimeMillis() + (".jpg");
		FileOutputStream fileOutputStream = null;
		if (bitmap != null) {
			try {
				fileOutputStream = new FileOutputStream(finalName);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				Bitmap thumbBitmap = ImageUtils.compressImage(finalName, 50, 50);
				byte[] thumbData = toJpegBytes(thumbBitmap);
				ImageUtils.deleteFile(finalName);
				msg.thumbData = thumbData;
			} catch (FileNotFoundException e) {
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webPage";
		req.message = msg;
		// true sends to a chat session, false to the timeline.
		req.scene = scene ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
		shared = true;
	}

	private void shareImage(boolean scene) {
		WXImageObject imageObject = new WXImageObject();
		imageObject.setImagePath(imagePath);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;
		Bitmap thumbBitmap = ImageUtils.compressImage(imagePath, 80, 80);
		byte[] thumbData = toJpegBytes(thumbBitmap);
		msg.thumbData = thumbData;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = makeUniqueName("img");
		req.message = msg;
		req.scene = scene ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		// Uses the wxApi field directly, so setWxApi must have been called; onClick reaches this
		// only after isWxAvailable(wxApi).
		wxApi.sendReq(req);
		shared = true;
	}


	private boolean isWxAvailable(IWXAPI api) {
		// Returns true only when AppHelper.toastIfTrue reports false for the not-supported check.
		return !AppHelper.toastIfTrue(!WeChatPayHelper.isWeChatPaySupported(api), "");
	}

	private byte[] toJpegBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		return stream.toByteArray();
	}

	/**
	 * For type "img" at 1234 ms, the name is "img1234"; a null type gives just "1234".
	 */
	private String makeUniqueName(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}


	private void submitReport() {
		if (reportUserId != -1) {
			HttpParams params = new HttpParams();
			params.put("token", RxSPTool.getString(mContext, "token"));
			params.put("report_user_id", String.valueOf(reportUserId));
			params.put("type", String.valueOf(reportType));
			loadingDialog.showDialog("");
			// Any earlier report request handle is disposed before the new one replaces it in
			// requestHandle.
			RequestHelper.disposeRequest(requestHandle);
			requestHandle = new RequestHelper().setResultCallback(new HttpCallback() {
				@Override
				public void onResult(String result, boolean isOk) {
					loadingDialog.dismiss();
					if (isOk) {
						// On success the server's client message is shown; on failure the result
						// itself is shown, both through showText.
						BaseEntity entity = AppHelper.parseJson(result, BaseEntity.class);
						if (entity != null) {
							showText(entity.getClientMessage());
						}
					} else {
						showText(result);
					}
				}
			}).postRequest(params, "discover_made_report");
		}
	}


	/**
	 * Used only as the thumbnail source for web page shares; returns this for chaining.
	 */
	public ShareDialog setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		return this;
	}



	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setWxApi(IWXAPI wxApi) {
		this.wxApi = wxApi;
	}


	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public boolean isShared() {
		return shared;
	}

	public ShareDialog buildView() {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
		super.setContentView(contentView);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		llBottomReport = (LinearLayout) findViewById(R.id.llBottomReport);
		contentView.findViewById(R.id.llWechatShareRoot).setOnClickListener(this);
		contentView.findViewById(R.id.llWechatFriendShareRoot).setOnClickListener(this);
		contentView.findViewById(R.id.llReportRoot).setOnClickListener(this);
		contentView.findViewById(R.id.btnCancle).setOnClickListener(this);
		if (showReport) {
			llBottomReport.setVisibility(View.VISIBLE);
			RxTextTool.Builder titleBuilder = RxTextTool.getBuilder("");
			// When reportType is 1, reward must already hold a numeric string, because it is
			// parsed here. The red reward note is added only for a positive amount.
			if (reportType == 1 && Double.parseDouble(reward) > 0) {
				titleBuilder.append("(此条笔记分享出去会奖励" + reward + "").setForegroundColor(Color.RED);
			}
			titleBuilder.into(tvTopTitle);
		} else {
			llBottomReport.setVisibility(View.GONE);
		}
		// Sets BOTTOM gravity on the dialog's layout params so the sheet sits at the screen's
		// bottom edge.
		mLayoutParams.gravity = Gravity.BOTTOM;
		return this;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}



	public ShareDialog hideReport() {
		// llBottomReport exists only after buildView, so calling this earlier does nothing.
		if (llBottomReport != null) {
			llBottomReport.setVisibility(View.GONE);
		}
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnCancle:
				dismiss();
				break;
			case R.id.llWechatShareRoot:
				dismiss();
				if (isWxAvailable(wxApi)) {
					// shareType 0 sends shareUrl as a web page, and 1 sends imagePath as an image;
					// any other value sends nothing.
					if (shareType == 0) {
						shareWebpage(wxApi, shareUrl, shareTitle, shareDescription, true);
					} else if (shareType == 1) {
						shareImage(true);
					}
				}
				break;
			case R.id.llWechatFriendShareRoot:
				dismiss();
				if (isWxAvailable(wxApi)) {
					if (shareType == 0) {
						// This option passes false, so the share goes to the timeline.
						shareWebpage(wxApi, shareUrl, shareTitle, shareDescription, false);
					} else if (shareType == 1) {
						shareImage(false);
					}
				}
				break;
			case R.id.llReportRoot:
				dismiss();
				submitReport();
				break;
			default:
				break;
		}
	}

	@Override
	protected void showText(String msg) {
		// Routes every message from submitReport, including server success messages, to the error
		// toast helper.
		UiUtils.showErrorToast(msg);
	}
}
