/*
 * A serializable record of one downloaded file of a course. It holds who owns it, what it is, how
 * much is done and where it sits in the course's subject, course, parent and section order. The
 * three lists let one entity hold others of its kind for the screens. Every field is reached only
 * through a plain getter or setter.
 */
package com.lorvono.ydapp.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * A downloaded (or downloading) video or audio of a course, kept per user and app type. percent and total
 * are the bytes done and the file's size; the three lists are filled by the screens, not stored.
 */
public class DownloadEntity implements Serializable {
    /**
     * This is the only boxed id, so it is null until set. The other ids are strings and are also
     * null until set.
     */
    private Long id;
    private String userId;
    private String appType;
    private String type;
    private String audioType;
    /**
     * These int fields, and the sort and bitrate fields, read 0 until set, so 0 can't be told
     * apart from a value that was never given.
     */
    private int fileType;
    private int playType;
    private int platform;
    private String vid;
    private int bitrate;
    private String title;
    private String duration;
    /**
     * This field can be set but this class has no getter for it.
     */
    private String speed;
    private long fileSize;
    /**
     * A progress share is percent over total. For example, 512 done of 2048 gives a quarter. A
     * total of 0, its default, has to be handled by whoever divides.
     */
    private long percent;
    private long total;
    private String imageUrl;
    private String subjectId;
    private String subjectName;
    private String courseId;
    private String courseName;
    /**
     * courseSort, parentSort and sectionSort give the ordering at each level of subject, course,
     * parent and section, from the outermost to the innermost.
     */
    private int courseSort;
    private String parentId;
    private String parentName;
    private int parentSort;
    private String sectionId;
    private int sectionSort;
    private String roomId;
    private String sessionId;
    /**
     * These lists hold entities of this same class, so one entity can group others, and they are
     * written out with it when it is serialized.
     */
    private List<DownloadEntity> downloadList;
    private List<DownloadEntity> downloadSuccessList;
    private List<DownloadEntity> downloadingList;

    /**
     * Each getter hands back the field itself. For the lists, that means the caller gets the very
     * list stored here, not a copy.
     */
    public Long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppType() {
        return appType;
    }

    public String getType() {
        return type;
    }

    public String getAudioType() {
        return audioType;
    }

    public int getFileType() {
        return fileType;
    }

    public int getPlayType() {
        return playType;
    }

    public int getPlatform() {
        return platform;
    }

    public String getVid() {
        return vid;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getPercent() {
        return percent;
    }

    public long getTotal() {
        return total;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseSort() {
        return courseSort;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public int getParentSort() {
        return parentSort;
    }

    public String getSectionId() {
        return sectionId;
    }

    public int getSectionSort() {
        return sectionSort;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Adding to or removing from the returned list changes this entity's list directly.
     */
    public List<DownloadEntity> getDownloadList() {
        return downloadList;
    }

    public List<DownloadEntity> getDownloadSuccessList() {
        return downloadSuccessList;
    }

    public List<DownloadEntity> getDownloadingList() {
        return downloadingList;
    }

    /**
     * Each setter stores its argument as given, with no check for null or range.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Nothing here ties percent to total, so percent can be set above total or below 0.
     */
    public void setPercent(long percent) {
        this.percent = percent;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseSort(int courseSort) {
        this.courseSort = courseSort;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentSort(int parentSort) {
        this.parentSort = parentSort;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionSort(int sectionSort) {
        this.sectionSort = sectionSort;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The list object passed in is kept as is. Later changes made through the caller's own
     * reference show up here.
     */
    public void setDownloadList(List<DownloadEntity> downloadList) {
        this.downloadList = downloadList;
    }

    public void setDownloadSuccessList(List<DownloadEntity> downloadSuccessList) {
        this.downloadSuccessList = downloadSuccessList;
    }

    /**
     * The downloading list can be replaced independently of the other two lists, so nothing keeps
     * the three consistent with each other.
     */
    public void setDownloadingList(List<DownloadEntity> downloadingList) {
        this.downloadingList = downloadingList;
    }
}
