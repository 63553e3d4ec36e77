/*
 * Receives JPush broadcasts and dispatches on the intent action. Registration ids, custom
 * messages, arriving notifications, rich-push callbacks and connection changes are logged under
 * JIGUANGTAG, and custom messages are also passed to handleCustomMessage. An opened notification
 * has all its extras logged and then goes to handleNotificationOpened. That method parses the
 * notification's extra JSON and, for status 1, opens OrderDetailBuyerActivity for the order given
 * in rec_id. bundleToString renders every extra into a log string and expands the extra JSON field
 * by field.
 */
package com.quaritix.quaritix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quaritix.quaritix.activity.OrderDetailBuyerActivity;
import com.quaritix.quaritix.utils.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReveiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception thrown by the branches is caught and dropped, including one caused by a
		// null bundle, so a malformed broadcast cannot crash the receiver.
		try{
			Bundle bundle = intent.getExtras();

			if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
				LogUtils.logTaggedMessage("JIGUANGTAG", "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
			} else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){
				LogUtils.logTaggedMessage("JIGUANGTAG", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				handleCustomMessage(context, bundle);
			} else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){
				LogUtils.logTaggedMessage("JIGUANGTAG", "[MyReceiver] 接收到推送下来的通知");

				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				LogUtils.logTaggedMessage("JIGUANGTAG", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			} else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
				LogUtils.logTaggedMessage("JIGUANGTAG", "data:"+bundleToString(intent.getExtras()));

				handleNotificationOpened(context, intent);
			} else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())){
				LogUtils.logTaggedMessage("JIGUANGTAG", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

			} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				LogUtils.logTaggedMessage("JIGUANGTAG", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else{
				LogUtils.logTaggedMessage("JIGUANGTAG", "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// Reads each known key with its typed getter: the notification id as an int and the
		// connection change as a boolean. Every other key except the extra JSON goes through the
		// generic get.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// A missing or empty extra string is logged and skipped rather than parsed.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					LogUtils.logTaggedMessage("JIGUANGTAG", "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next();
						// Each JSON field is listed under the outer extra key. For example,
						// {"status":1} adds a line ending in "value: [status - 1]".
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed extra JSON adds nothing to the result, but the remaining keys are
					// still listed.
					LogUtils.logTaggedMessage("JIGUANGTAG", "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}
	
	private void handleCustomMessage(Context context, Bundle bundle){

	}

	private void handleNotificationOpened(Context context, Intent intent){
		// Does nothing when the opened notification carries no extra JSON.
		if(!TextUtils.isEmpty(intent.getStringExtra(JPushInterface.EXTRA_EXTRA))) {
			try {
				JSONObject jsonObject = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
				// optInt returns 0 for a missing or non-numeric status, and 0 falls through the
				// switch. Only status 1 navigates.
				switch (jsonObject.optInt("status")) {
					case 1:
						// The order id comes from rec_id and is 0 when absent. The detail screen
						// is opened with an order_status of 3.
						int orderId = jsonObject.optInt("rec_id");
						Intent intent2 = new Intent(context, OrderDetailBuyerActivity.class);
						intent2.putExtra("order_id", orderId);
						intent2.putExtra("order_status", 3);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// This setFlags replaces the flags set on the line before. NEW_TASK is
						// needed because the context belongs to a receiver. CLEAR_TOP closes the
						// activities above an existing instance of the detail screen in the task.
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent2);
						break;
				}
			}catch (JSONException e){
			    LogUtils.logTaggedMessage("JIGUANGTAG","json format error");
			}
		}
	}
}
