package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * A hospital (work place) of the picker.
 */
public class WorkEntity implements Serializable {
    /**
     * Only the id and name of the place are kept.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
