/*
 * Read-only bean pairing a note's text and time with the whole question it belongs to, rather than
 * just the question's id.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * A note the user wrote on a question.
 */
public class QuestionNoteEntity implements Serializable {
    private QuestionsEntity question;
    private String content;
    private long noteTime;

    public QuestionsEntity getQuestion() {
        return question;
    }

    public String getContent() {
        return content;
    }

    public long getNoteTime() {
        return noteTime;
    }
}
