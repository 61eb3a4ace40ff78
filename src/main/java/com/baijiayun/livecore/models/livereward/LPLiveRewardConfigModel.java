package com.baijiayun.livecore.models.livereward;

import j5.c_2;

/**
 * A reward item from the config list; the constructors fill only the fields needed to show a
 * received reward.
 */
public class LPLiveRewardConfigModel {

    public LPLiveRewardConfigModel(String imgUrl, boolean specialEffects) {
        this.imgUrl = imgUrl;
        this.specialEffects = specialEffects;
    }

    /**
     * Received gifts use this constructor: whether to float, and who sent it.
     */
    public LPLiveRewardConfigModel(String imgUrl, boolean isFloat, String sendUserName) {
        this.imgUrl = imgUrl;
        this.isFloat = isFloat;
        this.sendUserName = sendUserName;
    }

    /**
     * "config": [
     * {
     * "is_show": true,
     * "name": "玩偶1",
     * "price": 1.02,
     * "reward_key": 0,
     * "img_url": "/upload/reward/32b84e099f7ee4a85a.png"
     * "special_effects": true
     * },
     */

    @c_2("is_show")
    public boolean isShow;

    @c_2("name")
    public String name;

    @c_2("price")
    public float price;

    /**
     * -1 marks an item with no key, since 0 is a valid key.
     */
    @c_2("reward_key")
    public int rewardKey = -1;

    @c_2("img_url")
    public String imgUrl;

    /**
     * 是否需要特效
     */
    @c_2("special_effects")
    public boolean specialEffects;

    /**
     * 收到礼物时，是在左下角展示飘窗还是全屏展示
     */
    @c_2("is_float")
    public boolean isFloat;

    /**
     * Filled locally, with no annotation key.
     */
    public String sendUserName;

}
