package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

import j5.c_2;

import java.util.List;

/**
 * State of a PK vote. status and duration have no annotation key and are set by code rather than
 * read from input.
 */
public class LPPKStatusModel extends LPDataModel {

    @c_2("user_number")
    public String number;

    @c_2("vote_user_number")
    public String voteUserNumber;

    public LPConstants.LPPKStatus status;

    @c_2("begin_time")
    public long beginTime;

    @c_2("user_list")
    public List<LPVoteUserModel> userList;

    public long duration;
}
