/*
 * Recharge payment parameters: app id, partner id, prepay id, package, nonce string, timestamp,
 * signature, and a separate code field.
 */
package com.baijiayun.livecore.models.livereward;

import com.google.gson.annotations.SerializedName;

public class LPRechargeParamsModel {
    @SerializedName("appid")
    public String appId;
    @SerializedName("partnerid")
    public String partnerId;
    @SerializedName("prepayid")
    public String prepayId;
    /**
     * Named packageField because package is a Java keyword; the JSON key is still package.
     */
    @SerializedName("package")
    public String packageField;
    @SerializedName("noncestr")
    public String noncestr;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("sign")
    public String sign;

    @SerializedName("code")
    public String code;
}
