/*
 * Bean for one question label in which only the name and the count can be changed after creation;
 * id and questionId have getters only.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * A label users put on a question, with how many did.
 */
public class QuestionLabelEntity implements Serializable {
    private String id;
    private String questionId;
    private String name;
    /**
     * The count is a plain int with no bounds check, and setCount overwrites it.
     */
    private int count;

    public String getId() {
        return id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }
}
