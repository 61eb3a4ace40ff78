/*
 * Serializable holder for a user's profile: nickname, mobile, avatar, gender and exam time, plus
 * paired id and name fields for exam school, exam major, target school, target major, hospital,
 * department and work time. Each pair is two independent strings, and no setter updates the
 * partner field, so callers must keep an id and its name in step. All nineteen fields default to
 * "", and the class has no logic beyond getters and setters.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {

    private String examMajorName = "";
    /**
     * Gender is free text, and nothing here limits it to a set of values.
     */
    private String gender = "";
    private String nickname = "";
    private String mobile = "";
    private String avatar = "";
    /**
     * examTime is kept as a string and never parsed, so its format is whatever the setter was
     * given.
     */
    private String examTime = "";
    private String examSchoolName = "";
    private String hospitalName = "";
    private String departmentName = "";
    private String workTimeName = "";
    private String examTargetMajorName = "";
    private String examTargetSchoolName = "";
    /**
     * These are the id halves of the pairs. For example, after setExamSchoolId with a new id,
     * getExamSchoolName still returns the name stored for the old one.
     */
    private String examSchoolId = "";
    private String examMajorId = "";
    private String examTargetSchoolId = "";
    private String examTargetMajorId = "";
    private String hospitalId = "";
    private String departmentId = "";
    private String workTimeId = "";

    public String getAvatar() {
        return avatar;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getExamMajorId() {
        return examMajorId;
    }

    public String getExamMajorName() {
        return examMajorName;
    }

    public String getExamSchoolId() {
        return examSchoolId;
    }

    public String getExamSchoolName() {
        return examSchoolName;
    }

    public String getExamTargetMajorId() {
        return examTargetMajorId;
    }

    public String getExamTargetMajorName() {
        return examTargetMajorName;
    }

    public String getExamTargetSchoolId() {
        return examTargetSchoolId;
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

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getWorkTimeId() {
        return workTimeId;
    }

    public String getWorkTimeName() {
        return workTimeName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Changes only the id, so examMajorName must be set too, or the displayed major and the stored
     * id disagree.
     */
    public void setExamMajorId(String examMajorId) {
        this.examMajorId = examMajorId;
    }

    public void setExamMajorName(String examMajorName) {
        this.examMajorName = examMajorName;
    }

    public void setExamSchoolId(String examSchoolId) {
        this.examSchoolId = examSchoolId;
    }

    public void setExamSchoolName(String examSchoolName) {
        this.examSchoolName = examSchoolName;
    }

    public void setExamTargetMajorId(String examTargetMajorId) {
        this.examTargetMajorId = examTargetMajorId;
    }

    public void setExamTargetMajorName(String examTargetMajorName) {
        this.examTargetMajorName = examTargetMajorName;
    }

    public void setExamTargetSchoolId(String examTargetSchoolId) {
        this.examTargetSchoolId = examTargetSchoolId;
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

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Stored exactly as given, since no formatting or validation happens here.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setWorkTimeId(String workTimeId) {
        this.workTimeId = workTimeId;
    }

    public void setWorkTimeName(String workTimeName) {
        this.workTimeName = workTimeName;
    }
}
