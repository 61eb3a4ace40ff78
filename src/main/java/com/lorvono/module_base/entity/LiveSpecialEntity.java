package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The live-class topics page: its hot topics and its teachers.
 */
public class LiveSpecialEntity implements Serializable {
    /**
     * Both lists are declared ArrayList and their items are Parcelable, so either list can go into
     * an Intent or Bundle as a parcelable list.
     */
    private ArrayList<LiveHotSpecialEntity> hot;
    private ArrayList<TeacherEntity> teacher;

    public ArrayList<LiveHotSpecialEntity> getHot() {
        return hot;
    }

    public ArrayList<TeacherEntity> getTeacher() {
        return teacher;
    }
}
