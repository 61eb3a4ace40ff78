package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * A teacher of a course.
 */
public class TeacherEntity implements Serializable {
    private String name;
    private String title;
    private String photo;
    private String qualification;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getQualification() {
        return qualification;
    }
}
