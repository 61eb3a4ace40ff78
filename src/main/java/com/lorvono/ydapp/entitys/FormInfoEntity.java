/*
 * Holds a question-list group whose childForm entries are the same type, so a group and its lists
 * form one tree that is only read through getters. Being Serializable, the whole tree, children
 * included, serializes together.
 */
package com.lorvono.ydapp.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * A question list (题单) group and its child lists with their question ids.
 */
public class FormInfoEntity implements Serializable {
    private String id;
    private String formId;
    private String name;
    private int questionNum;
    private String questionIds;
    private List<FormInfoEntity> childForm;

    public String getId() {
        return id;
    }

    public String getFormId() {
        return formId;
    }

    public String getName() {
        return name;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public List<FormInfoEntity> getChildForm() {
        return childForm;
    }
}
