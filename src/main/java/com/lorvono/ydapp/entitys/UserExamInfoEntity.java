/*
 * Holds one user's exam profile (area, major, politics score, English level and score) and, in the
 * same type, the option lists those values are picked from. Each list holds entries of this same
 * class, and a nested userExam can carry a saved profile alongside the lists. Implementing
 * IPickerViewData lets any entry be shown in a picker by its name field. Serializable lets
 * instances be passed whole between components. Every field is public and also has a plain getter
 * and setter, so reads and writes can go through either.
 */
package com.lorvono.ydapp.entitys;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;

public class UserExamInfoEntity implements Serializable, IPickerViewData {
    public String id;
    public String userId;

    public String examAreaId;
    public String examAreaName;

    public String  examMajorId;
    public String  examMajorName;
    public String  name;

    /**
     * Score stored as a float, so fractional values are kept; unset means 0.0.
     */
    public float politicsScore;

    /**
     * Numeric level code; englishLevelName carries its display text, and the two are set
     * independently with no check that they match.
     */
    public int englishLevel;
    public String englishLevelName;
    public float englishScore;

    /**
     * Option lists built from this same class, so their entries fill id and name and leave the
     * score fields at their defaults.
     */
    public ArrayList<UserExamInfoEntity> areaList;
    public ArrayList<UserExamInfoEntity> examMajorList;
    public ArrayList<UserExamInfoEntity> englishLevelList;

    /**
     * Nested record of the same type, so one response object can carry both the option lists and
     * the user's current choice.
     */
    public UserExamInfoEntity userExam;

    public String getId() {
        return id;
    }

    public ArrayList<UserExamInfoEntity> getAreaList() {
        return areaList;
    }

    public int getEnglishLevel() {
        return englishLevel;
    }

    public ArrayList<UserExamInfoEntity> getEnglishLevelList() {
        return englishLevelList;
    }

    public float getEnglishScore() {
        return englishScore;
    }

    public ArrayList<UserExamInfoEntity> getExamMajorList() {
        return examMajorList;
    }

    public float getPoliticsScore() {
        return politicsScore;
    }

    public String getEnglishLevelName() {
        return englishLevelName;
    }

    public String getExamAreaId() {
        return examAreaId;
    }

    public String getExamAreaName() {
        return examAreaName;
    }

    public String getExamMajorId() {
        return examMajorId;
    }

    public String getExamMajorName() {
        return examMajorName;
    }

    public String getName() {
        return name;
    }

    public UserExamInfoEntity getUserExam() {
        return userExam;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAreaList(ArrayList<UserExamInfoEntity> areaList) {
        this.areaList = areaList;
    }

    public void setEnglishLevel(int englishLevel) {
        this.englishLevel = englishLevel;
    }

    public void setEnglishLevelList(ArrayList<UserExamInfoEntity> englishLevelList) {
        this.englishLevelList = englishLevelList;
    }

    public void setEnglishScore(float englishScore) {
        this.englishScore = englishScore;
    }

    public void setExamAreaId(String examAreaId) {
        this.examAreaId = examAreaId;
    }

    public void setExamAreaName(String examAreaName) {
        this.examAreaName = examAreaName;
    }

    public void setExamMajorId(String examMajorId) {
        this.examMajorId = examMajorId;
    }

    public void setExamMajorList(ArrayList<UserExamInfoEntity> examMajorList) {
        this.examMajorList = examMajorList;
    }

    public void setExamMajorName(String examMajorName) {
        this.examMajorName = examMajorName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoliticsScore(float politicsScore) {
        this.politicsScore = politicsScore;
    }

    public void setEnglishLevelName(String englishLevelName) {
        this.englishLevelName = englishLevelName;
    }

    public void setUserExam(UserExamInfoEntity userExam) {
        this.userExam = userExam;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
