/*
 * Gson reads a PK status payload here: the user number, the voted-for user number, begin time,
 * duration and a list of LPVoteUserModel voters.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPPKStatusModel extends LPDataModel {

    @SerializedName("user_number")
    public String number;

    @SerializedName("vote_user_number")
    public String voteUserNumber;

    /**
     * This field has no SerializedName, so Gson matches the key status by field name and converts
     * it to the enum.
     */
    public LPConstants.LPPKStatus status;

    @SerializedName("begin_time")
    public long beginTime;

    @SerializedName("user_list")
    public List<LPVoteUserModel> userList;

    public long duration;
}
