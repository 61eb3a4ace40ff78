package com.baijiayun.livecore.models.livereward;

import j5.c_2;

/**
 * One reward sent in the room; money is a whole number.
 */
public class LPRewardModel {

    @c_2("money")
    public int money;

    @c_2("custom_img")
    public String customImg;

    @c_2("reward_name")
    public String rewardName;

    /**
     * 赠送礼物的用户token
     */
    @c_2("user_token")
    public String token;

    /**
     * 是否开启飘窗
     */
    @c_2("is_float")
    public boolean isFloat;

    @c_2("type")
    public int type;

    /**
     * 是否需要播放特效
     */
    @c_2("special_effects")
    public boolean specialEffects;
}
