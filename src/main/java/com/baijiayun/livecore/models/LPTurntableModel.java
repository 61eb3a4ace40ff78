/*
 * A turntable event with an action string and an integer value.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPTurntableModel extends LPDataModel{
    @SerializedName("action")
    public String action;

    @SerializedName("value")
    public int value;
}
