/*
 * Holds one user's profile as strings plus question-related data, with a getter for every field
 * but setters only for the string profile fields. Every string field starts as an empty string, so
 * a fresh object returns "" from those getters rather than null, unless a setter is later passed
 * null. The two maps, the favourite-id string and the lock object have getters and no setter in
 * this class. Because the type is Serializable, every value it holds when written, including the
 * map contents and the Object field, must itself be serializable or writing fails.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

public class LoginRegisterEntity implements Serializable {
    private String mobile = "";
    private String avatar = "";
    /**
     * Kept as a string like every identifier here, so two ids must be compared with equals, not
     * numerically; "007" and "7" count as different ids.
     */
    private String userId = "";
    private String examSchoolName = "";

    private String examMajorName = "";
    private String examTargetSchoolName = "";
    private String examTargetMajorName = "";

    private String departmentName = "";
    private String workTimeName = "";
    private String currentTime = "";

    private String teacherId = "";
    private String nickname = "";
    /**
     * Stored as text rather than a boolean, so a flag check means comparing strings; the empty
     * default equals no non-empty value, so an unset object fails an equals test against any
     * non-empty value.
     */
    private String isPerfect = "";

    private String examTime = "";
    private String hospitalName = "";
    /**
     * One string even though the name is plural, and the class neither splits nor validates it;
     * String.split on the empty default returns one empty element rather than an empty array, so a
     * caller counting parts gets 1, not 0.
     */
    private String paperIds = "";

    private String gender = "";
    /** The user's answers and notes by question id, the favourite questions' ids and the locks (identity switch). */
    private java.util.Map<Long, String> questionMap;
    /**
     * Like questionMap, this map has no default instance and starts null, so getQuestionNoteMap
     * returns null until something outside these accessors assigns the field.
     */
    private java.util.Map<Long, String> questionNoteMap;
    private String favoriteQuestionIds = "";
    /**
     * Typed as Object, so readers must cast to whatever type was stored; if the stored value is
     * not Serializable, serializing the whole entity throws NotSerializableException.
     */
    private Object userLockNew;

    /**
     * Returns the stored map itself, not a copy, so a put or remove through the result changes
     * this entity's map.
     */
    public java.util.Map<Long, String> getQuestionMap() {
        return questionMap;
    }

    public java.util.Map<Long, String> getQuestionNoteMap() {
        return questionNoteMap;
    }

    public String getFavoriteQuestionIds() {
        return favoriteQuestionIds;
    }

    public Object getUserLockNew() {
        return userLockNew;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getExamMajorName() {
        return examMajorName;
    }

    public String getExamSchoolName() {
        return examSchoolName;
    }

    public String getExamTargetMajorName() {
        return examTargetMajorName;
    }

    public String getExamTargetSchoolName() {
        return examTargetSchoolName;
    }

    public String getExamTime() {
        return examTime;
    }

    public String getGender() {
        return gender;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getIsPerfect() {
        return isPerfect;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPaperIds() {
        return paperIds;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getUserId() {
        return userId;
    }

    public String getWorkTimeName() {
        return workTimeName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setExamMajorName(String examMajorName) {
        this.examMajorName = examMajorName;
    }

    public void setExamSchoolName(String examSchoolName) {
        this.examSchoolName = examSchoolName;
    }

    public void setExamTargetMajorName(String examTargetMajorName) {
        this.examTargetMajorName = examTargetMajorName;
    }

    public void setExamTargetSchoolName(String examTargetSchoolName) {
        this.examTargetSchoolName = examTargetSchoolName;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setIsPerfect(String isPerfect) {
        this.isPerfect = isPerfect;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPaperIds(String paperIds) {
        this.paperIds = paperIds;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkTimeName(String workTimeName) {
        this.workTimeName = workTimeName;
    }
}
