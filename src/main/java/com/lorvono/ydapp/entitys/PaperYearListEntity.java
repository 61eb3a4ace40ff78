package com.lorvono.ydapp.entitys;

/**
 * A past paper in the list of past papers.
 */
public class PaperYearListEntity {
    /**
     * Nullable, so null means no id has been set.
     */
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
