package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * A tab of the community search.
 */
public class TabEntity implements Serializable {
    /**
     * Holds only a name. Nothing else identifies the tab.
     */
    private String name;

    public String getName() {
        return name;
    }
}
