package com.baijiayun.livecore.models;

import j5.c_2;

/**
 * One branch hall entry; displayOrder is kept as given and is not applied here.
 */
public class LPBranchHallInfo extends LPDataModel {

    @c_2("background_img")
    public String backgroundImg;

    @c_2("branch_room_id")
    public String branchRoomId;

    @c_2("branch_title")
    public String branchTitle;

    @c_2("display_order")
    public int displayOrder;

    @c_2("enter_url")
    public String enterUrl;
}
