/*
 * Serializable and Parcelable bean for a hot live topic, holding its id, name, cover image url and
 * description, with getters only.
 */
package com.lorvono.module_base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A hot topic of the live classes: name, cover image and description.
 */
public class LiveHotSpecialEntity implements Serializable, Parcelable {
    private String id;
    private String name;
    private String imgUrl;
    private String description;

    public static final Creator<LiveHotSpecialEntity> CREATOR = new Creator<LiveHotSpecialEntity>() {
        @Override
        public LiveHotSpecialEntity createFromParcel(Parcel in) {
            // Fills the fields directly on a no-arg instance, reading id, name, imgUrl and
            // description in exactly the order writeToParcel writes them. A new field must be
            // added to both at the same position.
            LiveHotSpecialEntity entity = new LiveHotSpecialEntity();
            entity.id = in.readString();
            entity.name = in.readString();
            entity.imgUrl = in.readString();
            entity.description = in.readString();
            return entity;
        }

        @Override
        public LiveHotSpecialEntity[] newArray(int size) {
            return new LiveHotSpecialEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }
}
