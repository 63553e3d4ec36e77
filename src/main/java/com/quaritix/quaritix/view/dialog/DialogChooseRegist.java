/*
 * Shows a choice between two account types and opens RegisterActivity with the choice stored under
 * "FLAG"; cancel only closes the dialog.
 */
package com.quaritix.quaritix.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.RegisterActivity;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.view.dialog.RxDialog;

/**
 * 选择注册类型：个人用户注册（FLAG 1）或企业用户注册（FLAG 2），选后打开注册页。
 */
public class DialogChooseRegist extends RxDialog implements View.OnClickListener {

    public DialogChooseRegist(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_regist, null);
        view.findViewById(R.id.dialog_choose_regist_tvPersonal).setOnClickListener(this);
        view.findViewById(R.id.dialog_choose_regist_tvEnterprise).setOnClickListener(this);
        view.findViewById(R.id.dialog_choose_regist_tvCancel).setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Every button closes the dialog first, so cancel needs no case of its own and falls
        // through to default.
        dismiss();
        switch (v.getId()) {
            case R.id.dialog_choose_regist_tvPersonal:
                startRegister(1);
                break;
            case R.id.dialog_choose_regist_tvEnterprise:
                startRegister(2);
                break;
            default:
                break;
        }
    }

    /**
     * userType is 1 for the personal button and 2 for the enterprise button, passed as an int
     * extra through the context the dialog was built with.
     */
    private void startRegister(int userType) {
        Bundle bundle = new Bundle();
        bundle.putInt("FLAG", userType);
        RxActivityTool.skipActivity(mContext, RegisterActivity.class, bundle);
    }
}
