package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Groups courses into recorded and live lists. Both lists are null until they are set. As a course
 * category (a tab of the older course list) it has an id and a name.
 */
public class CourseClassifyEntity implements Serializable {
    private List<CourseEntity> course;
    private List<CourseEntity> live;
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseEntity> getCourse() {
        return course;
    }

    public List<CourseEntity> getLive() {
        return live;
    }

    public void setCourse(List<CourseEntity> course) {
        this.course = course;
    }

    public void setLive(List<CourseEntity> live) {
        this.live = live;
    }
}
