/*
 * Holds per-question user data: a note, a favorite flag and a comment count, each read and written
 * directly by its accessor.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * 题目业务信息
 */
public class QuestionBusinessEntity implements Serializable {
    /**
     * Unlike the other string fields in these entities, note has no empty-string default, so
     * getNote returns null when it was never set.
     */
    private String note;
    private boolean favorite;
    private int commentNum;

    public int getCommentNum() {
        return commentNum;
    }

    public String getNote() {
        return note;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
