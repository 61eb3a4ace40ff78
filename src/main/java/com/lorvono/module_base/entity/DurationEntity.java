/*
 * Holds a duration, an on/off flag for an entry point and a message, through plain getters and
 * setters with no checks; message starts null, and the others start at 0 and false.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

public class DurationEntity implements Serializable {

    private int duration;
    private boolean entryOpen;
    private String message;

    public int getDuration() {
        return duration;
    }

    public String getMessage() {
        return message;
    }

    public boolean isEntryOpen() {
        return entryOpen;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEntryOpen(boolean entryOpen) {
        this.entryOpen = entryOpen;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
