/*
 * Starts a WeChat payment from a server's unified-order response and checks whether the installed
 * WeChat supports payment.
 */
package com.quaritix.quaritix.utils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.quaritix.quaritix.entity.request.WeChatUnifiedOrderEntity;

public class WeChatPayHelper {

    public static void sendWeChatPay(IWXAPI api, WeChatUnifiedOrderEntity.DataBean data) {
        // Every PayReq field is copied unchanged from the app_response part of the server's order
        // data.
        WeChatUnifiedOrderEntity.DataBean.AppResponseBean param = data.getApp_response();

        PayReq request = new PayReq();

        request.appId = param.getAppid();
        request.partnerId = param.getPartnerid();
        request.prepayId = param.getPrepayid();
        request.packageValue = param.getPackagestr();
        request.nonceStr = param.getNoncestr();
        // PayReq takes the timestamp as a string, so it is converted by concatenating it with an
        // empty string.
        request.timeStamp = param.getTimestamp() + "";
        request.sign = param.getSign();

        // The order ids and the amount are stored in GlobalState before sendReq, so code that runs
        // after the payment is dispatched can read them.
        GlobalState.getInstance().setOrderIds(param.getOrder_id() + "");
        GlobalState.getInstance().setPayAmount(param.getActure_amount());

        api.sendReq(request);
    }

    public static boolean isWeChatPaySupported(IWXAPI api) {
        // Compares the API level the installed WeChat supports with the minimum the SDK requires
        // for payment.
        return api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
    }
}
