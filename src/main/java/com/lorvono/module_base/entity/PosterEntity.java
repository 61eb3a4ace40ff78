/*
 * Holds one poster entry whose link, image and visibility values come in two spellings, snake_case
 * and camelCase, stored in separate fields with separate accessors. Setting one spelling never
 * updates the other, so a reader must check whichever spelling the source filled.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

public class PosterEntity implements Serializable {
    private String more_url = "";
    private String img_url = "";
    private String url = "";
    private String is_show = "";
    /**
     * jump_type is a String while jumpType is an int, so copying one into the other needs parsing;
     * jumpType reads 0 when unset.
     */
    private String jump_type = "";
    /**
     * jump_url has no camelCase twin here, unlike more_url, img_url and is_show.
     */
    private String jump_url = "";
    private String otherId = "";
    private int jumpType;
    private String id = "";
    private String keyword = "";
    private String type = "";
    private String imgUrl = "";
    private String moreUrl = "";
    /**
     * isShow and is_show are Strings, not booleans, so visibility checks compare text; both read
     * "" when unset.
     */
    private String isShow = "";

    public String getId() {
        return id;
    }

    /**
     * Returns only the camelCase field and does not fall back to img_url when this one is empty.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getIs_show() {
        return is_show;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJump_type() {
        return jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getMore_url() {
        return more_url;
    }

    public String getOtherId() {
        return otherId;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setMore_url(String more_url) {
        this.more_url = more_url;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
