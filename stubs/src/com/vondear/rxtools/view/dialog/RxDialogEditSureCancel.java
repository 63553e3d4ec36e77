// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces
// view.dialog.RxDialogEditSureCancel. A dialog with a title, a one-line text field and the
// buttons "取消" (cancel, dismisses) and "确定" (sure), built in code. Sure hands the entered text
// to the OnSureClickListener; the listener decides whether the dialog closes.
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogEditSureCancel extends RxDialog {

    public interface OnSureClickListener {
        void onSure(String s);
    }

    private final TextView titleView;
    private final EditText editText;
    private final TextView sureView;

    public RxDialogEditSureCancel(Context context) {
        super(context);
        LinearLayout root = newRoot();
        titleView = newTitleView();
        editText = new EditText(getContext());
        editText.setSingleLine(true);
        TextView cancelView = newButton("取消");
        sureView = newButton("确定");
        cancelView.setOnClickListener(dismissListener());
        sureView.setOnClickListener(dismissListener());
        root.addView(titleView);
        root.addView(editText);
        root.addView(newButtonRow(cancelView, sureView));
        setContentView(root);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnSureClickListener(final OnSureClickListener listener) {
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSure(editText.getText().toString());
            }
        });
    }
}
