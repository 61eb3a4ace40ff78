/*
 * Holds the result of a playback permission check together with what a player needs to start: the
 * isOk flag, platform and type codes, video URLs, live-room strings and replay identifiers. Each
 * accessor reads or writes its field directly. Nothing is validated or derived, so which fields
 * are filled depends on whatever code fills the object. Strings default to empty and ints to 0.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * 播放权限校验参数
 */
public class PlayVerifyEntity implements Serializable {

    /**
     * The accessors are isIsOk and setIsOk, so JavaBeans introspection names this property isOk.
     * It reads false both when the check failed and when the field was never set.
     */
    private boolean isOk;
    /**
     * 视频平台
     */
    private int platform;

    /**
     * type, version and backType are ints that are never checked. Each reads 0 when unset, so a
     * real code of 0 cannot be told from a missing one.
     */
    private int type;
    private int version;
    private String videoUrl = "";
    /**
     * A second URL field, separate from videoUrl. Neither falls back to the other, so a caller
     * choosing between them must handle either one being empty.
     */
    private String mobileVideoUrl = "";
    /**
     * 是否直播中
     */
    private String liveStatus = "";
    /**
     * 百家云视频id
     */
    private String sectionId = "";
    private int backType;
    /**
     * appSecret, and the token, sign and session strings below it, are stored and returned as
     * plain text without any encoding. As fields of a Serializable class, they are written out
     * with the rest of the object.
     */
    private String appSecret = "";

    /**
     * ppt直播相关参数
     */
    private String roomId = "";
    private String videoId = "";
    private String token = "";
    private String code = "";
    private String roomToken = "";
    private String sessionId = "";
    private String sign = "";
    private String avatar = "";
    private String nickName = "";

    /**
     * 历史回放
     */
    private String name = "";
    /**
     * paperCollectionId and paperId are independent strings; neither is derived from the other or
     * from name.
     */
    private String paperCollectionId = "";
    private String paperId = "";

    public String getAppSecret() {
        return appSecret;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBackType() {
        return backType;
    }

    public String getCode() {
        return code;
    }

    /**
     * liveStatus is text, not a boolean, so callers compare it as a string; it reads "" when
     * unset.
     */
    public String getLiveStatus() {
        return liveStatus;
    }

    public String getMobileVideoUrl() {
        return mobileVideoUrl;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPaperCollectionId() {
        return paperCollectionId;
    }

    public String getPaperId() {
        return paperId;
    }

    public int getPlatform() {
        return platform;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isIsOk() {
        return isOk;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackType(int backType) {
        this.backType = backType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMobileVideoUrl(String mobileVideoUrl) {
        this.mobileVideoUrl = mobileVideoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPaperCollectionId(String paperCollectionId) {
        this.paperCollectionId = paperCollectionId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
