package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A live class on sale: its goods, section, status and price (post: it is mailed).
 */
public class LiveEntity implements Serializable {
    private String goodsId;
    private String courseSectionId;
    private String courseId;
    private String courseName;
    private String goodsName;
    private String logo;
    /**
     * The unit of this timestamp is set by the server and is not converted here.
     */
    private long startTime;
    private int payNum;
    private int liveStatus;
    /**
     * BigDecimal keeps the price exact, with no binary rounding, unlike the String prices in the
     * other entities.
     */
    private BigDecimal labelPrice;
    private boolean post;
    /** Position of this live in the month list the server sends, by day. */
    private int index;

    public String getGoodsId() {
        return goodsId;
    }

    public String getCourseSectionId() {
        return courseSectionId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getLogo() {
        return logo;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getPayNum() {
        return payNum;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public BigDecimal getLabelPrice() {
        return labelPrice;
    }

    /**
     * The getter is named getPost, not isPost, and callers use this name.
     */
    public boolean getPost() {
        return post;
    }

    public int getIndex() {
        return index;
    }
}
