package com.lorvono.module_base.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * A major the app offers (keyword: the app type, e.g. west, east).
 */
public class AppSubjectEntity implements Serializable, IPickerViewData {
    private String id;
    private String name;
    /**
     * Holds an app type like the appType preference that BaseActivity reads, whose default is
     * west.
     */
    private String keyword;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** The picker row shows the major's name. */
    @Override
    public String getPickerViewText() {
        // The picker row shows name; keyword is not shown.
        return name;
    }
}
