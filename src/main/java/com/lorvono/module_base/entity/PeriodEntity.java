/*
 * Read-only bean for one membership period: every field has a getter and none has a setter, so its
 * values come only from how the object is built or deserialized.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * A membership period on sale: name, days, price and description.
 */
public class PeriodEntity implements Serializable {
    private String id;
    private String name;
    /**
     * Price is kept as text, while the number of days is a plain int.
     */
    private String price;
    private int days;
    private String description;
    private String content;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getDays() {
        return days;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }
}
