package com.baijiayun.livecore.models.graphiclive;

import j5.c_2;

import java.util.List;

/**
 * One graphic live post; createTime stays a string, and imageUrls may be null.
 */
public class LPGraphicLiveContentModel {

    @c_2("content")
    public String content;

    @c_2("create_time")
    public String createTime;

    @c_2("graphic_id")
    public int graphicId;

    @c_2("img_url")
    public List<String> imageUrls;
}
