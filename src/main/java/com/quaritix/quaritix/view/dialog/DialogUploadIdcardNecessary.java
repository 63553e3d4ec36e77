/*
 * A notice dialog built from the dialog_upload_idcard_necessary layout and bound to this class
 * with ButterKnife.
 */
package com.quaritix.quaritix.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.quaritix.quaritix.R;
import com.vondear.rxtools.view.dialog.RxDialog;

/**
 * 身份证上传须知，右上角的删除图标关掉它。
 */
public class DialogUploadIdcardNecessary extends RxDialog {

    public DialogUploadIdcardNecessary(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_upload_idcard_necessary, null);
        setContentView(view);
        // Binds after setContentView, against the inflated view; onViewClicked closes the dialog.
        ButterKnife.bind(this, view);
    }

    public void onViewClicked() {
        dismiss();
    }
}
