package com.baijiayun.livecore.models.graphiclive;

import j5.c_2;

/**
 * Identifies the graphic post to delete by its graphic id.
 */
public class LPGraphicDeleteMessageModel {

    @c_2("graphic_id")
    public int graphicId;
}
