package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the question-bank tree: a named group of paper collections (childList), shown displayRowNumber rows at a time; nodeType tells what it opens.
 */
public class ExamViewEntity implements Serializable {
    private String name;
    private int nodeType;
    private String paperCollectionId;
    private int displayRowNumber;
    /**
     * nodeType and paperCollectionId have no setters and come only from parsing. name,
     * displayRowNumber and childList can be set locally.
     */
    private List<ReelEntity> childList;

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

    public List<ReelEntity> getChildList() {
        return childList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayRowNumber(int displayRowNumber) {
        this.displayRowNumber = displayRowNumber;
    }

    public void setChildList(List<ReelEntity> childList) {
        this.childList = childList;
    }
}
