/*
 * Carries leaderboard data for three periods: day, week and year. For each period it holds a list
 * of UserEntity, the user's rank, a previous correct count and a flag for showing a reward. It
 * also holds a total user count. Each accessor reads or writes a single field with no checks, so
 * nothing ties a rank to its list or to userNum.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 排行
 */
public class RankEntity implements Serializable {
    /**
     * 每日排行列表
     */
    private List<UserEntity> dayTopList;

    /**
     * 是否显示每天奖励
     */
    private boolean isShowDayReward;

    /**
     * 是否显示每周奖励
     */
    private boolean isShowWeekReward;

    /**
     * 是否显示每年奖励
     */
    private boolean isShowYearReward;

    /**
     * 用户当日正确数量之前的正确数量
     */
    private int userDayCorrectPrevious;

    /**
     * 用户当日排名
     */
    private int userDayTop;

    /**
     * 用户数量
     */
    private int userNum;

    /**
     * 用户当周正确数量之前的正确数量
     */
    private int userWeekCorrectPrevious;
    /**
     * 用户当周排名
     */
    private int userWeekTop;
    /**
     * 用户每年正确数量之前的正确数量
     */
    private int userYearCorrectPrevious;
    /**
     * 用户每年排名
     */
    private int userYearTop;
    /**
     * 每周排行列表
     */
    private List<UserEntity> weekTopList;
    /**
     * 每年排行列表
     */
    private List<UserEntity> yearTopList;

    /**
     * Null until set; returns the stored list itself, not a copy. The week and year lists behave
     * the same way.
     */
    public List<UserEntity> getDayTopList() {
        return dayTopList;
    }

    /**
     * Stored as given and kept apart from userDayTop; nothing here derives one from the other.
     */
    public int getUserDayCorrectPrevious() {
        return userDayCorrectPrevious;
    }

    /**
     * An int that reads 0 until set; it is not checked against userNum or the size of dayTopList.
     */
    public int getUserDayTop() {
        return userDayTop;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getUserWeekCorrectPrevious() {
        return userWeekCorrectPrevious;
    }

    public int getUserWeekTop() {
        return userWeekTop;
    }

    public int getUserYearCorrectPrevious() {
        return userYearCorrectPrevious;
    }

    public int getUserYearTop() {
        return userYearTop;
    }

    public List<UserEntity> getWeekTopList() {
        return weekTopList;
    }

    public List<UserEntity> getYearTopList() {
        return yearTopList;
    }

    /**
     * The is-prefixed getter names follow the fields named isShow…; each flag reads false until
     * its setter runs.
     */
    public boolean isIsShowDayReward() {
        return isShowDayReward;
    }

    public boolean isIsShowWeekReward() {
        return isShowWeekReward;
    }

    public boolean isIsShowYearReward() {
        return isShowYearReward;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list show through
     * getDayTopList.
     */
    public void setDayTopList(List<UserEntity> dayTopList) {
        this.dayTopList = dayTopList;
    }

    public void setIsShowDayReward(boolean isShowDayReward) {
        this.isShowDayReward = isShowDayReward;
    }

    public void setIsShowWeekReward(boolean isShowWeekReward) {
        this.isShowWeekReward = isShowWeekReward;
    }

    public void setIsShowYearReward(boolean isShowYearReward) {
        this.isShowYearReward = isShowYearReward;
    }

    public void setUserDayCorrectPrevious(int userDayCorrectPrevious) {
        this.userDayCorrectPrevious = userDayCorrectPrevious;
    }

    public void setUserDayTop(int userDayTop) {
        this.userDayTop = userDayTop;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public void setUserWeekCorrectPrevious(int userWeekCorrectPrevious) {
        this.userWeekCorrectPrevious = userWeekCorrectPrevious;
    }

    /**
     * Like userDayTop, the weekly and yearly ranks are plain ints with no range check.
     */
    public void setUserWeekTop(int userWeekTop) {
        this.userWeekTop = userWeekTop;
    }

    public void setUserYearCorrectPrevious(int userYearCorrectPrevious) {
        this.userYearCorrectPrevious = userYearCorrectPrevious;
    }

    public void setUserYearTop(int userYearTop) {
        this.userYearTop = userYearTop;
    }

    public void setWeekTopList(List<UserEntity> weekTopList) {
        this.weekTopList = weekTopList;
    }

    public void setYearTopList(List<UserEntity> yearTopList) {
        this.yearTopList = yearTopList;
    }
}
