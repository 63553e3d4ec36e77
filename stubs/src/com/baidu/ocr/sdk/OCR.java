// Plain stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR); the OCR service is not rebuilt here.
// It lets the app's code run: getting the access token and recognising an ID card both report an
// OCRError to the caller's listener, and the licence is empty.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {

    private static final OCR INSTANCE = new OCR();

    private OCR() {
    }

    public static OCR getInstance() {
        return INSTANCE;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        // In this stub the error reaches the listener before the call returns. The SDK answers
        // only after its token request to the server.
        listener.onError(new OCRError("OCR service not available"));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError("OCR service not available"));
    }

    public String getLicense() {
        return "";
    }
}
