/*
 * Serializable holder for app version data: a version name and a version code, update text, an apk
 * address, a description, two share or promotion addresses and a flag. Every field is a public
 * String, so callers can use the fields directly or the matching getter and setter pairs, which
 * store and return values unchecked, null included.
 */
package com.lorvono.ydapp.entitys;

import java.io.Serializable;

/**
 * APP版本
 */

public class AppVersionEntity implements Serializable {
    //版本号
    public String android_v;
    //版本更新
    public String android_update;
    //apk地址
    public String android_apk;
    //版本描述
    public String android_desc;
    //分享地址
    public String android_share_url;
    //分享促销
    public String android_url;
    //版本代码 数字
    public String android_code;
    //版本标识
    public String andtoid_flag;

    public String getAndroid_apk() {
        return android_apk;
    }

    /**
     * The version code is kept as a String even though it is meant to be a number, so any numeric
     * comparison must parse it first; for example "9" sorts after "10" as text.
     */
    public String getAndroid_code() {
        return android_code;
    }

    public String getAndroid_desc() {
        return android_desc;
    }

    public String getAndroid_share_url() {
        return android_share_url;
    }

    public String getAndroid_update() {
        return android_update;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public String getAndroid_v() {
        return android_v;
    }

    /**
     * The getter and setter names copy the field name andtoid_flag letter for letter, so tools
     * that map by bean names expect a key spelled that way.
     */
    public String getAndtoid_flag() {
        return andtoid_flag;
    }

    public void setAndroid_apk(String android_apk) {
        this.android_apk = android_apk;
    }

    public void setAndroid_code(String android_code) {
        this.android_code = android_code;
    }

    public void setAndroid_desc(String android_desc) {
        this.android_desc = android_desc;
    }

    public void setAndroid_share_url(String android_share_url) {
        this.android_share_url = android_share_url;
    }

    public void setAndroid_update(String android_update) {
        this.android_update = android_update;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public void setAndroid_v(String android_v) {
        this.android_v = android_v;
    }

    public void setAndtoid_flag(String andtoid_flag) {
        this.andtoid_flag = andtoid_flag;
    }
}
