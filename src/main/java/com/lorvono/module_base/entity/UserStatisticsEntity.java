/*
 * Serializable holder of a user's answer counts and accuracy, which nests one more instance of
 * itself through userStatistics.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

public class UserStatisticsEntity implements Serializable {

    private int commentNum;
    private int correctNum;
    private int doneNum;
    private int errorNum;
    /**
     * Stored, not computed: with correctNum 8 and doneNum 10, accuracy stays whatever was last set
     * rather than becoming 0.8.
     */
    private float accuracy;
    /**
     * Null until set, and the outer instance's own counts stay zero unless they are set
     * separately.
     */
    private UserStatisticsEntity userStatistics;

    public float getAccuracy() {
        return accuracy;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public int getDoneNum() {
        return doneNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public UserStatisticsEntity getUserStatistics() {
        return userStatistics;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public void setDoneNum(int doneNum) {
        this.doneNum = doneNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public void setUserStatistics(UserStatisticsEntity userStatistics) {
        this.userStatistics = userStatistics;
    }
}
