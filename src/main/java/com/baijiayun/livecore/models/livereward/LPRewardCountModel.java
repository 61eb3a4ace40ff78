package com.baijiayun.livecore.models.livereward;

import j5.c_2;

/**
 * Totals for one reward kind.
 */
public class LPRewardCountModel {

    @c_2("total_count")
    public int totalCount;

    @c_2("total_money")
    public float totalMoney;
}
