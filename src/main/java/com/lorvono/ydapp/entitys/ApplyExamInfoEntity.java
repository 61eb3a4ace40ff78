/*
 * Serializable holder for one school and major pairing in an exam application: school, major and
 * exam area names with their ids, the number of places, a rank, and a set of score values. All of
 * these are Strings, so nothing here checks that scores or counts are numeric. The applyExamList
 * field holds more objects of this same class, so one instance can carry a list of nested entries,
 * each with its own fields.
 */
package com.lorvono.ydapp.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are public and each has a getter and setter pair that only stores and returns values, so
 * both access styles see the same data.
 */
public class ApplyExamInfoEntity implements Serializable {

    /**
     * 院校名称
     */
    public String schoolName;
    /**
     * 学校选择的专业名称
     */
    public String examMajorName;
    /**
     * 学校对应的专业id
     */
    public String examMajorId;
    /**
     * 学校选择的考试地区
     */
    public String examAreaName;
    /**
     * 学校选择的考试地区对应id
     */
    public String examAreaId;
    /**
     * 学校专业的招生人数
     */
    public String chances;
    /**
     * 学校专业对完成位次
     */
    public String rank;
    /**
     * 学校专业对完成分数
     */
    public String userScore;
    /**
     * 学校此专业的总分
     */
    public String sumScore;
    /**
     * 专业课的英语分数
     */
    public String englishScore;
    /**
     * 专业课政治分数
     */
    public String politicsScore;
    /**
     * 专业课对分数
     */
    public String paperScore;
    /**
     * 最低分数
     */
    public String minScore;
    /**
     * 专业课列表
     */
    public List<ApplyExamInfoEntity> applyExamList;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getExamMajorName() {
        return examMajorName;
    }

    public void setExamMajorName(String examMajorName) {
        this.examMajorName = examMajorName;
    }

    public String getExamMajorId() {
        return examMajorId;
    }

    public void setExamMajorId(String examMajorId) {
        this.examMajorId = examMajorId;
    }

    public String getExamAreaName() {
        return examAreaName;
    }

    public void setExamAreaName(String examAreaName) {
        this.examAreaName = examAreaName;
    }

    public String getExamAreaId() {
        return examAreaId;
    }

    public void setExamAreaId(String examAreaId) {
        this.examAreaId = examAreaId;
    }

    /**
     * The number of places is a String, so arithmetic or comparison on it needs parsing, and an
     * empty or null value must be handled by the caller.
     */
    public String getChances() {
        return chances;
    }

    public void setChances(String chances) {
        this.chances = chances;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * The user score, total, English, politics, paper and minimum scores are all Strings. For
     * example, comparing "95" with "100" as text puts "95" last, so parse them before comparing.
     */
    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getSumScore() {
        return sumScore;
    }

    public void setSumScore(String sumScore) {
        this.sumScore = sumScore;
    }

    public String getEnglishScore() {
        return englishScore;
    }

    public void setEnglishScore(String englishScore) {
        this.englishScore = englishScore;
    }

    public String getPoliticsScore() {
        return politicsScore;
    }

    public void setPoliticsScore(String politicsScore) {
        this.politicsScore = politicsScore;
    }

    public String getPaperScore() {
        return paperScore;
    }

    public void setPaperScore(String paperScore) {
        this.paperScore = paperScore;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    /**
     * Returns the stored list reference itself, so adding or removing items through it changes
     * this entity's list. It is null until something sets it.
     */
    public List<ApplyExamInfoEntity> getApplyExamList() {
        return applyExamList;
    }

    /**
     * Stores the given list reference as is, null included. Nested entries may in turn carry their
     * own applyExamList.
     */
    public void setApplyExamList(List<ApplyExamInfoEntity> applyExamList) {
        this.applyExamList = applyExamList;
    }
}
