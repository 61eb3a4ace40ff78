package com.baijiayun.livecore.models.livereward;

import j5.c_2;

/**
 * Totals split by reward kind; any part may be null when absent.
 */
public class LPRewardCountResponse {

    @c_2("reward_score")
    public LPRewardCountModel rewardScore;

    @c_2("reward_red_package")
    public LPRewardCountModel rewardRedPackage;

    @c_2("reward_gift")
    public LPRewardCountModel rewardGift;

}
