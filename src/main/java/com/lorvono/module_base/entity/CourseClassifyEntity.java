package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Groups courses into recorded and live lists. Both lists are null until they are set.
 */
public class CourseClassifyEntity implements Serializable {
    private List<CourseEntity> course;
    private List<CourseEntity> live;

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
