// Plain stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OnResultListener); the OCR service is not
// rebuilt here. Hears the result of a request, or its error.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
