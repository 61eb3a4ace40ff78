/*
 * Carries payment parameters for two channels: a WXPayEntity object, which is null until set, and
 * the aliPayOrderInfo string, which defaults to empty.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * 支付信息
 */
public class PayInfoEntity implements Serializable {
    private WXPayEntity  wxPayMap;
    private String aliPayOrderInfo = "";

    public String getAliPayOrderInfo() {
        return aliPayOrderInfo;
    }

    public WXPayEntity getWxPayMap() {
        return wxPayMap;
    }

    public void setAliPayOrderInfo(String aliPayOrderInfo) {
        this.aliPayOrderInfo = aliPayOrderInfo;
    }

    public void setWxPayMap(WXPayEntity wxPayMap) {
        this.wxPayMap = wxPayMap;
    }
}
