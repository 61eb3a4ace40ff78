/*
 * Holds mock-exam ranking results: the user's position overall, within the exam major and within
 * the exam school, each next to a total, plus the paper name, score and time. The three lists hold
 * entries of this same type, so one class describes both the result and each row, and a row's own
 * lists stay null unless set. Values are stored and returned unchanged; nothing here computes a
 * ranking.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class MockRankEntity implements Serializable {
    private String avatar = "";
    private String paperName = "";
    /**
     * Rankings and totals are plain ints that start at 0 and accept any value, with no check that
     * a ranking lies between 1 and its total, so 0 may mean either never set or an actual zero.
     */
    private int examMajorRanking;
    private int examMajorTotal;
    private int examSchoolRanking;
    private int examSchoolTotal;
    private String nickname = "";
    private int ranking;
    private int total;
    /**
     * An int with no unit stated in the class; callers decide how to interpret and format it.
     */
    private int useTime;
    /**
     * The only floating-point field, so a score such as 87.5 keeps its fraction, unlike the int
     * ranking and total fields.
     */
    private double userScore;
    /**
     * All three lists start null rather than empty, so iterating getTotalList() on an object whose
     * list was never set throws NullPointerException.
     */
    private List<MockRankEntity> totalList;
    private List<MockRankEntity> examMajorList;
    private List<MockRankEntity> examSchoolList;

    public String getAvatar() {
        return avatar;
    }

    public List<MockRankEntity> getExamMajorList() {
        return examMajorList;
    }

    public int getExamMajorRanking() {
        return examMajorRanking;
    }

    public int getExamMajorTotal() {
        return examMajorTotal;
    }

    public List<MockRankEntity> getExamSchoolList() {
        return examSchoolList;
    }

    public int getExamSchoolRanking() {
        return examSchoolRanking;
    }

    public int getExamSchoolTotal() {
        return examSchoolTotal;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getRanking() {
        return ranking;
    }

    public int getTotal() {
        return total;
    }

    public List<MockRankEntity> getTotalList() {
        return totalList;
    }

    public int getUseTime() {
        return useTime;
    }

    public double getUserScore() {
        return userScore;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExamMajorList(List<MockRankEntity> examMajorList) {
        this.examMajorList = examMajorList;
    }

    public void setExamMajorRanking(int examMajorRanking) {
        this.examMajorRanking = examMajorRanking;
    }

    public void setExamMajorTotal(int examMajorTotal) {
        this.examMajorTotal = examMajorTotal;
    }

    public void setExamSchoolList(List<MockRankEntity> examSchoolList) {
        this.examSchoolList = examSchoolList;
    }

    public void setExamSchoolRanking(int examSchoolRanking) {
        this.examSchoolRanking = examSchoolRanking;
    }

    public void setExamSchoolTotal(int examSchoolTotal) {
        this.examSchoolTotal = examSchoolTotal;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalList(List<MockRankEntity> totalList) {
        this.totalList = totalList;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }
}
