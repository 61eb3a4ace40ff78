package com.baijiayun.livecore.models.livereward;

import j5.c_2;

import java.util.List;

/**
 * Reward settings; T is the item type of the config list.
 */
public class LPRewardDataModel<T> {

    /**
     * "status": false,
     * "min_money": 88888888.0,
     * "type": 1,
     * "config": [
     */

    //打赏总开关
    @c_2("status")
    public boolean isOpen;

    /**
     * Stored as a float, so amounts may be fractional.
     */
    @c_2("min_money")
    public float minMoney;

    @c_2("type")
    public int type;

    @c_2("config")
    public List<T> configs;
}
