package com.lorvono.module_base.entity;

import java.util.List;

/**
 * The user's data the server keeps (getUserData): answer records, favorites and notes. Each list
 * item is of this same type and carries one question's entry.
 */
public class UserDataEntity {
    /**
     * Unlike most entities here, this class is not Serializable, so it cannot be put into an
     * Intent as a Serializable extra.
     */
    private List<UserDataEntity> questionRecordDtoList;
    private List<UserDataEntity> userFavoriteDtoList;
    private List<UserDataEntity> userNoteDtoList;

    /**
     * These fields are filled on list items. The three list fields stay null on items, and the
     * item fields stay unset on the top level.
     */
    private String questionId;
    /** The answer record as JSON (QuestionRecordEntity). */
    private String record;
    private boolean correct;
    private String content;
    /**
     * noteTime is text here, but createTime is a number.
     */
    private String noteTime;
    private long createTime;

    public List<UserDataEntity> getQuestionRecordDtoList() {
        return questionRecordDtoList;
    }

    public List<UserDataEntity> getUserFavoriteDtoList() {
        return userFavoriteDtoList;
    }

    public List<UserDataEntity> getUserNoteDtoList() {
        return userNoteDtoList;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getRecord() {
        return record;
    }

    public boolean isCorrect() {
        return correct;
    }

    public String getContent() {
        return content;
    }

    public String getNoteTime() {
        return noteTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}
