package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * A course recommended under a paper report: its cover image, and what a tap opens (type 1: the
 * web page in businessContent).
 */
public class ReportRecommendEntity implements Serializable {
    private String imgUrl;
    private int type;
    /**
     * How businessContent is read depends on type, so check type before using it.
     */
    private String businessContent;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }

    public String getBusinessContent() {
        return businessContent;
    }
}
