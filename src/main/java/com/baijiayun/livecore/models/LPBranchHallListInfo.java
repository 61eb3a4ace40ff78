/*
 * Groups branch rooms under one label; the JSON list array becomes LPBranchHallInfo entries.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPBranchHallListInfo extends LPDataModel {

    @SerializedName("label_name")
    public String labelName;

    @SerializedName("list")
    public List<LPBranchHallInfo> list;
}
