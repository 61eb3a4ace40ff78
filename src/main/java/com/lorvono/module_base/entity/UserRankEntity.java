/*
 * Holds one ranking response: the current user's rank, score, answer time and identity, the target
 * school and major names, page and user totals, and a list of RankEntity rows. Each row carries
 * the same score, answer time, name and avatar values for another user. The counts are stored as
 * given, and nothing ties totalUserCount or totalPageSize to the size of rankList.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class UserRankEntity implements Serializable {

    /**
     * Answer time is an int and score a float, matching the per-row types in RankEntity, so values
     * copied between them keep their types.
     */
    private int currentUserAnswerTime;
    private int currentUserRank;
    private int totalPageSize;
    private int totalUserCount;
    private float currentUserScore;
    private String currentUserId = "";
    private String currentUserName = "";
    private String currentUserAvatarUrl = "";
    private String examTargetMajorName = "";
    private String examTargetSchoolName = "";
    /**
     * Null until set, so callers need to handle both a null list and an empty one.
     */
    private List<RankEntity> rankList;

    public int getCurrentUserAnswerTime() {
        return currentUserAnswerTime;
    }

    public String getCurrentUserAvatarUrl() {
        return currentUserAvatarUrl;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public int getCurrentUserRank() {
        return currentUserRank;
    }

    public float getCurrentUserScore() {
        return currentUserScore;
    }

    public String getExamTargetMajorName() {
        return examTargetMajorName;
    }

    public String getExamTargetSchoolName() {
        return examTargetSchoolName;
    }

    public List<RankEntity> getRankList() {
        return rankList;
    }

    public int getTotalPageSize() {
        return totalPageSize;
    }

    public int getTotalUserCount() {
        return totalUserCount;
    }

    public void setCurrentUserAnswerTime(int currentUserAnswerTime) {
        this.currentUserAnswerTime = currentUserAnswerTime;
    }

    public void setCurrentUserAvatarUrl(String currentUserAvatarUrl) {
        this.currentUserAvatarUrl = currentUserAvatarUrl;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public void setCurrentUserRank(int currentUserRank) {
        this.currentUserRank = currentUserRank;
    }

    public void setCurrentUserScore(float currentUserScore) {
        this.currentUserScore = currentUserScore;
    }

    public void setExamTargetMajorName(String examTargetMajorName) {
        this.examTargetMajorName = examTargetMajorName;
    }

    public void setExamTargetSchoolName(String examTargetSchoolName) {
        this.examTargetSchoolName = examTargetSchoolName;
    }

    public void setRankList(List<RankEntity> rankList) {
        this.rankList = rankList;
    }

    public void setTotalPageSize(int totalPageSize) {
        this.totalPageSize = totalPageSize;
    }

    public void setTotalUserCount(int totalUserCount) {
        this.totalUserCount = totalUserCount;
    }

    /**
     * An inner, non-static class, so each row holds a hidden reference to its enclosing
     * UserRankEntity. Creating one needs an outer instance (outer.new RankEntity()), and
     * serializing a row also serializes that enclosing object and its whole rankList.
     */
    public class RankEntity implements Serializable {

        private int userAnswerTime;
        private float userScore;
        /**
         * Strings default to "" and numbers to 0 for any row value that was never set.
         */
        private String userAvatarUrl = "";
        private String userName = "";

        public int getUserAnswerTime() {
            return userAnswerTime;
        }

        public String getUserAvatarUrl() {
            return userAvatarUrl;
        }

        public String getUserName() {
            return userName;
        }

        public float getUserScore() {
            return userScore;
        }

        public void setUserAnswerTime(int userAnswerTime) {
            this.userAnswerTime = userAnswerTime;
        }

        public void setUserAvatarUrl(String userAvatarUrl) {
            this.userAvatarUrl = userAvatarUrl;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserScore(float userScore) {
            this.userScore = userScore;
        }
    }
}
