/*
 * Describes one subject in a report, with counts and scores held as strings, and nests further
 * subject entries through subjectList. The class only stores and returns values; it parses,
 * computes and checks nothing, so any accuracy or total shown is whatever was set.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class MockReportSubjectEntity implements Serializable {
    private String subjectId = "";
    private String num = "";
    private String info = "";
    /**
     * accuracy, correctNum, userScore and sumScore are numbers stored as text, so arithmetic needs
     * parsing first; Double.parseDouble on the "" default throws NumberFormatException, so an
     * unset field must be checked before parsing.
     */
    private String accuracy = "";
    private String correctNum = "";
    private String name = "";
    private String userScore = "";
    private String sumScore = "";
    /**
     * Null until set; entries are the same type, so the structure can nest to any depth and ends
     * wherever a subjectList is null.
     */
    private List<MockReportSubjectEntity> subjectList;

    public String getAccuracy() {
        return accuracy;
    }

    public String getCorrectNum() {
        return correctNum;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public List<MockReportSubjectEntity> getSubjectList() {
        return subjectList;
    }

    public String getSumScore() {
        return sumScore;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setCorrectNum(String correctNum) {
        this.correctNum = correctNum;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectList(List<MockReportSubjectEntity> subjectList) {
        this.subjectList = subjectList;
    }

    public void setSumScore(String sumScore) {
        this.sumScore = sumScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
