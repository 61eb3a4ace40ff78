package com.lorvono.ydapp.entitys;

import java.io.Serializable;

/**
 * A tab of the question bank (type: its module, isHot "1" when marked hot).
 */
public class TiKuClassifyEntity implements Serializable {
    private String name;
    private String type;
    /**
     * A string flag, so compare it with "1", not with a number.
     */
    private String isHot;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIsHot() {
        return isHot;
    }
}
