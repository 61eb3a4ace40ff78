/*
 * One reward event read by Gson: money, custom image, reward name, sender token, type, and the
 * float-window and effects flags.
 */
package com.baijiayun.livecore.models.livereward;

import com.google.gson.annotations.SerializedName;

public class LPRewardModel {

    /**
     * Read as an int here, unlike the float price and totals in the config and count models.
     */
    @SerializedName("money")
    public int money;

    @SerializedName("custom_img")
    public String customImg;

    @SerializedName("reward_name")
    public String rewardName;

    /**
     * 赠送礼物的用户token
     */
    @SerializedName("user_token")
    public String token;

    /**
     * 是否开启飘窗
     */
    @SerializedName("is_float")
    public boolean isFloat;

    @SerializedName("type")
    public int type;

    /**
     * 是否需要播放特效
     */
    @SerializedName("special_effects")
    public boolean specialEffects;
}
