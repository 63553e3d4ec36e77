// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces
// view.dialog.RxDialogSureCancel. A dialog with a title, a content text and the buttons
// "取消" (cancel) and "确定" (sure), built in code. Both buttons dismiss it until the caller sets
// its own listener on them.
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogSureCancel extends RxDialog {

    private final TextView titleView;
    private final TextView contentView;
    private final TextView sureView;
    private final TextView cancelView;

    public RxDialogSureCancel(Context context) {
        super(context);
        LinearLayout root = newRoot();
        titleView = newTitleView();
        contentView = newContentView();
        cancelView = newButton("取消");
        sureView = newButton("确定");
        cancelView.setOnClickListener(dismissListener());
        sureView.setOnClickListener(dismissListener());
        root.addView(titleView);
        root.addView(contentView);
        root.addView(newButtonRow(cancelView, sureView));
        setContentView(root);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getSureView() {
        return sureView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public void setSureListener(View.OnClickListener listener) {
        sureView.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}
