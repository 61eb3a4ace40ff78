/*
 * Holds a report's headline, analysis, accuracy and scores. It nests further reports of the same
 * class through childList, subjectReportList and totalReport, so reports form a tree. Accuracy and
 * both scores are strings set as given, while the counts are ints; nothing here computes one from
 * another.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 报告
 */
public class ReportEntity implements Serializable {
    /**
     * 准确度
     */
    private String accuracy = "";
    /**
     * 分析
     */
    private String analysis = "";
    /**
     * 标题
     */
    private String headline = "";
    /**
     * 子报告列表
     */
    private List<ReportEntity> childList;
    /**
     * 题目数量
     */
    private int questionNum;
    /**
     * 正确数量
     */
    private int correctNum;
    /**
     * 用户分数
     */
    private String userScore = "";
    /**
     * 总分
     */
    private String totalScore = "";

    /**
     * Null until set and separate from childList, so one report can hold both lists at once.
     */
    private List<ReportEntity> subjectReportList;

    /**
     * A single nested report, null until set; serializing the outer report writes it and its own
     * children too.
     */
    private ReportEntity totalReport;

    /**
     * Not derived from correctNum and questionNum: 8 correct of 10 does not yield "80%" here
     * unless it was set that way. Starts as "".
     */
    public String getAccuracy() {
        return accuracy;
    }

    public String getAnalysis() {
        return analysis;
    }

    public List<ReportEntity> getChildList() {
        return childList;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public String getHeadline() {
        return headline;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public List<ReportEntity> getSubjectReportList() {
        return subjectReportList;
    }

    public ReportEntity getTotalReport() {
        return totalReport;
    }

    /**
     * Both score strings start as "", so an unset score reads "" and cannot be parsed as a number.
     */
    public String getTotalScore() {
        return totalScore;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setChildList(List<ReportEntity> childList) {
        this.childList = childList;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setSubjectReportList(List<ReportEntity> subjectReportList) {
        this.subjectReportList = subjectReportList;
    }

    public void setTotalReport(ReportEntity totalReport) {
        this.totalReport = totalReport;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
