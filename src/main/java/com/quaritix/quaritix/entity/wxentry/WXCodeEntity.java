/*
 * Parsed token reply that keeps only access_token and openid as strings, both null when absent.
 */
package com.quaritix.quaritix.entity.wxentry;

/**
 * WeChat OAuth access_token reply.
 */
public class WXCodeEntity {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
