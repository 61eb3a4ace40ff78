/*
 * Carries one user's profile for display and editing: nickname, gender, mobile, avatar, and a sign
 * flag. It also holds the exam target (area, time, school, major), a work time, and a hospital and
 * department. It is a plain Serializable bean with no logic, so it can be passed between
 * components and filled field by field. Every field is a String that stays null until set. Access
 * works either directly through the public fields or through the matching getter and setter.
 */
package com.lorvono.ydapp.entitys;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {
    public String nickname;
    public String gender;
    public String mobile;
    public String avatar;
    /**
     * Held as a String rather than a boolean, so any check against it compares text and a missing
     * value is null.
     */
    public String isSign;

    /**
     * The exam area is kept only by name, while school, major, work time, target school, target
     * major, hospital and department each come as an id plus name pair.
     */
    public String  examAreaName;
    /**
     * Exam time is raw text with no date parsing here, so its format is whatever the source
     * supplied.
     */
    public String examTime;
    public String  examSchoolId;
    public String  examSchoolName;

    /**
     * Each id and name pair is stored independently, and no setter keeps them in step: changing an
     * id leaves the old name in place until setExamMajorName is called too.
     */
    public String  examMajorId;
    public String  examMajorName;
    public String workTimeId;
    public String workTimeName;
    /**
     * Target school and major sit beside the current school and major fields and are separate
     * values, not aliases of them.
     */
    public String  examTargetMajorId;
    public String  examTargetMajorName;
    public String  examTargetSchoolId;
    public String  examTargetSchoolName;
    /**
     * Hospital and department ids and names, again kept as separate strings with no check that the
     * department belongs to the hospital.
     */
    public String hospitalId;
    public String hospitalName;

    public String  departmentId;
    public String  departmentName;

    public String getAvatar() {
        return avatar;
    }

    public String getExamAreaName() {
        return examAreaName;
    }

    public String getExamSchoolId() {
        return examSchoolId;
    }

    public String getExamSchoolName() {
        return examSchoolName;
    }

    public String getExamMajorId() {
        return examMajorId;
    }

    public String getExamMajorName() {
        return examMajorName;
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

    public String getWorkTimeId() {
        return workTimeId;
    }

    public String getWorkTimeName() {
        return workTimeName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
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

    public String getIsSign() {
        return isSign;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExamAreaName(String examAreaName) {
        this.examAreaName = examAreaName;
    }

    public void setExamSchoolId(String examSchoolId) {
        this.examSchoolId = examSchoolId;
    }

    public void setExamSchoolName(String examSchoolName) {
        this.examSchoolName = examSchoolName;
    }

    public void setExamMajorId(String examMajorId) {
        this.examMajorId = examMajorId;
    }

    public void setExamMajorName(String examMajorName) {
        this.examMajorName = examMajorName;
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

    public void setWorkTimeId(String workTimeId) {
        this.workTimeId = workTimeId;
    }

    public void setWorkTimeName(String workTimeName) {
        this.workTimeName = workTimeName;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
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
     * Stores the given text as is; there is no validation of allowed values.
     */
    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
