/*
 * Holds one past-exam year or paper node, with the year's papers nested in childSections as the
 * same type, and lets the whole tree travel as a Parcelable. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them: a presence byte and the id, then year, flag,
 * questionIds, num, userNum and finally the child list. Children are written and read through the
 * same CREATOR, so a year with its papers round-trips recursively.
 */
package com.lorvono.ydapp.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A past-exam year (or one of its papers) with its question ids and how many of them the user has done;
 * childSections holds a year's papers.
 */
public class ExamYearEntity implements Parcelable {
    private Long id;
    private String year;
    private String flag;
    private String questionIds;
    private int num;
    private int userNum;
    /**
     * A paper node may have no children; writeTypedList records a null list with a marker and
     * createTypedArrayList gives null back for it, so null survives the round trip.
     */
    private List<ExamYearEntity> childSections;

    public Long getId() {
        return id;
    }

    public String getYear() {
        return year;
    }

    public String getFlag() {
        return flag;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public int getNum() {
        return num;
    }

    public int getUserNum() {
        return userNum;
    }

    public List<ExamYearEntity> getChildSections() {
        return childSections;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public void setChildSections(List<ExamYearEntity> childSections) {
        this.childSections = childSections;
    }

    public ExamYearEntity() {
    }

    /** A year (with its papers) travels to the answer card in a Bundle. */
    protected ExamYearEntity(Parcel in) {
        // The leading byte tells a null id from a real one: 0 means the id was null and no long
        // follows, anything else means the next long is the id. Example: id 42 is written as byte
        // 1 then long 42, and a null id as the single byte 0.
        id = in.readByte() == 0 ? null : in.readLong();
        year = in.readString();
        flag = in.readString();
        questionIds = in.readString();
        num = in.readInt();
        userNum = in.readInt();
        // CREATOR rebuilds each child through this same constructor, so nesting of any depth
        // written by writeToParcel is restored.
        childSections = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order and the null marker must stay identical to the Parcel constructor; a mismatch
        // shifts every later field and corrupts the read.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(year);
        dest.writeString(flag);
        dest.writeString(questionIds);
        dest.writeInt(num);
        dest.writeInt(userNum);
        dest.writeTypedList(childSections);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags to report.
        return 0;
    }

    public static final Creator<ExamYearEntity> CREATOR = new Creator<ExamYearEntity>() {
        @Override
        public ExamYearEntity createFromParcel(Parcel in) {
            return new ExamYearEntity(in);
        }

        @Override
        public ExamYearEntity[] newArray(int size) {
            return new ExamYearEntity[size];
        }
    };
}
