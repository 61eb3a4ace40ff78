package com.lorvono.ydapp.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * A school (or graduation year) of the profile pickers, with its schools.
 */
public class SchoolSubjectEntity implements Serializable {
    private String id;
    private String name;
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
}
