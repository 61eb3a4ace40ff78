/*
 * A reward outcome with a result code and whether the reward config has changed. It is built by
 * the constructor or read from code and is_config_change.
 */
package com.baijiayun.livecore.models.livereward;

import com.google.gson.annotations.SerializedName;

public class LPRewardResultModel {

    public LPRewardResultModel(String code, boolean isConfigChange) {
        this.code = code;
        this.isConfigChange = isConfigChange;
    }

    @SerializedName("code")
    public String code;

    @SerializedName("is_config_change")
    public boolean isConfigChange;

}
