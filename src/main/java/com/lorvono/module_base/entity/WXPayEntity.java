/*
 * Read-only holder for the six payment request parameters, each a String including timestamp, so
 * the signed values are read back exactly as they were deserialized, with no number conversion
 * that could change them.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * The WeChat Pay request parameters the server signs for an order.
 */
public class WXPayEntity implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String paySign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
