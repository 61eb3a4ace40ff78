package com.lorvono.ydapp.entitys;

/**
 * The shuffled question order of a section, kept so a random practice resumes in the same order.
 */
public class ExamUnOrderEntity {
    private Long id;
    private Long sectionId;
    /**
     * The shuffled order lives in this one string. Rewriting it changes the order a resumed
     * practice follows.
     */
    private String questionIds;

    public Long getId() {
        return id;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }
}
