/*
 * Carries only the openid string; no other reply value has a field here.
 */
package com.quaritix.quaritix.entity.request;

/**
 * WeChat user info reply.
 */
public class WxMemberInfoEntity {

    private String openid;

    public String getOpenid() {
        return openid;
    }
}
