// Plain stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.Word); the OCR service is not rebuilt
// here. One recognised text field.
package com.baidu.ocr.sdk.model;

public class Word {

    private String words;

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
