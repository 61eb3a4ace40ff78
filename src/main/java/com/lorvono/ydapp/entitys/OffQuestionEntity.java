package com.lorvono.ydapp.entitys;

/**
 * A question kept for offline practice.
 */
public class OffQuestionEntity {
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
