/*
 * Serializable data holder for one node of a subject, chapter and knowledge-point tree, plus the
 * extra fields that several screens fill in. Child nodes are held as lists of the same type
 * (pointList, percentList, userWeekTestList, parentPointList), so a whole tree or a summary with
 * nested lists is one object graph. The fields have no logic and no dependencies on each other;
 * the banner comments group them by the screen that uses them. String fields start as empty
 * strings, so a getter returns "" unless a setter was passed null. Lists, page and ints start as
 * null and 0.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 模拟做题entity
 *
 */
public class WeekTestEntity implements Serializable {

    /**
     * id
     */
    private String id = "";
    /**
     * 父级id
     */
    private String parentId = "";
    /**
     * 科目id
     */
    private String subjectId = "";
    /**
     * 知识点ids
     */
    private String pointIds = "";
    /**
     * 名称
     */
    private String name = "";

    /**
     * Kept as a plain String; nothing here parses it or checks its format.
     */
    private String createTime = "";
    /**
     * 该节点下所有的知识点id
     */
    private String childPointIds = "";
    /**
     * 章节下的题目
     */
    private String weekTest = "";
    /**
     * 知识点列表
     */
    private List<WeekTestEntity> pointList;
    /******************************看播放记录时用到的类型**********************************/
    /**
     * 对应的知识点名称
     */
    private String subjectName = "";
    /**
     * 对应的视频地址
     */
    private String videoUrl = "";
    /******************************看播放记录时用到的类型**********************************/

    /******************************我的错题时用到的类型**********************************/
    /**
     * 已使用次数
     */
    private int status;
    /**
     * 总共使用次数
     */
    private int num;

    /******************************我的错题时用到的类型**********************************/

    /******************************做题记录时用到的类型**********************************/
    private int isChoice;

    /**
     * Defaults to 0; the class gives no meaning to particular values and accepts any int.
     */
    public int getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(int isChoice) {
        this.isChoice = isChoice;
    }

    /******************************做题记录时用到的类型**********************************/
    /******************************知识点列表时用到的类型**********************************/
    /**
     * 知识点百分比
     */
    private int percent;
    /**
     * 知识点百分比列表
     */
    private List<WeekTestEntity> percentList;
    /******************************知识点列表时用到的类型**********************************/

    /***********************************意见反馈*********************************/
    /**
     * 做题记录id
     */
    private String paperRecordId = "";
    /**
     * 分页
     */
    private PageEntity page;
    /***********************************意见反馈*********************************/
    /*************************************期末总结，月总结上一页下一页****************************************/
    /**
     * 用户做题数量
     */
    private int userPointNum;
    /**
     * 用户做题正确率
     */
    private int userDoPointNum;
    /**
     * 用户做题统计
     */
    private List<WeekTestEntity> userWeekTestList;
    /**
     * 父类知识点列表
     */
    private List<WeekTestEntity> parentPointList;
    /*************************************期末总结，月总结上一页下一页****************************************/

    public List<WeekTestEntity> getUserWeekTestList() {
        // Returns the stored list itself, so changes a caller makes show up in this entity. It is
        // null until the setter runs.
        return userWeekTestList;
    }

    /**
     * Stores the caller's reference rather than a copy, so the caller and this entity share one
     * list.
     */
    public void setUserWeekTestList(List<WeekTestEntity> userWeekTestList) {
        this.userWeekTestList = userWeekTestList;
    }

    public List<WeekTestEntity> getParentPointList() {
        return parentPointList;
    }

    public void setParentPointList(List<WeekTestEntity> parentPointList) {
        this.parentPointList = parentPointList;
    }

    /**
     * Despite its comment, this is an int with no range check, so any value set is returned
     * unchanged.
     */
    public int getUserDoPointNum() {
        return userDoPointNum;
    }

    public void setUserDoPointNum(int userDoPointNum) {
        this.userDoPointNum = userDoPointNum;
    }

    public int getUserPointNum() {
        return userPointNum;
    }

    public void setUserPointNum(int userPointNum) {
        this.userPointNum = userPointNum;
    }

    /**
     * A single String of ids; the class never splits or validates it, and any separator is left to
     * callers.
     */
    public String getChildPointIds() {
        return childPointIds;
    }

    public void setChildPointIds(String childPointIds) {
        this.childPointIds = childPointIds;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Defaults to ""; an empty id and an id that was never set look the same.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Uses the same string form as id, which lets callers link a node to its parent. Nothing here
     * checks that the parent exists or that there are no cycles.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPointIds() {
        return pointIds;
    }

    public void setPointIds(String pointIds) {
        this.pointIds = pointIds;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getWeekTest() {
        return weekTest;
    }

    public void setWeekTest(String weekTest) {
        this.weekTest = weekTest;
    }

    public String getSubjectName() {
        return subjectName;
    }

    /**
     * Unlike the String fields, this is null when it was never set, so callers must check it
     * before iterating.
     */
    public List<WeekTestEntity> getPointList() {
        return pointList;
    }

    public void setPointList(List<WeekTestEntity> pointList) {
        this.pointList = pointList;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Nothing ties status to num, so status can be greater than num or negative.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * Stored as a whole int with no clamping to 0–100, so fractional percentages are lost before
     * they reach this setter.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    public List<WeekTestEntity> getPercentList() {
        return percentList;
    }

    public void setPercentList(List<WeekTestEntity> percentList) {
        this.percentList = percentList;
    }

    public String getPaperRecordId() {
        return paperRecordId;
    }

    public void setPaperRecordId(String paperRecordId) {
        this.paperRecordId = paperRecordId;
    }

    /**
     * Null until set; the entity never creates a PageEntity itself.
     */
    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

}
