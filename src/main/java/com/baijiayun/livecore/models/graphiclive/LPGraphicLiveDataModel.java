/*
 * One page of graphic live posts: the list array plus its integer page number.
 */
package com.baijiayun.livecore.models.graphiclive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPGraphicLiveDataModel {

    @SerializedName("list")
    public List<LPGraphicLiveContentModel> list;

    @SerializedName("page")
    public int page;
}
