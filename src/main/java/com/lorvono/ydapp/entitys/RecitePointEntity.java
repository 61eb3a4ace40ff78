/*
 * Holds one row of point data, with text, flags, page and year strings and a parent pointId, and
 * passes it between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor handle the same thirteen fields in the same order, which is all that lets the reader
 * match the writer. A new field must go in at the same position in both. RecitePointEntityDao maps
 * eleven of these fields but never current or allPosition, so those two live only in memory and in
 * parcels.
 */
package com.lorvono.ydapp.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述 背题知识点实体类
 */

public class RecitePointEntity implements Parcelable {

    private Long id;

    private String content;

    private String hideContent;

    private int testProbability;

    private String pageNumber;

    private String yearTypes;

    private String characterSuffix;

    /**
     * isRecommend and isFavorite are plain ints copied to and from int columns; nothing here
     * limits them to 0 or 1.
     */
    private int isRecommend;

    private int isFavorite;

    private Long pointId;

    private String pointName;

    //当前位置和条目总数
    private int current;
    /**
     * An entity built by RecitePointEntityDao.readEntity(cursor, offset) starts with both of these
     * at 0, since no column feeds them.
     */
    private int allPosition;

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id or pointId, so neither has to be set before parceling.
        dest.writeValue(id);
        // writeString accepts null, so content and the other text fields may be null when
        // parceled.
        dest.writeString(content);
        dest.writeString(hideContent);
        // Primitive fields are written as plain ints, in the same slot order the constructor reads
        // them.
        dest.writeInt(testProbability);
        dest.writeString(pageNumber);
        dest.writeString(yearTypes);
        dest.writeString(characterSuffix);
        dest.writeInt(isRecommend);
        dest.writeInt(isFavorite);
        // Same as id: pointId may be null in the database and here.
        dest.writeValue(pointId);
        dest.writeString(pointName);
        dest.writeInt(current);
        dest.writeInt(allPosition);
    }

    /**
     * Android finds this public static CREATOR by name to rebuild single instances and arrays;
     * renaming it breaks unparceling.
     */
    public static final Creator<RecitePointEntity> CREATOR = new Creator<RecitePointEntity>() {

        @Override
        public RecitePointEntity createFromParcel(Parcel source) {
            return new RecitePointEntity(source);
        }

        @Override
        public RecitePointEntity[] newArray(int size) {
            return new RecitePointEntity[size];
        }
    };

    /**
     * Reads back in the order written; id and pointId come back as they were written, null
     * included.
     */
    private RecitePointEntity(Parcel source) {
        // readValue returns Object, so the result is cast back to the Long that writeValue stored.
        id = (Long) source.readValue(Long.class.getClassLoader());
        content = source.readString();
        hideContent = source.readString();
        testProbability = source.readInt();
        pageNumber = source.readString();
        yearTypes = source.readString();
        characterSuffix = source.readString();
        isRecommend = source.readInt();
        isFavorite = source.readInt();
        pointId = (Long) source.readValue(Long.class.getClassLoader());
        pointName = source.readString();
        // current and allPosition come last because writeToParcel writes them last.
        current = source.readInt();
        allPosition = source.readInt();
    }

    /**
     * RecitePointEntityDao.readEntity(cursor, offset) uses this empty constructor before filling
     * the mapped fields from the cursor.
     */
    public RecitePointEntity() {
    }


    public int getAllPosition() {
        return allPosition;
    }

    public String getCharacterSuffix() {
        return characterSuffix;
    }

    public String getContent() {
        return content;
    }

    public int getCurrent() {
        return current;
    }

    public String getHideContent() {
        return hideContent;
    }

    public Long getId() {
        return id;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public Long getPointId() {
        return pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public int getTestProbability() {
        return testProbability;
    }

    public String getYearTypes() {
        return yearTypes;
    }

    public void setAllPosition(int allPosition) {
        this.allPosition = allPosition;
    }

    public void setCharacterSuffix(String characterSuffix) {
        this.characterSuffix = characterSuffix;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setHideContent(String hideContent) {
        this.hideContent = hideContent;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPointId(Long pointId) {
        this.pointId = pointId;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setTestProbability(int testProbability) {
        this.testProbability = testProbability;
    }

    public void setYearTypes(String yearTypes) {
        this.yearTypes = yearTypes;
    }
}
