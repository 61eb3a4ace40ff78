/*
 * Carries either one message record or a summary of message counts, with every value a string
 * apart from a nested list and a page object. An instance can hold further MessageEntity items in
 * noticeList along with a PageEntity for paging, so the same type serves both the outer summary
 * and each listed item. Getters return stored references directly, and setters store whatever they
 * receive without checks.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class MessageEntity implements Serializable {
    /**
     * The three counters default to "0" while the other strings default to "", so
     * Integer.parseInt(getSysNum()) on a fresh object gives 0, whereas Integer.parseInt(getNum())
     * throws NumberFormatException until num is set.
     */
    private String userNum = "0";
    private String sysNum = "0";
    private String letterNum = "0";

    private String otherId = "";
    private String createTime = "";
    private String id = "";
    private String title = "";
    private String type = "";
    private String info = "";
    private String nickname = "";
    private String num = "";
    private String avatar = "";

    private String otherUserId = "";
    private String image = "";
    private String moreUrl = "";
    private String sendUserId = "";
    private String content = "";
    /**
     * Null until setNoticeList is called; each element is itself a MessageEntity whose own
     * noticeList and page stay null unless set, so the nesting ends at the first null list.
     */
    private List<MessageEntity> noticeList;
    /**
     * The same PageEntity type OrderEntity uses; it is null until set, so callers must check it
     * before reading paging counts.
     */
    private PageEntity page;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getInfo() {
        return info;
    }

    public String getLetterNum() {
        return letterNum;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * entity's list.
     */
    public List<MessageEntity> getNoticeList() {
        return noticeList;
    }

    public String getNum() {
        return num;
    }

    public String getOtherId() {
        return otherId;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public PageEntity getPage() {
        return page;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSysNum() {
        return sysNum;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLetterNum(String letterNum) {
        this.letterNum = letterNum;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoticeList(List<MessageEntity> noticeList) {
        this.noticeList = noticeList;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSysNum(String sysNum) {
        this.sysNum = sysNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }
}
