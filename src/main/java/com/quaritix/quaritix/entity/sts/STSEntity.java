/*
 * Holds a response made of an integer code, an internal message text and a nested DataBean with
 * four string fields: access key id, access key secret, security token and expiration. Every
 * member is a plain getter or setter, and the two toString methods print every field.
 */
package com.quaritix.quaritix.entity.sts;

public class STSEntity {

    private String internalMessage;
    private int code;
    private DataBean data;

    public String getInternalMessage() {
        return internalMessage;
    }

    public void setInternalMessage(String internalMessage) {
        this.internalMessage = internalMessage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String AccessKeySecret;
        private String AccessKeyId;
        /**
         * Expiration is kept as a String, and nothing here parses it or compares it with the
         * current time.
         */
        private String Expiration;
        private String SecurityToken;

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String AccessKeySecret) {
            this.AccessKeySecret = AccessKeySecret;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String Expiration) {
            this.Expiration = Expiration;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }

        /**
         * The returned text includes the AccessKeySecret and SecurityToken values exactly as they
         * are stored.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "AccessKeySecret='" + AccessKeySecret + '\'' +
                    ", AccessKeyId='" + AccessKeyId + '\'' +
                    ", Expiration='" + Expiration + '\'' +
                    ", SecurityToken='" + SecurityToken + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The data part is built from DataBean.toString, and string concatenation writes "null"
        // when data was never set.
        return "STSEntity{" +
                "internalMessage='" + internalMessage + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }
}
