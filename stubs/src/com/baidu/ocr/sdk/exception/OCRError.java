// Plain stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.exception.OCRError); the OCR service is not
// rebuilt here. The error every request of the stand-in reports.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }
}
