/*
 * Plain serializable data holder with a boolean flag, an int type and six string fields, each of
 * them public and also exposed through a getter and setter.
 */
package com.lorvono.ydapp.entitys;

import java.io.Serializable;

public class PlayVerifyEntity implements Serializable {
    public boolean isOk;
    /**
     * Nothing here limits type, so any int is accepted.
     */
    public int type;
    public String videoUrl;
    public String mobileVideoUrl;
    public String roomId;
    public String appSecret;
    /**
     * liveStatus and sectionId are kept as strings, so no numeric parsing happens in this class.
     */
    public String liveStatus;
    public String sectionId;


    /**
     * Named isIsOk so that, under JavaBeans rules, the boolean property it forms with setIsOk is
     * isOk, matching the field.
     */
    public boolean isIsOk() {
        return isOk;
    }

    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMobileVideoUrl() {
        return mobileVideoUrl;
    }

    public void setMobileVideoUrl(String mobileVideoUrl) {
        this.mobileVideoUrl = mobileVideoUrl;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
