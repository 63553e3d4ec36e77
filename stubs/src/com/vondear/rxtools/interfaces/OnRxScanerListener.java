// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces
// interfaces.OnRxScanerListener, which hears what ActivityScanerCode decoded.
package com.vondear.rxtools.interfaces;

import com.google.zxing.Result;

public interface OnRxScanerListener {

    void onSuccess(String type, Result result);

    void onFail(String type, String message);
}
