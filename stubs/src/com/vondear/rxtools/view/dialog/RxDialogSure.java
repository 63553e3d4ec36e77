// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces
// view.dialog.RxDialogSure. A dialog with a title, a content text and one button "确定" (sure),
// built in code. The button dismisses it until the caller sets its own listener.
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogSure extends RxDialog {

    private final TextView titleView;
    private final TextView contentView;
    private final TextView sureView;

    public RxDialogSure(Context context) {
        super(context);
        LinearLayout root = newRoot();
        titleView = newTitleView();
        contentView = newContentView();
        sureView = newButton("确定");
        sureView.setOnClickListener(dismissListener());
        root.addView(titleView);
        root.addView(contentView);
        root.addView(newButtonRow(sureView));
        setContentView(root);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public TextView getSureView() {
        return sureView;
    }
}
