package com.baijiayun.livecore.models;

import j5.c_2;

/**
 * Turntable event; action and value are stored as received without checks.
 */
public class LPTurntableModel extends LPDataModel{
    @c_2("action")
    public String action;

    @c_2("value")
    public int value;
}
