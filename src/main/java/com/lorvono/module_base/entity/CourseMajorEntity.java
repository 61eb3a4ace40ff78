package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * A course tab: its name, goods key and type.
 */
public class CourseMajorEntity implements Serializable {
    /**
     * There are no setters or constructor, so fields come only from deserialization.
     */
    private String name;
    private String key;
    private String type;

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }
}
