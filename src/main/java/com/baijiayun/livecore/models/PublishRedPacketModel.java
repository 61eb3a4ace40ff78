package com.baijiayun.livecore.models;

import j5.c_2;

/**
 * Result of publishing a red packet; status is an unchecked integer.
 */
public class PublishRedPacketModel {

    @c_2("package_id")
    public int packageId;
    public int status;
}
