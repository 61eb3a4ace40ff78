/*
 * Parcelable record of an id, a name and a question count, which CREATOR rebuilds through the
 * Parcel constructor. The DAO stores only id and name, so entities read from the database carry
 * questionNum 0.
 */
package com.lorvono.ydapp.entitys;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamSubjectEntity implements Parcelable {
    public Long id;
    public String name;
    public int questionNum;
    public static final Creator<ExamSubjectEntity> CREATOR = new Creator<ExamSubjectEntity>() {
        @Override
        public ExamSubjectEntity createFromParcel(Parcel in) {
            return new ExamSubjectEntity(in);
        }

        @Override
        public ExamSubjectEntity[] newArray(int size) {
            return new ExamSubjectEntity[size];
        }
    };

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    /**
     * The write order of id, name and questionNum must match the read order in the Parcel
     * constructor, or the fields shift.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue keeps id nullable, so an unset id is parcelled as null.
        parcel.writeValue(id);
        parcel.writeString(name);
        parcel.writeInt(questionNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ExamSubjectEntity(Parcel in) {
        // Reads the nullable id written by writeValue; a null id comes back as null, not 0.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        questionNum = in.readInt();
    }

    /**
     * Used by the DAO's readEntity, which then fills the fields through the setters.
     */
    public ExamSubjectEntity() {
    }

}
