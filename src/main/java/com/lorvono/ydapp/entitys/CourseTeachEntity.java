/*
 * Serializable holder for a name and a teachPng string, exposed both as public fields and through
 * getters and setters.
 */
package com.lorvono.ydapp.entitys;

import java.io.Serializable;

public class CourseTeachEntity implements Serializable {
    public String name;
    public String teachPng;

    public String getName() {
        return name;
    }

    public String getTeachPng() {
        return teachPng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeachPng(String teachPng) {
        this.teachPng = teachPng;
    }
}
