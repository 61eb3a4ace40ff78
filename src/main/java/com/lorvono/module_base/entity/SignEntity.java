package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * The daily sign-in: days signed and the award.
 */
public class SignEntity implements Serializable {
    private int signCount;
    /**
     * The award is a double, so it may be a fraction.
     */
    private double award;

    public int getSignCount() {
        return signCount;
    }

    public double getAward() {
        return award;
    }
}
