// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces
// module.alipay.AliPayTools, the Alipay payment (a payment service, not available here).
// Reports that the Alipay app is not installed, and a payment started anyway answers onError:
// it never answers paid. Only a test's own call to setTestResult gives another answer.
package com.vondear.rxtools.module.alipay;

import android.app.Activity;
import android.content.Context;

import com.vondear.rxtools.interfaces.OnRequestListener;

public class AliPayTools {

    static final String NOT_INSTALLED = "未安装支付宝客户端";

    private static Boolean testPaid;
    private static String testMessage;

    public static boolean checkAliPayInstalled(Context context) {
        // Ignores the context and checks no device: false until a test calls setTestResult, unlike
        // RxTools, which looks for the Alipay app on the device.
        return testPaid != null;
    }

    /**
     * Answers on the calling thread: onError unless a test has set a result.
     */
    public static void startAlipay(Activity activity, String orderInfo, OnRequestListener listener) {
        if (testPaid == null) {
            listener.onError(NOT_INSTALLED);
        } else if (testPaid) {
            listener.onSuccess(testMessage);
        } else {
            listener.onError(testMessage);
        }
    }

    /**
     * For tests only: from now on Alipay counts as installed and every payment answers with this
     * result (onSuccess(message) when paid, else onError(message)).
     */
    public static void setTestResult(boolean paid, String message) {
        testPaid = paid;
        testMessage = message;
    }

    /**
     * For tests only: back to "not installed".
     */
    public static void clearTestResult() {
        testPaid = null;
        testMessage = null;
    }
}
