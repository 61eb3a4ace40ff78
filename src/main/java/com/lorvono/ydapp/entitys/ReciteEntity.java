/*
 * Holds one node of a recite list: subject and item names, a count, two sort keys, and nested
 * child nodes of the same type in childList. It is passed between components as a Parcelable.
 * writeToParcel and the private Parcel constructor handle the fields in one shared order, and the
 * child list is written and read recursively through writeList and readList.
 */
package com.lorvono.ydapp.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReciteEntity implements Parcelable {

    private Long subjectId; //科目ID

    private String subjectName; //科目名称

    private long id; //ID

    private String name; //名称

    private int num; //数量

    private int subjectSort; //科目在列表中排序

    private int sort; //在列表中排序

    /**
     * Field order here must match the Parcel constructor exactly, since a parcel carries no field
     * names.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        // writeValue keeps subjectId nullable, so an unset value is parcelled as null.
        dest.writeValue(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeInt(this.num);
        dest.writeInt(this.subjectSort);
        dest.writeInt(this.sort);
        // writeList writes each child through writeValue, which parcels a ReciteEntity with its
        // own writeToParcel, so the whole subtree is written.
        dest.writeList(this.childList);
    }

    public ReciteEntity() {
    }

    private ReciteEntity(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        // readValue returns the stored object or null, so the cast keeps an unset subjectId as
        // null.
        this.subjectId = (Long) in.readValue(Long.class.getClassLoader());
        this.subjectName = in.readString();
        this.num = in.readInt();
        this.subjectSort = in.readInt();
        this.sort = in.readInt();
        // Reads the children into the list made by the field initializer, which runs before this
        // body even though the field is declared below; the class loader lets readList find
        // ReciteEntity's CREATOR for each child.
        in.readList(this.getChildList(), ReciteEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ReciteEntity> CREATOR = new Parcelable.Creator<ReciteEntity>() {
        @Override public ReciteEntity createFromParcel(Parcel source) {
            return new ReciteEntity(source);
        }

        @Override public ReciteEntity[] newArray(int size) {
            return new ReciteEntity[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Starts as an empty list, which the Parcel constructor fills in place.
     */
    private List<ReciteEntity> childList = new ArrayList<>();

    public List<ReciteEntity> getChildList() {
        return childList;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getSort() {
        return sort;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getSubjectSort() {
        return subjectSort;
    }

    public void setChildList(List<ReciteEntity> childList) {
        this.childList = childList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectSort(int subjectSort) {
        this.subjectSort = subjectSort;
    }
}
