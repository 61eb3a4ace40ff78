package com.baijiayun.livecore.models;

import j5.c_2;

import java.util.List;

/**
 * Named group of branch halls; list may be null when absent.
 */
public class LPBranchHallListInfo extends LPDataModel {

    @c_2("label_name")
    public String labelName;

    @c_2("list")
    public List<LPBranchHallInfo> list;
}
