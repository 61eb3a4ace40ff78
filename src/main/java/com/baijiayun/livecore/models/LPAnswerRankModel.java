package com.baijiayun.livecore.models;

import j5.c_2;

import java.util.List;

/**
 * Holds a ranking list for answers; each entry carries its group, user identity and position.
 */
public class LPAnswerRankModel extends LPDataModel {

    public static class AnswerRankContent {

        @c_2("group")
        public int groupId;

        @c_2("id")
        public String userId;

        @c_2("name")
        public String userName;

        @c_2("number")
        public String userNumber;

        @c_2("rank")
        public int rank;
    }

    /**
     * Entries keep the order in which they arrive; nothing here sorts them by rank.
     */
    @c_2("rank_list")
    public List<AnswerRankContent> rankList;
}
