/*
 * Holds one paper's id, name and question list as a plain bean whose three fields can all be read
 * and replaced, so a caller can build or regroup an answer-sheet group after parsing.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A paper with its questions (one group of the answer sheet).
 */
public class PaperQuestionEntity implements Serializable {
    private String id;
    private String name;
    /**
     * The list is stored and returned as given; setQuestionList replaces the reference rather than
     * adding to the existing list.
     */
    private List<QuestionsEntity> questionList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<QuestionsEntity> getQuestionList() {
        return questionList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionList(List<QuestionsEntity> questionList) {
        this.questionList = questionList;
    }
}
