/*
 * Holds three strings naming a mock examination paper: its collection id, its paper id and its
 * version, each read and written through a plain getter and setter. All three start null and are
 * stored without checks, so callers must handle null.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

public class ExamConfigEntity implements Serializable {

    private String mockExaminationPaperCollectionId;
    private String mockExaminationPaperId;
    /**
     * Kept as a String, so any ordering or comparison of versions is left to the caller.
     */
    private String mockExaminationPaperVersion;

    public String getMockExaminationPaperCollectionId() {
        return mockExaminationPaperCollectionId;
    }

    public String getMockExaminationPaperId() {
        return mockExaminationPaperId;
    }

    public String getMockExaminationPaperVersion() {
        return mockExaminationPaperVersion;
    }

    public void setMockExaminationPaperCollectionId(String mockExaminationPaperCollectionId) {
        this.mockExaminationPaperCollectionId = mockExaminationPaperCollectionId;
    }

    public void setMockExaminationPaperId(String mockExaminationPaperId) {
        this.mockExaminationPaperId = mockExaminationPaperId;
    }

    public void setMockExaminationPaperVersion(String mockExaminationPaperVersion) {
        this.mockExaminationPaperVersion = mockExaminationPaperVersion;
    }
}
