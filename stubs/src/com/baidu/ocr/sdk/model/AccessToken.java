// Plain stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.AccessToken); the OCR service is not
// rebuilt here, so no token is ever handed out.
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private String accessToken;

    public String getAccessToken() {
        // Always null in this stub, since nothing sets the field. The SDK's token carries the
        // string from the server.
        return accessToken;
    }
}
