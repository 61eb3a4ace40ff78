/*
 * One graphic live post: its text, its creation time kept as a string, its integer id, and the
 * img_url array as a list of image URLs.
 */
package com.baijiayun.livecore.models.graphiclive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPGraphicLiveContentModel {

    @SerializedName("content")
    public String content;

    @SerializedName("create_time")
    public String createTime;

    @SerializedName("graphic_id")
    public int graphicId;

    @SerializedName("img_url")
    public List<String> imageUrls;
}
