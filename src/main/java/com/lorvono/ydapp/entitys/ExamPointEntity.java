package com.lorvono.ydapp.entitys;

/**
 * An exam point of the question database.
 */
public class ExamPointEntity {
    /**
     * Nullable, so null means no id has been set.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
