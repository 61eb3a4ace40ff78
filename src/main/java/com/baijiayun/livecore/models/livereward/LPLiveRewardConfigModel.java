/*
 * One reward item config. Gson fills the name, price, key, image and display flags from config
 * entries. The two constructors build local instances for showing a received reward: one sets the
 * effects flag, and the other sets the float flag and the sender name.
 */
package com.baijiayun.livecore.models.livereward;

import com.google.gson.annotations.SerializedName;

public class LPLiveRewardConfigModel {

    public LPLiveRewardConfigModel(String imgUrl, boolean specialEffects) {
        this.imgUrl = imgUrl;
        this.specialEffects = specialEffects;
    }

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

    @SerializedName("is_show")
    public boolean isShow;

    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public float price;

    /**
     * Instances built by either constructor keep -1 here, since neither constructor sets this
     * field.
     */
    @SerializedName("reward_key")
    public int rewardKey = -1;

    @SerializedName("img_url")
    public String imgUrl;

    /**
     * 是否需要特效
     */
    @SerializedName("special_effects")
    public boolean specialEffects;

    /**
     * 收到礼物时，是在左下角展示飘窗还是全屏展示
     */
    @SerializedName("is_float")
    public boolean isFloat;

    /**
     * Set only by the three-argument constructor. With no SerializedName, Gson would read it from
     * the key sendUserName.
     */
    public String sendUserName;

}
