/*
 * Describes a lock rule: num is the count of locked items, lockType names how they open, and
 * h5Url, shareTitle and shareDescribe supply the share content. Only num has a setter, so callers
 * can change the count while every other field is only read.
 */
package com.lorvono.ydapp.entitys;

import java.io.Serializable;

/**
 * How many items stay locked and how they unlock (lockType: share, pay, ...); shared through h5Url.
 */
public class LockEntity implements Serializable {
    private int num;
    private String lockType;
    private String type;
    private String otherId;
    private String h5Url;
    private String shareTitle;
    private String shareDescribe;

    public int getNum() {
        return num;
    }

    public String getLockType() {
        return lockType;
    }

    public String getType() {
        return type;
    }

    public String getOtherId() {
        return otherId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDescribe() {
        return shareDescribe;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
