/*
 * Serializable record for one applied school and major, with its area, chances and score fields.
 * It also holds a list of further records of the same type, so the type can nest.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 报考院校
 */
public class ApplyExamInfoEntity implements Serializable {
    /**
     * Every text field defaults to an empty string, so an object built without setters still
     * returns non-null values for them.
     */
    private String schoolName = "";
    private String examMajorName = "";
    private String examAreaName = "";
    private String chances = "";
    /**
     * Scores, including the minimum, are kept as strings, so arithmetic or comparison needs
     * parsing that copes with the empty default.
     */
    private String sumScore = "";
    private String minScore = "";
    private String englishScore = "";
    private String politicsScore = "";
    private String paperScore = "";
    /**
     * Unlike the strings, this list starts null and stays null unless setApplyExamList is called,
     * so callers must check it before iterating.
     */
    private List<ApplyExamInfoEntity> applyExamList;

    /**
     * Returns the stored list itself, so changes made through it are visible in this object.
     */
    public List<ApplyExamInfoEntity> getApplyExamList() {
        return applyExamList;
    }

    public String getChances() {
        return chances;
    }

    public String getEnglishScore() {
        return englishScore;
    }

    public String getExamAreaName() {
        return examAreaName;
    }

    public String getExamMajorName() {
        return examMajorName;
    }

    public String getMinScore() {
        return minScore;
    }

    public String getPaperScore() {
        return paperScore;
    }

    public String getPoliticsScore() {
        return politicsScore;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSumScore() {
        return sumScore;
    }

    public void setApplyExamList(List<ApplyExamInfoEntity> applyExamList) {
        this.applyExamList = applyExamList;
    }

    public void setChances(String chances) {
        this.chances = chances;
    }

    public void setEnglishScore(String englishScore) {
        this.englishScore = englishScore;
    }

    public void setExamAreaName(String examAreaName) {
        this.examAreaName = examAreaName;
    }

    public void setExamMajorName(String examMajorName) {
        this.examMajorName = examMajorName;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    public void setPaperScore(String paperScore) {
        this.paperScore = paperScore;
    }

    public void setPoliticsScore(String politicsScore) {
        this.politicsScore = politicsScore;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSumScore(String sumScore) {
        this.sumScore = sumScore;
    }
}
