/*
 * One part of a paper: id, name, title and question, the joined question ids. It is both
 * Serializable and Parcelable; the Parcel path writes and reads the four fields in one fixed
 * order, id, name, title, question, and a new field must be added at the same position on both
 * sides.
 */
package com.lorvono.ydapp.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A part of a paper (its name and the ids of its questions, comma-joined in question).
 */
public class PaperInfoEntity implements Serializable, Parcelable {
    /**
     * A primitive long, so unlike the Long ids elsewhere it is never null and needs no presence
     * byte in the Parcel; an unset id is 0.
     */
    private long id;
    private String name;
    private String title;
    private String question;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PaperInfoEntity() {
    }

    /** A paper's parts travel to the answering screen in a Bundle. */
    protected PaperInfoEntity(Parcel in) {
        // Fields are read back in the exact order writeToParcel writes them; swapping two
        // readString calls would silently put the title into name and so on.
        id = in.readLong();
        name = in.readString();
        title = in.readString();
        question = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; only id is numeric, the three strings
        // follow in name, title, question order.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(question);
    }

    @Override
    public int describeContents() {
        // Nothing but plain values is written, so no content flags apply.
        return 0;
    }

    public static final Creator<PaperInfoEntity> CREATOR = new Creator<PaperInfoEntity>() {
        @Override
        public PaperInfoEntity createFromParcel(Parcel in) {
            return new PaperInfoEntity(in);
        }

        @Override
        public PaperInfoEntity[] newArray(int size) {
            return new PaperInfoEntity[size];
        }
    };
}
