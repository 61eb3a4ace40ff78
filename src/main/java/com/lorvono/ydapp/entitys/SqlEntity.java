package com.lorvono.ydapp.entitys;

import java.io.Serializable;

/**
 * Where the question-database updates are and the newest version of each app type.
 */
public class SqlEntity implements Serializable {
    private String url;
    /**
     * Each int is the newest version for one app type.
     */
    private int west;
    private int east;
    private int nursing;
    private int charterwest;
    private int pharmacist;

    public String getUrl() {
        return url;
    }

    public int getWest() {
        return west;
    }

    public int getEast() {
        return east;
    }

    public int getNursing() {
        return nursing;
    }

    public int getCharterwest() {
        return charterwest;
    }

    public int getPharmacist() {
        return pharmacist;
    }
}
