/*
 * Reply wrapper whose data carries user_info typed as BaseEntity.DataBean. The bound user
 * therefore comes back in the same shape BaseEntity uses, not in a type of its own.
 */
package com.quaritix.quaritix.entity.request;

import com.quaritix.quaritix.entity.base.BaseEntity;

/**
 * Reply of user_third_bind_account.
 */
public class BindWxBean {

    private String clientMessage;
    private int code;
    private DataBean data;

    public String getClientMessage() {
        return clientMessage;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private BaseEntity.DataBean user_info;

        public BaseEntity.DataBean getUser_info() {
            return user_info;
        }
    }
}
