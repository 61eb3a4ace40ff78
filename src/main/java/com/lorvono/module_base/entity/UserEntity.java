/*
 * Serializable holder for a user's basic profile values and a correct-answer count, with plain
 * getters and setters and no logic.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {

    /**
     * Strings start as "", so reading an unset field gives an empty string, while setting null
     * replaces that default with null.
     */
    private String nickname = "";
    private String mobile = "";
    private String userId = "";
    private String avatar = "";
    private String reward = "";
    private String rewardType = "";
    /**
     * Defaults to 0 and is never derived here from other fields.
     */
    private int correctNum;


    public String getAvatar() {
        return avatar;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReward() {
        return reward;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
