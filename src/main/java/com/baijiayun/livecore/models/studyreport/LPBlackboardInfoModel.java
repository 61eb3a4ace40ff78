package com.baijiayun.livecore.models.studyreport;

import j5.c_2;

/**
 * One blackboard image, with its name and link.
 */
public class LPBlackboardInfoModel {

    @c_2("name")
    public String name;

    @c_2("url")
    public String url;
}
