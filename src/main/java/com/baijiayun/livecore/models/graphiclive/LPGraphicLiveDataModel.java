package com.baijiayun.livecore.models.graphiclive;

import j5.c_2;

import java.util.List;

/**
 * One page of graphic live posts together with its page number.
 */
public class LPGraphicLiveDataModel {

    @c_2("list")
    public List<LPGraphicLiveContentModel> list;

    @c_2("page")
    public int page;
}
