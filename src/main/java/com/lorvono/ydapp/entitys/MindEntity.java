/*
 * Plain holder for one mind-map catalogue section: its id, name, parent section name and num, the
 * number of maps it holds. Each of the four fields has a getter and a setter and no other logic.
 */
package com.lorvono.ydapp.entitys;

/**
 * A section of the mind-map catalogue and how many maps it holds.
 */
public class MindEntity {
    private Long id;
    private String name;
    private String parentName;
    private int num;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public int getNum() {
        return num;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
