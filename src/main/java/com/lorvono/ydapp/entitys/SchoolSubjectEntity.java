package com.lorvono.ydapp.entitys;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * A school (or graduation year) of the profile pickers, with its schools.
 */
public class SchoolSubjectEntity implements Serializable, IPickerViewData {
    private String id;
    private String name;
    /**
     * Holds nested entries of the same type for the second picker column. It is null when there
     * are none.
     */
    private List<SchoolSubjectEntity> schools;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SchoolSubjectEntity> getSchools() {
        return schools;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The picker row shows the name. */
    @Override
    public String getPickerViewText() {
        // Returns null when no name was set.
        return name;
    }
}
