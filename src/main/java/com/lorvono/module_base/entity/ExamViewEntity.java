package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the question-bank tree (paper collection and its children); nodeType tells what it opens.
 */
public class ExamViewEntity implements Serializable {
    private String name;
    private int nodeType;
    private String paperCollectionId;
    private int displayRowNumber;
    private List<ExamViewEntity> childList;

    public String getName() {
        return name;
    }

    public int getNodeType() {
        return nodeType;
    }

    public String getPaperCollectionId() {
        return paperCollectionId;
    }

    public int getDisplayRowNumber() {
        return displayRowNumber;
    }

    public List<ExamViewEntity> getChildList() {
        return childList;
    }
}
