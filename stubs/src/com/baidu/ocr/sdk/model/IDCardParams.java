// Plain stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.IDCardParams); the OCR service is not
// rebuilt here. What an ID-card recognition is asked for: the image, the side, direction detection.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {

    private File imageFile;
    private String idCardSide;
    private boolean detectDirection;

    /**
     * Only stored here: nothing in this stub reads these fields. The SDK sends them with the
     * recognition request.
     */
    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    /**
     * "front" or "back".
     */
    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }
}
