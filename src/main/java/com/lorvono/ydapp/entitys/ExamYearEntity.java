package com.lorvono.ydapp.entitys;

import java.util.List;

/**
 * A past-exam year (or one of its papers) with its question ids and how many of them the user has done;
 * childSections holds a year's papers.
 */
public class ExamYearEntity {
    private Long id;
    private String year;
    private String flag;
    private String questionIds;
    private int num;
    private int userNum;
    private List<ExamYearEntity> childSections;

    public Long getId() {
        return id;
    }

    public String getYear() {
        return year;
    }

    public String getFlag() {
        return flag;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public int getNum() {
        return num;
    }

    public int getUserNum() {
        return userNum;
    }

    public List<ExamYearEntity> getChildSections() {
        return childSections;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public void setChildSections(List<ExamYearEntity> childSections) {
        this.childSections = childSections;
    }
}
