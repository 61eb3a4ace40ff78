package com.baijiayun.livecore.models.livereward;

import j5.c_2;

/**
 * Recharge parameters; package is a Java keyword, so the field is named packageField.
 */
public class LPRechargeParamsModel {
    @c_2("appid")
    public String appId;
    @c_2("partnerid")
    public String partnerId;
    @c_2("prepayid")
    public String prepayId;
    @c_2("package")
    public String packageField;
    @c_2("noncestr")
    public String noncestr;
    @c_2("timestamp")
    public String timestamp;
    @c_2("sign")
    public String sign;

    @c_2("code")
    public String code;
}
