/*
 * One mind map of a subject, carrying subjectName as well as the ids, plus current and allPosition
 * for the pager. It parcels itself through SerialParcelable, so the object is written by Java
 * serialization and restored by CREATOR with readSerializable. Because no field is transient, the
 * pager positions travel in the Parcel along with the stored fields.
 */
package com.lorvono.ydapp.entitys;

/**
 * One mind map of a subject; current and allPosition are its place in the pager, not stored.
 */
public class MindImagesEntity implements SerialParcelable {
    private Long id;
    private Long subjectId;
    private String subjectName;
    private String name;
    private String imageUrl;
    /**
     * Unlike the Long flag on MindImageEntity this is a primitive int, so a missing value reads as
     * 0 rather than null.
     */
    private int isFavorite;
    /**
     * These two fields are set by the caller and serialized like the rest, so a receiving screen
     * gets the same position values the sender set.
     */
    private int current;
    private int allPosition;

    public Long getId() {
        return id;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public int getCurrent() {
        return current;
    }

    public int getAllPosition() {
        return allPosition;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setAllPosition(int allPosition) {
        this.allPosition = allPosition;
    }

    // The screens hand the entity on in intents and fragment arguments.
    public static final Creator<MindImagesEntity> CREATOR = new SerialCreator<>(MindImagesEntity[]::new);
}
