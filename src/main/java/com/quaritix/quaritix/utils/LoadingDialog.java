/*
 * Wraps a single Dialog that serves either as a waiting indicator with a message or as a
 * payment-method chooser. The one-argument constructor inflates dialog_wait and keeps its text
 * view, and showDialog builds the dialog around that view once and reuses it afterwards.
 * showPaymentDialog creates a dialog from dialog_select_payment only when none exists yet, then
 * wires its four buttons to the listener. Both share the dialog field, so whichever is shown first
 * decides the layout that later calls display.
 */
package com.quaritix.quaritix.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaritix.quaritix.R;

/**
 * 加载等待框及支付方式选择框
 */

public class LoadingDialog {

    private Context context;
    private CancelListener callback;
    private Dialog dialog;
    private View view;
    private TextView textView;

    public LoadingDialog(Context context) {

        this.context = context;

        view = LayoutInflater.from(context).inflate(R.layout.dialog_wait, null);

        textView = (TextView) view.findViewById(R.id.progress_text);

    }

    /**
     * This constructor inflates no view and leaves textView unset, so showDialog and setMessage
     * need instances made with the other constructor.
     */
    public LoadingDialog(Context context, int code) {

        this.context = context;

    }

    public Dialog showDialog(String message) {

        // The message is set before the reuse check, so a reused dialog also shows the new text.
        textView.setText(message);
        if (dialog != null) {
            dialog.show();
            return dialog;
        }

        dialog = new Dialog(context, R.style.TranslucentNoTitleDialog);

        dialog.setContentView(view);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

    public void notifyCancelled() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * The click listeners are attached again on every call, so the latest listener gets the
     * clicks. The balance, Alipay and WeChat views report 0, 1 and 2 to onPaymentSelected, and the
     * close view calls onCloseClick.
     */
    public void showPaymentDialog(PaymentSelectListener listener) {
        // Creates the payment layout only when no dialog exists yet. An existing dialog is reused
        // with whatever layout it already has.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.TranslucentNoTitleDialog);
            dialog.setContentView(R.layout.dialog_select_payment);
        }

        (dialog.findViewById(R.id.click_pay_balace)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentSelected(0);
                }
            }
        });

        (dialog.findViewById(R.id.click_pay_alipay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentSelected(1);
                }
            }
        });

        (dialog.findViewById(R.id.click_pay_wechat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentSelected(2);
                }
            }
        });

        (dialog.findViewById(R.id.click_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });

        dialog.show();
    }

    public void destroy() {
        dismiss();
        // Dismisses first, then drops the context reference held by this instance.
        context = null;
    }

    public void setMessage(String message) {
        textView.setText(message);
    }

    public void dismiss() {
        // Does nothing when no dialog has been created yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface PaymentSelectListener {
        void onCloseClick();

        void onPaymentSelected(int payment);
    }
}
