package com.baijiayun.livecore.models.livereward;

import j5.c_2;

/**
 * Outcome of a reward request; isConfigChange tells the caller the config changed.
 */
public class LPRewardResultModel {

    public LPRewardResultModel(String code, boolean isConfigChange) {
        this.code = code;
        this.isConfigChange = isConfigChange;
    }

    @c_2("code")
    public String code;

    @c_2("is_config_change")
    public boolean isConfigChange;

}
