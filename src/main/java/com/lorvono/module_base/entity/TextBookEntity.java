/*
 * Holds one textbook-style record with ids, subject names, media links and a nested list of the
 * same type, and carries it between Android components either as a Parcel or by Java
 * serialization. The Parcel constructor and writeToParcel form a pair that must keep one field
 * order, and CREATOR hands each parcel to that constructor, including for every element of
 * vipList. Strings start as "" and numbers at zero, while lock and vipList stay null until set.
 */
package com.lorvono.module_base.entity;

import com.lorvono.ydapp.entitys.LockEntity;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TextBookEntity implements Serializable, Parcelable {

    private boolean isFavorite;
    private int user_index;
    private int sort;
    private int platform;
    private String id = "";
    private String otherId = "";
    private String subjectId = "";
    private String parentSubjectId = "";
    private String subjectName = "";
    private String parentSubjectName = "";
    private String message = "";
    private String name = "";
    private String audioUrl = "";
    private String logo = "";
    private String videoToken = "";
    private String duration = "";
    // Not written to the parcel
    private LockEntity lock;
    /**
     * Elements are of this same class, so parceling recurses: each element goes through its own
     * writeToParcel and is rebuilt by CREATOR, nesting as deep as the lists do.
     */
    private List<TextBookEntity> vipList;

    /**
     * Leaves every field at its declared default: strings "", ints 0, isFavorite false, lock and
     * vipList null.
     */
    public TextBookEntity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: one byte, three ints, twelve
     * strings, then the typed list. Moving, adding or removing a read here without the matching
     * write shifts every later value. lock is never read, so an unparceled copy has lock null even
     * if the sender had one.
     */
    public TextBookEntity(Parcel in) {
        // The flag travels as a byte, and any non-zero value counts as true, matching the 1 or 0
        // that writeToParcel writes.
        isFavorite = in.readByte() != 0;
        user_index = in.readInt();
        sort = in.readInt();
        platform = in.readInt();
        // readString gives back null when null was written, so a field set to null before
        // parceling arrives as null rather than the "" default.
        id = in.readString();
        otherId = in.readString();
        subjectId = in.readString();
        parentSubjectId = in.readString();
        subjectName = in.readString();
        parentSubjectName = in.readString();
        message = in.readString();
        name = in.readString();
        audioUrl = in.readString();
        logo = in.readString();
        videoToken = in.readString();
        duration = in.readString();
        // A null list written by writeTypedList comes back as null, and a filled one comes back as
        // a new ArrayList of fresh instances rather than the sender's objects.
        vipList = in.createTypedArrayList(TextBookEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The written order is the contract with the Parcel constructor; for example, swapping
        // sort and platform here alone would make a receiver read platform's value into sort.
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(user_index);
        dest.writeInt(sort);
        dest.writeInt(platform);
        dest.writeString(id);
        dest.writeString(otherId);
        dest.writeString(subjectId);
        dest.writeString(parentSubjectId);
        dest.writeString(subjectName);
        dest.writeString(parentSubjectName);
        dest.writeString(message);
        dest.writeString(name);
        dest.writeString(audioUrl);
        dest.writeString(logo);
        dest.writeString(videoToken);
        dest.writeString(duration);
        // Writes the list length, then each element through its own writeToParcel, so every
        // element's lock is dropped as well.
        dest.writeTypedList(vipList);
    }

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are among the parceled contents.
        return 0;
    }

    /**
     * Parcelable requires a static field with this name to rebuild instances; the Parcel
     * constructor also passes it to createTypedArrayList for vipList.
     */
    public static final Creator<TextBookEntity> CREATOR = new Creator<TextBookEntity>() {
        @Override
        public TextBookEntity createFromParcel(Parcel in) {
            return new TextBookEntity(in);
        }

        @Override
        public TextBookEntity[] newArray(int size) {
            return new TextBookEntity[size];
        }
    };

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public LockEntity getLock() {
        return lock;
    }

    public String getLogo() {
        return logo;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getOtherId() {
        return otherId;
    }

    public String getParentSubjectId() {
        return parentSubjectId;
    }

    public String getParentSubjectName() {
        return parentSubjectName;
    }

    public int getPlatform() {
        return platform;
    }

    public int getSort() {
        return sort;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getUser_index() {
        return user_index;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public List<TextBookEntity> getVipList() {
        return vipList;
    }

    public boolean isIsFavorite() {
        return isFavorite;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setLock(LockEntity lock) {
        this.lock = lock;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public void setParentSubjectId(String parentSubjectId) {
        this.parentSubjectId = parentSubjectId;
    }

    public void setParentSubjectName(String parentSubjectName) {
        this.parentSubjectName = parentSubjectName;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setUser_index(int user_index) {
        this.user_index = user_index;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public void setVipList(List<TextBookEntity> vipList) {
        this.vipList = vipList;
    }
}
