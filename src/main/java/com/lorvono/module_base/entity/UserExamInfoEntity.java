/*
 * Stores a user's exam choices (area, major and English level, each as an id and a display name)
 * together with two float scores and option lists of the same type. Picker widgets read each
 * entry's label through getPickerViewText, which yields name alone. Nothing links an id to its
 * name or checks that a chosen id appears in the matching list, and each setter only overwrites
 * its own field.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.ArrayList;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * Serializable data holder that implements IPickerViewData so instances can be listed in a picker. The same
 * class serves as a single record, as a wrapper through userExam, and as list entries.
 */
public class UserExamInfoEntity implements Serializable, IPickerViewData {

    private String userId = "";
    private String id = "";
    private String examMajorId = "";
    private String name = "";
    private String examMajorName = "";
    private String examAreaId = "";
    private String examAreaName = "";
    private String englishLevelName = "";
    /**
     * Both scores are floats defaulting to 0, so an unset score reads as 0.0 and cannot be told
     * apart from a real zero.
     */
    private float englishScore;
    private float politicsScore;
    /**
     * Held apart from englishLevelName, so setting one leaves the other as it was.
     */
    private int englishLevel;
    /**
     * A nested record of the same type that stays null until setUserExam is called, so callers
     * reading through it need a null check.
     */
    private UserExamInfoEntity userExam;
    /**
     * The option lists use the concrete ArrayList type, so setters accept only ArrayList, and
     * getters hand back the stored list itself rather than a copy.
     */
    private ArrayList<UserExamInfoEntity> areaList;
    private ArrayList<UserExamInfoEntity> examMajorList;
    private ArrayList<UserExamInfoEntity> englishLevelList;

    public ArrayList<UserExamInfoEntity> getAreaList() {
        return areaList;
    }

    public int getEnglishLevel() {
        return englishLevel;
    }

    public ArrayList<UserExamInfoEntity> getEnglishLevelList() {
        return englishLevelList;
    }

    public String getEnglishLevelName() {
        return englishLevelName;
    }

    public float getEnglishScore() {
        return englishScore;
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

    public ArrayList<UserExamInfoEntity> getExamMajorList() {
        return examMajorList;
    }

    public String getExamMajorName() {
        return examMajorName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns name, not examAreaName or examMajorName, so a list entry shows in a picker only if
     * its name field was filled, and an unset name shows as empty text.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public float getPoliticsScore() {
        return politicsScore;
    }

    public UserExamInfoEntity getUserExam() {
        return userExam;
    }

    public String getUserId() {
        return userId;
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

    public void setEnglishLevelName(String englishLevelName) {
        this.englishLevelName = englishLevelName;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoliticsScore(float politicsScore) {
        this.politicsScore = politicsScore;
    }

    public void setUserExam(UserExamInfoEntity userExam) {
        this.userExam = userExam;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
