/*
 * Holds one section of a paper: its id, the id of the paper that owns it, its name, title and
 * text, and the list of ExamEntity items under it. Each accessor reads or writes its field
 * directly.
 */
package com.lorvono.module_base.entity;

import com.lorvono.ydapp.entitys.ExamEntity;
import java.io.Serializable;
import java.util.List;

public class PaperMiddleEntity implements Serializable {
    private String id = "";
    private String paperId = "";
    private String name = "";
    private String title = "";
    private String question = "";
    /**
     * 大题目的小题
     */
    private List<ExamEntity> questionList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Returns null, not an empty list, when no list was set; otherwise it returns the same list
     * instance that was stored.
     */
    public List<ExamEntity> getQuestionList() {
        return questionList;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionList(List<ExamEntity> questionList) {
        this.questionList = questionList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
