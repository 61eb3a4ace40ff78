package com.baijiayun.livecore.models;

import j5.c_2;

/**
 * One voter entry; voteCount defaults to zero when absent.
 */
public class LPVoteUserModel extends LPDataModel {

    public String avatar;
    public String id;
    public String name;

    @c_2("vote_count")
    public int voteCount;

    public String number;
}
