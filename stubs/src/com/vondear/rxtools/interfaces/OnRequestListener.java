// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces
// interfaces.OnRequestListener, the answer of a request (AliPayTools.startAlipay).
package com.vondear.rxtools.interfaces;

public interface OnRequestListener {

    void onSuccess(String result);

    void onError(String error);
}
