/*
 * Serializable holder for app version fields. Each is a String that starts empty, so the getters
 * return "" rather than null until a setter stores something else. The accessors only read and
 * write the fields.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

public class AppVersionEntity implements Serializable {
    private String android_v = "";
    /**
     * Even the code field is text, so any numeric comparison of versions needs the caller to parse
     * it first.
     */
    private String android_code = "";
    private String android_update = "";
    private String android_url = "";
    private String android_apk = "";
    /**
     * The field and its accessors share the andtoid spelling, so getAndtoid_flag and
     * setAndtoid_flag must be called exactly as named.
     */
    private String andtoid_flag = "";
    private String android_desc = "";

    public String getAndroid_apk() {
        return android_apk;
    }

    public String getAndroid_code() {
        return android_code;
    }

    public String getAndroid_desc() {
        return android_desc;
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
