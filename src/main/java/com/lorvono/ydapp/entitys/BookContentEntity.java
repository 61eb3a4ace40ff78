/*
 * Holds the fields of a textbook page, each behind a plain getter and setter. The CREATOR field
 * lets the page be passed on as a parcel.
 */
package com.lorvono.ydapp.entitys;

/**
 * A page of a textbook; isFavorite is 1 when the user keeps it (book_mining_user).
 */
public class BookContentEntity implements SerialParcelable {
    /**
     * The boxed Long fields can all be null when a value was never set. Unboxing one such as
     * isFavorite into a long throws in that case.
     */
    private Long id;
    private Long subjectId;
    private String name;
    private String imageUrl;
    private String parentName;
    private Long isFavorite;

    public Long getId() {
        return id;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getParentName() {
        return parentName;
    }

    public Long getIsFavorite() {
        return isFavorite;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setIsFavorite(Long isFavorite) {
        this.isFavorite = isFavorite;
    }

    // The screens hand the entity on in intents and fragment arguments.
    public static final Creator<BookContentEntity> CREATOR = new SerialCreator<>(BookContentEntity[]::new);
}
