/*
 * Names the graphic post to delete by its integer graphic_id.
 */
package com.baijiayun.livecore.models.graphiclive;

import com.google.gson.annotations.SerializedName;

public class LPGraphicDeleteMessageModel {

    @SerializedName("graphic_id")
    public int graphicId;
}
