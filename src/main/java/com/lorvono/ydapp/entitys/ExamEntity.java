/*
 * Records one question's result in a paper. It holds the user's answer and media links, whether it
 * was right, and the counts of all users and of this user. Only the counts and the position have
 * setters, and every other field is read-only through this class.
 */
package com.lorvono.ydapp.entitys;

import java.io.Serializable;

/**
 * A question's result in a paper: the user's answer, whether it was right, and the counts of all users
 * and of this user.
 */
public class ExamEntity implements Serializable {
    private long id;
    private String analyzeSectionId;
    private String userAnswer;
    private String imgUrl;
    private String videoUrl;
    private String videoImg;
    /**
     * An int rather than a boolean. This class doesn't say which values mean right or wrong.
     */
    private int correct;
    private int commentNum;
    private int favoriteNum;
    private int examPosition;
    /**
     * The counts across all users. For example, errorNum 30 of doNum 120 gives an error share of a
     * quarter. doNum is 0 by default, so a divide needs a guard.
     */
    private int doNum;
    private int errorNum;
    /**
     * The same pair of counts, but for the current user alone.
     */
    private int personDoNum;
    private int personErrorNum;

    public long getId() {
        return id;
    }

    public String getAnalyzeSectionId() {
        return analyzeSectionId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public int getCorrect() {
        return correct;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public int getExamPosition() {
        return examPosition;
    }

    public int getDoNum() {
        return doNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public int getPersonDoNum() {
        return personDoNum;
    }

    public int getPersonErrorNum() {
        return personErrorNum;
    }

    /**
     * Only these six count and position fields can be changed after the object is built. The id,
     * the answer, the media links and the correct flag can't be changed through this class's
     * methods.
     */
    public void setPersonDoNum(int personDoNum) {
        this.personDoNum = personDoNum;
    }

    public void setPersonErrorNum(int personErrorNum) {
        this.personErrorNum = personErrorNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setExamPosition(int examPosition) {
        this.examPosition = examPosition;
    }

    public void setDoNum(int doNum) {
        this.doNum = doNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }
}
