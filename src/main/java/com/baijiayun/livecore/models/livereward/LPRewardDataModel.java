/*
 * Reward settings envelope with the minimum amount, an integer type, and a config list. The caller
 * chooses the element type T when parsing.
 */
package com.baijiayun.livecore.models.livereward;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPRewardDataModel<T> {

    /**
     * "status": false,
     * "min_money": 88888888.0,
     * "type": 1,
     * "config": [
     */

    //打赏总开关
    @SerializedName("status")
    public boolean isOpen;

    @SerializedName("min_money")
    public float minMoney;

    @SerializedName("type")
    public int type;

    @SerializedName("config")
    public List<T> configs;
}
