package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A teacher of a course or of the live classes: photo, title, qualification, images and tags.
 */
public class TeacherEntity implements Serializable {
    private String id;
    private String name;
    private String title;
    private String photo;
    private String qualification;
    private String imgUrl;
    private String detailImgUrl;
    private String description;
    private List<String> tagList;

    public String getId() {
        return id;
    }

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

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDetailImgUrl() {
        return detailImgUrl;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTagList() {
        return tagList;
    }
}
