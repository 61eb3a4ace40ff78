/*
 * Gson reads the graphic live settings here: the host avatar URL, the host nickname and an integer
 * status.
 */
package com.baijiayun.livecore.models.graphiclive;

import com.google.gson.annotations.SerializedName;

public class LPGraphicLiveConfigModel {

    @SerializedName("host_avatar_url")
    public String hostAvatarUrl;

    @SerializedName("host_nickname")
    public String hostNickname;

    @SerializedName("status")
    public int status;
}
