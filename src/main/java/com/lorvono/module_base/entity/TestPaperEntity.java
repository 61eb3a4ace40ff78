package com.lorvono.module_base.entity;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A paper of a paper collection (题单/专项/模考): its questions count, time allowed (answerTime, seconds),
 * score and whether the user has done it; examAnswerPatternList lists the answer patterns it offers.
 * In the paper-collection tree it is a leaf node under the ReelEntity nodes.
 */
public class TestPaperEntity extends BaseNode implements Serializable {
    private String id;
    private String paperCollectionId;
    private String name;
    private int type;
    private boolean isDone;
    private int questionNumber;
    private float score;
    private float userScore;
    /**
     * answerTime is in seconds and score is a float, so fractional marks are kept.
     */
    private int answerTime;
    private List<Map<String,Object>> examAnswerPatternList;
    private String imgUrl;
    // a group of papers (e.g. a teaching-reading section) lists its papers here
    private List<TestPaperEntity> paperList;

    public String getId() {
        return id;
    }

    public String getPaperCollectionId() {
        return paperCollectionId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isDone() {
        return isDone;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public float getScore() {
        return score;
    }

    public float getUserScore() {
        return userScore;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public List<Map<String,Object>> getExamAnswerPatternList() {
        return examAnswerPatternList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<TestPaperEntity> getPaperList() {
        return paperList;
    }

    /**
     * Returning null gives the node no children, which keeps it a leaf in the tree.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
