/*
 * Holds one answer option as four strings and can be passed either through Java serialization or
 * through an Android Parcel. The Parcel path writes and reads the strings in a fixed order, so a
 * new field must be added at the same position in writeToParcel and in the Parcel constructor, or
 * values shift into the wrong fields.
 */
package com.lorvono.module_base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Implements both Serializable and Parcelable, and both carry all four fields.
 */
public class OptionEntity implements Serializable, Parcelable {
    private String optionChar = "";
    private String optionContent = "";
    private String key = "";
    private String text = "";

    /**
     * Declared because defining the Parcel constructor removes the implicit no-argument one, and
     * callers still need to build empty options.
     */
    public OptionEntity() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field set to null is written as null and readString returns null for it, so such a
        // field comes back null rather than as the empty default.
        dest.writeString(optionChar);
        dest.writeString(optionContent);
        dest.writeString(key);
        dest.writeString(text);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    public OptionEntity(Parcel in) {
        this.optionChar = in.readString();
        this.optionContent = in.readString();
        this.key = in.readString();
        this.text = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel, and newArray
     * supplies typed arrays of the requested size.
     */
    public static final Creator<OptionEntity> CREATOR = new Creator<OptionEntity>() {
        @Override
        public OptionEntity createFromParcel(Parcel source) {
            return new OptionEntity(source);
        }

        @Override
        public OptionEntity[] newArray(int size) {
            return new OptionEntity[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getOptionChar() {
        return optionChar;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public String getText() {
        return text;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOptionChar(String optionChar) {
        this.optionChar = optionChar;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public void setText(String text) {
        this.text = text;
    }
}
