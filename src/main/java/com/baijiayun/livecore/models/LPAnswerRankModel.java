/*
 * Gson reads a ranking payload here: the rank_list array becomes AnswerRankContent entries, each
 * with a group, user id, name, number and rank.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPAnswerRankModel extends LPDataModel {

    /**
     * One ranked user. group and rank are read as ints, while id, name and number stay strings as
     * sent.
     */
    public static class AnswerRankContent {

        @SerializedName("group")
        public int groupId;

        @SerializedName("id")
        public String userId;

        @SerializedName("name")
        public String userName;

        @SerializedName("number")
        public String userNumber;

        @SerializedName("rank")
        public int rank;
    }

    @SerializedName("rank_list")
    public List<AnswerRankContent> rankList;
}
