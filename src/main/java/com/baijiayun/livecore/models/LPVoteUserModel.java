/*
 * One voting participant. avatar, id, name and number bind by field name, and vote_count binds to
 * voteCount.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPVoteUserModel extends LPDataModel {

    public String avatar;
    public String id;
    public String name;

    @SerializedName("vote_count")
    public int voteCount;

    public String number;
}
