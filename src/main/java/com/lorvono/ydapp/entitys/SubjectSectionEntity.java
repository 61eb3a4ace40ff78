/*
 * Holds a named node with a nullable id, a subject reference, counts and lock settings, plus a
 * list of nested nodes of the same type, and parcels it between Android components. writeToParcel
 * and the Parcel constructor process id, name, subjectId, subjectName, questionIds, num, userNum,
 * lockType and lockNum, then the child list, in one fixed order. A marker byte precedes each
 * nullable Long. Children are parceled element by element, so a whole tree is written and rebuilt
 * recursively. SubjectSectionEntityDao maps only the first seven fields.
 */
package com.lorvono.ydapp.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 课程子分类
 */

public class SubjectSectionEntity implements Parcelable {

    private Long id;

    private String name;


    private Long subjectId;


    private String questionIds;

    private String subjectName;

    /**
     * Initialised here, so a new entity never has a null list and the Parcel constructor can read
     * children straight into it; setChildSections can still replace it.
     */
    private List<SubjectSectionEntity> childSections = new ArrayList<>();

    private int num;// 该小节下的题目数量

    /**
     * userNum is copied through parcels and the USER_NUM column; nothing here relates it to num.
     */
    private int userNum;



    public SubjectSectionEntity() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Marker byte 0 means null and nothing follows; 1 means a long follows. Example: id 7
        // writes byte 1 then 7, while a null id writes only byte 0.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.name);
        if (this.subjectId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.subjectId);
        }
        dest.writeString(this.subjectName);
        dest.writeString(this.questionIds);
        dest.writeInt(this.num);
        dest.writeInt(this.userNum);
        // lockType and lockNum sit before the child list, so the reader must take them at the same
        // point.
        dest.writeString(lockType);
        dest.writeInt(lockNum);
        // writeList writes each child with its class name and its own writeToParcel, which in turn
        // writes that child's children.
        dest.writeList(this.childSections);
    }

    public SubjectSectionEntity(Parcel in) {
        // Any nonzero marker counts as present; the writer only ever uses 0 or 1.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.name = in.readString();
        if (in.readByte() == 0) {
            this.subjectId = null;
        } else {
            this.subjectId = in.readLong();
        }
        this.subjectName = in.readString();
        this.questionIds = in.readString();
        this.num = in.readInt();
        this.userNum = in.readInt();
        this.lockType = in.readString();
        this.lockNum = in.readInt();
        // Children are appended to the list from the field initialiser, which runs before this
        // constructor body; the class loader lets the parcel locate this class's CREATOR for each
        // element.
        in.readList(getChildSections(), SubjectSectionEntity.class.getClassLoader());
    }

    public static final Creator<SubjectSectionEntity> CREATOR = new Creator<SubjectSectionEntity>() {
        @Override
        public SubjectSectionEntity createFromParcel(Parcel source) {
            return new SubjectSectionEntity(source);
        }

        @Override
        public SubjectSectionEntity[] newArray(int size) {
            return new SubjectSectionEntity[size];
        }
    };

    public List<SubjectSectionEntity> getChildSections() {
        return childSections;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setChildSections(List<SubjectSectionEntity> childSections) {
        this.childSections = childSections;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }


    /**
     * Declared below the accessors, but parceled like the other fields; SubjectSectionEntityDao
     * has no column for them.
     */
    private String lockType;
    private int lockNum;

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public int getLockNum() {
        return lockNum;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }


}
