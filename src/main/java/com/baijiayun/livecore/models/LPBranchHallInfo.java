/*
 * Gson reads one branch room here: its id, title, background image, entry URL and integer display
 * order, each from its snake_case key.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPBranchHallInfo extends LPDataModel {

    @SerializedName("background_img")
    public String backgroundImg;

    @SerializedName("branch_room_id")
    public String branchRoomId;

    @SerializedName("branch_title")
    public String branchTitle;

    @SerializedName("display_order")
    public int displayOrder;

    @SerializedName("enter_url")
    public String enterUrl;
}
