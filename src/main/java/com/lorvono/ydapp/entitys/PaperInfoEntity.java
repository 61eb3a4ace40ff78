package com.lorvono.ydapp.entitys;

import java.io.Serializable;

/**
 * A part of a paper (its name and the ids of its questions, comma-joined in question).
 */
public class PaperInfoEntity implements Serializable {
    private long id;
    private String name;
    private String title;
    private String question;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
