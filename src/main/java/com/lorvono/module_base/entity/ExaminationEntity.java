/*
 * Serializable and Parcelable bean for the experience forum. One class holds either an article
 * with its share, comment and favourite counts and comment lock, a page of articles with its
 * PageEntity, or a forum module with its name and isDefault flag. Parcelling writes the sixteen
 * scalar fields in a fixed order that the Parcel constructor reads back, while Serializable
 * carries every field, including the page and the list. The only setters are the four for the
 * counts.
 */
package com.lorvono.module_base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * An article of the experience forum (or a page of articles: page, articleList; or a forum module: name,
 * isDefault), with its counts and comment lock.
 */
public class ExaminationEntity implements Serializable, Parcelable {
    private String id;
    private String name;
    private String title;
    private String description;
    private String picture;
    private int type;
    private int top;
    private String hotText;
    private String articleTypeName;
    private boolean isFavorite;
    private int isDefault;
    private int shareNum;
    private int commentNum;
    private int favoriteNum;
    private int commentLockNum;
    private String commentLockType;
    private PageEntity page;
    private List<ExaminationEntity> articleList;

    /**
     * No-arg constructor, so an instance can be created without a Parcel.
     */
    public ExaminationEntity() {
    }

    /**
     * Rebuilds an entity from a Parcel, in the order writeToParcel writes; page and articleList are not parcelled.
     */
    protected ExaminationEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        title = in.readString();
        description = in.readString();
        picture = in.readString();
        type = in.readInt();
        top = in.readInt();
        hotText = in.readString();
        articleTypeName = in.readString();
        // isFavorite travels as a byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        isFavorite = in.readByte() != 0;
        isDefault = in.readInt();
        shareNum = in.readInt();
        commentNum = in.readInt();
        favoriteNum = in.readInt();
        commentLockNum = in.readInt();
        commentLockType = in.readString();
    }

    /**
     * The Parcelable contract looks up this static CREATOR to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<ExaminationEntity> CREATOR = new Creator<ExaminationEntity>() {
        @Override
        public ExaminationEntity createFromParcel(Parcel in) {
            return new ExaminationEntity(in);
        }

        @Override
        public ExaminationEntity[] newArray(int size) {
            return new ExaminationEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field. A new field has to be written and
        // read at the same position in both, or every later value shifts.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(picture);
        dest.writeInt(type);
        dest.writeInt(top);
        dest.writeString(hotText);
        dest.writeString(articleTypeName);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(isDefault);
        dest.writeInt(shareNum);
        dest.writeInt(commentNum);
        dest.writeInt(favoriteNum);
        dest.writeInt(commentLockNum);
        dest.writeString(commentLockType);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    public int getType() {
        return type;
    }

    public int getTop() {
        return top;
    }

    public String getHotText() {
        return hotText;
    }

    public String getArticleTypeName() {
        return articleTypeName;
    }

    public boolean isIsFavorite() {
        return isFavorite;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public int getCommentLockNum() {
        return commentLockNum;
    }

    public String getCommentLockType() {
        return commentLockType;
    }

    public PageEntity getPage() {
        return page;
    }

    public List<ExaminationEntity> getArticleList() {
        return articleList;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setCommentLockNum(int commentLockNum) {
        this.commentLockNum = commentLockNum;
    }
}
