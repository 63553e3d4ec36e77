/*
 * Asks the user to complete identity verification before using a feature, and on confirmation
 * sends them to the screen that matches their state. Account, verify status and user type are read
 * from RxSPTool preferences. The two prompt methods refresh the verify status and show the dialog,
 * and the sure button's listener later reads that same field to pick a destination.
 */
package com.quaritix.quaritix.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quaritix.quaritix.activity.ApplyHintActivity;
import com.quaritix.quaritix.activity.BindWXActivity;
import com.quaritix.quaritix.activity.InterpriseRegisterStep01Activity;
import com.quaritix.quaritix.activity.UserAuthenticationActivity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

public class AuthPromptDialog extends RxDialogSureCancel {
	/**
	 * Shared between the prompt methods, which re-read it before showing, and the sure listener,
	 * which branches on it. Values 0, 2 and 3 each open a screen; any other value only dismisses.
	 */
	private int verifyStatus;
	private int userType;
	private String account;
	public AuthPromptDialog(Context context) {
		super(context);
		this.verifyStatus = RxSPTool.getInt(context, "verify");
		this.userType = RxSPTool.getInt(context, "user_type");
		this.account = RxSPTool.getString(context, "account");
		setTitle("");
		getCancelView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		getSureView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// An empty account skips the status checks and opens BindWXActivity. Account and
				// userType are read only in the constructor, so they keep the values they had when
				// the dialog was created.
				if (!TextUtils.isEmpty(account)) {
					if(verifyStatus == 0){
						if (userType == 1) {
							ActivityNavigator.startActivity(mContext, UserAuthenticationActivity.class);
						} else {
							ActivityNavigator.startActivity(mContext, InterpriseRegisterStep01Activity.class);
						}
					} else if(verifyStatus == 2){
						Bundle bundle = new Bundle();
						bundle.putInt("FLAG", 1);
						bundle.putInt("USER_TYPE", RxSPTool.getInt(mContext, "user_type"));
						ActivityNavigator.startActivityWithExtras(mContext, ApplyHintActivity.class, bundle);
					} else if (verifyStatus == 3) {
						// 审核未通过重新申请
						if (RxSPTool.getInt(mContext, "user_type") == 1) {
							ActivityNavigator.startActivity(mContext, UserAuthenticationActivity.class);
						} else {
							ActivityNavigator.startActivity(mContext, InterpriseRegisterStep01Activity.class);
						}
					}
				} else {
					ActivityNavigator.startActivity(mContext, BindWXActivity.class);
				}
			}
		});
	}

	/**
	 * 检查认证
	 */
	public boolean promptVerify(){
		if (TextUtils.isEmpty(account)) {
			setContent("");
			show();
		} else {
			verifyStatus = RxSPTool.getInt(mContext, "verify");
			if(verifyStatus == 1){ // 1已认证
				return false;
			} else {
				if (verifyStatus == 3) {
					setContent("您的认证审核未通过，是否重新申请？");
				} else {
					setContent("该功能需要实名认证，确认前去实名认证吗？");
				}
				show();
			}
		}
		// Returns true whenever the dialog was shown, including the empty-account case, so the
		// caller can stop the gated action. It returns false only for status 1.
		return true;
	}

	/**
	 * 认证解锁
	 */
	public boolean promptAuthUnlock(){
		if (TextUtils.isEmpty(account)) {
			setContent("");
			show();
		} else {
			verifyStatus = RxSPTool.getInt(mContext, "verify");
			if(verifyStatus == 1){ // 1已认证
				return false;
			} else {
				if (verifyStatus == 3) {
					setContent("您的认证审核未通过，是否重新申请？");
				} else {
					setContent("认证解锁更多功能,确认前往实名认证吗？");
				}
				show();
			}
		}
		return true;
	}




}
