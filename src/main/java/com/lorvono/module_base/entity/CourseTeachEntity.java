/*
 * Holds a teacher's image reference and name, and can be passed on either as Serializable or as
 * Android Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, teachPng then name, because a Parcel is read back by position.
 */
package com.lorvono.module_base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CourseTeachEntity implements Serializable,Parcelable {

    private String teachPng = "";
    private String name = "";

    /**
     * Keeps the empty-string defaults, while the Parcel constructor overwrites both fields with
     * what it reads, null included.
     */
    public CourseTeachEntity(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.teachPng);
        dest.writeString(this.name);
    }

    public CourseTeachEntity(Parcel in){
        this.teachPng = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances; newArray returns an
     * array of the requested size filled with null.
     */
    public static final Creator<CourseTeachEntity> CREATOR = new Creator<CourseTeachEntity>() {
        @Override
        public CourseTeachEntity createFromParcel(Parcel source) {
            return new CourseTeachEntity(source);
        }

        @Override
        public CourseTeachEntity[] newArray(int size) {
            return new CourseTeachEntity[size];
        }
    };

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
