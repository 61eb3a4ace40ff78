/*
 * Reward totals split into score, red package and gift, each an LPRewardCountModel with its own
 * count and money.
 */
package com.baijiayun.livecore.models.livereward;

import com.google.gson.annotations.SerializedName;

public class LPRewardCountResponse {

    @SerializedName("reward_score")
    public LPRewardCountModel rewardScore;

    @SerializedName("reward_red_package")
    public LPRewardCountModel rewardRedPackage;

    @SerializedName("reward_gift")
    public LPRewardCountModel rewardGift;

}
