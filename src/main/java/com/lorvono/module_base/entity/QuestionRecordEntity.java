/*
 * Holds one user's stored answer to a question: chosen options, fill-in-blank entries, a free-text
 * answer with a list of images, a score and a correctness flag. Each of these is read and written
 * by a plain accessor with no checks. The lists are typed as the List interface, so Java
 * serialization of this class succeeds only when the lists put in are themselves serializable.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 问题记录实体
 */
public class QuestionRecordEntity implements Serializable {
    /**
     * id
     */
    private String id = "";
    /**
     * 用户选择题答案
     */
    private List<String> userChoiceAnswerList;
    /**
     * 用户填空答题
     */
    private List<String> userFillBlankAnswerList;
    /**
     * 用户主观答案
     */
    private String userSubjectiveAnswer;
    /**
     * 用户主观答案图片
     */
    private List<String> userSubjectiveImgAnswerList;
    /**
     * 分数
     */
    private float score;
    /**
     * 是否正确
     */
    private boolean correct;


    /**
     * Starts as "" rather than null, while the answer lists and the free-text answer start as null
     * until their setters run.
     */
    public String getId() {
        return id;
    }

    public float getScore() {
        return score;
    }

    /**
     * Returns the stored list itself, so the caller's edits change this record.
     */
    public List<String> getUserChoiceAnswerList() {
        return userChoiceAnswerList;
    }

    public List<String> getUserFillBlankAnswerList() {
        return userFillBlankAnswerList;
    }

    public String getUserSubjectiveAnswer() {
        return userSubjectiveAnswer;
    }

    public List<String> getUserSubjectiveImgAnswerList() {
        return userSubjectiveImgAnswerList;
    }

    /**
     * Defaults to false, and score to 0, until set.
     */
    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setUserChoiceAnswerList(List<String> userChoiceAnswerList) {
        this.userChoiceAnswerList = userChoiceAnswerList;
    }

    public void setUserFillBlankAnswerList(List<String> userFillBlankAnswerList) {
        this.userFillBlankAnswerList = userFillBlankAnswerList;
    }

    public void setUserSubjectiveAnswer(String userSubjectiveAnswer) {
        this.userSubjectiveAnswer = userSubjectiveAnswer;
    }

    public void setUserSubjectiveImgAnswerList(List<String> userSubjectiveImgAnswerList) {
        this.userSubjectiveImgAnswerList = userSubjectiveImgAnswerList;
    }
}
