package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * A course recommended under a paper report: its cover image.
 */
public class ReportRecommendEntity implements Serializable {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
