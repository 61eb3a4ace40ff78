package com.baijiayun.livecore.models.graphiclive;

import j5.c_2;

/**
 * Host display settings and a status flag for graphic live.
 */
public class LPGraphicLiveConfigModel {

    @c_2("host_avatar_url")
    public String hostAvatarUrl;

    @c_2("host_nickname")
    public String hostNickname;

    @c_2("status")
    public int status;
}
