/*
 * Holds one exam report result as a mutable bean whose getters and setters read and write fields
 * directly, with no checks or conversions. The three statistics lists hold each row as a Map of
 * String to String, so every value, numeric or not, arrives as text and callers pick values out by
 * key. Strings default to empty, the long and ints to 0, the booleans to false, and the lists and
 * the report object to null.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PaperExamReportEntity implements Serializable {
    private String paperName = "";
    /**
     * A long with no unit or epoch enforced here. The getter returns exactly what was set, or 0
     * when nothing was set.
     */
    private long commitTime;
    private String averageScore = "";
    private String userScore = "";
    private String totalScore = "";
    private String accuracy = "";
    /**
     * Each map is one row, and this class does not fix the key set. A missing key makes Map.get
     * return null rather than fail.
     */
    private List<Map<String, String>> subjectStatisticsList;
    private List<Map<String, String>> subjectStatisticsRateList;
    private List<Map<String, String>> questionTypeStatisticsRateList;
    private int useTime;
    /**
     * existReport and existRank both default to false, so an object built without these values
     * reports neither as present.
     */
    private boolean existReport;
    private boolean existRank;
    /**
     * Null until set; check it before reading nested report data.
     */
    private ReportEntity report;
    private int type;
    private List<ReportRecommendEntity> activityList;

    public String getAccuracy() {
        return accuracy;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<ReportRecommendEntity> getActivityList() {
        return activityList;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public long getCommitTime() {
        return commitTime;
    }

    public String getPaperName() {
        return paperName;
    }

    public List<Map<String, String>> getQuestionTypeStatisticsRateList() {
        return questionTypeStatisticsRateList;
    }

    public ReportEntity getReport() {
        return report;
    }

    public List<Map<String, String>> getSubjectStatisticsList() {
        return subjectStatisticsList;
    }

    public List<Map<String, String>> getSubjectStatisticsRateList() {
        return subjectStatisticsRateList;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public int getType() {
        return type;
    }

    public int getUseTime() {
        return useTime;
    }

    public String getUserScore() {
        return userScore;
    }

    public boolean isExistRank() {
        return existRank;
    }

    public boolean isExistReport() {
        return existReport;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setActivityList(List<ReportRecommendEntity> activityList) {
        this.activityList = activityList;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public void setCommitTime(long commitTime) {
        this.commitTime = commitTime;
    }

    public void setExistRank(boolean existRank) {
        this.existRank = existRank;
    }

    public void setExistReport(boolean existReport) {
        this.existReport = existReport;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    /**
     * Keeps the passed list by reference, so later changes to that list are seen through the
     * getter.
     */
    public void setQuestionTypeStatisticsRateList(List<Map<String, String>> questionTypeStatisticsRateList) {
        this.questionTypeStatisticsRateList = questionTypeStatisticsRateList;
    }

    public void setReport(ReportEntity report) {
        this.report = report;
    }

    public void setSubjectStatisticsList(List<Map<String, String>> subjectStatisticsList) {
        this.subjectStatisticsList = subjectStatisticsList;
    }

    public void setSubjectStatisticsRateList(List<Map<String, String>> subjectStatisticsRateList) {
        this.subjectStatisticsRateList = subjectStatisticsRateList;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
