/*
 * One blackboard image in a study report: its name and URL.
 */
package com.baijiayun.livecore.models.studyreport;

import com.google.gson.annotations.SerializedName;

public class LPBlackboardInfoModel {

    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public String url;
}
