/*
 * Bean for one teacher that can travel between screens either as a Serializable or as a
 * Parcelable. On the Parcelable path, writeToParcel writes the nine strings and then the tag list,
 * and CREATOR reads them back in that exact sequence into a fresh object. The two methods must
 * list the fields in the same order, or values land in the wrong fields. Only getters are exposed,
 * so a teacher is filled by deserialization or unparcelling.
 */
package com.lorvono.module_base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A teacher of a course or of the live classes: photo, title, qualification, images and tags.
 */
public class TeacherEntity implements Serializable, Parcelable {
    private String id;
    private String name;
    private String title;
    private String photo;
    private String qualification;
    private String imgUrl;
    private String detailImgUrl;
    private String description;
    private String info;
    private List<String> tagList;

    public static final Creator<TeacherEntity> CREATOR = new Creator<TeacherEntity>() {
        @Override
        public TeacherEntity createFromParcel(Parcel in) {
            TeacherEntity entity = new TeacherEntity();
            entity.id = in.readString();
            entity.name = in.readString();
            entity.title = in.readString();
            entity.photo = in.readString();
            entity.qualification = in.readString();
            entity.imgUrl = in.readString();
            entity.detailImgUrl = in.readString();
            entity.description = in.readString();
            entity.info = in.readString();
            // createStringArrayList pairs with writeStringList; a null tagList is written as a
            // null marker and comes back as null, not as an empty list.
            entity.tagList = in.createStringArrayList();
            return entity;
        }

        @Override
        public TeacherEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills when it
            // unparcels an array of teachers.
            return new TeacherEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(photo);
        dest.writeString(qualification);
        dest.writeString(imgUrl);
        dest.writeString(detailImgUrl);
        dest.writeString(description);
        dest.writeString(info);
        dest.writeStringList(tagList);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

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

    public String getInfo() {
        return info;
    }

    public List<String> getTagList() {
        return tagList;
    }
}
