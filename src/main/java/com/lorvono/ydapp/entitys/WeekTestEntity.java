/*
 * Describes a weekly test and, through lists of its own type, the knowledge-point tree and the
 * user's progress on it. A response object carries paging data in page. It can also hold nested
 * lists for parent points, points, the user's weekly tests and percentage entries. Each entry is
 * itself a WeekTestEntity that fills only the fields relevant to its role. Fields are public and
 * mirrored by plain getters and setters, so it can be filled directly or through accessors and
 * serialized whole.
 */
package com.lorvono.ydapp.entitys;

import com.lorvono.module_base.entity.PageEntity;
import java.io.Serializable;
import java.util.List;

public class WeekTestEntity implements Serializable {
    public String id;
    public String name; // 周测名
    public String videoUrl;
    public String subjectId; // 科目id
    public String subjectName; // 科目名
    /**
     * Point ids are held as a single String each, not as lists, so any splitting into separate ids
     * happens outside this class.
     */
    public String pointIds; //知识点id
    public String parentPointIds; // 父知识点id
    public String childPointIds; //子知识点id
    /**
     * Status is an int code with no meaning defined here, and defaults to 0 when absent.
     */
    public int status;
    /**
     * A String field that shares its name with the concept of the class but is a plain value, not
     * a nested entity.
     */
    public String weekTest;
    /**
     * Kept as an int, so any fractional percentage is lost before it reaches this field; num is
     * the count of questions done.
     */
    public int percent; // 做题百分比
    public int num; //做题数
    /**
     * Links an entry to its parent when the object is used as a node in the knowledge-point tree.
     */
    public String parentId;
    public String createTime;
    /**
     * Int flag whose values are not defined here; 0 when absent.
     */
    public int isChoice;


    /**
     * Paging data, filled on response objects that hold one page of results.
     */
    public PageEntity page;
    /**
     * The four lists all hold this same type, so a single class describes the test, its parent
     * points, its points and progress rows; unset lists are null, not empty.
     */
    public List<WeekTestEntity> parentPointList; // 父知识点
    public List<WeekTestEntity> pointList;// 知识点列表
    public List<WeekTestEntity> userWeekTestList;
    public List<WeekTestEntity> percentList;  // 百分比
    /**
     * Links the test to the record of an attempted paper; null until set.
     */
    public String paperRecordId; //试卷记录id
    /**
     * Two counters for points, one for points the user has done and one for the user's points
     * overall; both default to 0 and nothing here keeps the first at or below the second.
     */
    public int userDoPointNum;
    public int userPointNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getPointIds() {
        return pointIds;
    }

    public String getParentPointIds() {
        return parentPointIds;
    }

    public String getChildPointIds() {
        return childPointIds;
    }

    public int getStatus() {
        return status;
    }

    public String getWeekTest() {
        return weekTest;
    }

    public int getNum() {
        return num;
    }

    public String getParentId() {
        return parentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsChoice() {
        return isChoice;
    }

    public PageEntity getPage() {
        return page;
    }

    public List<WeekTestEntity> getParentPointList() {
        return parentPointList;
    }

    public List<WeekTestEntity> getPercentList() {
        return percentList;
    }

    public List<WeekTestEntity> getPointList() {
        return pointList;
    }

    public List<WeekTestEntity> getUserWeekTestList() {
        return userWeekTestList;
    }

    public String getPaperRecordId() {
        return paperRecordId;
    }

    public int getPercent() {
        return percent;
    }

    public int getUserDoPointNum() {
        return userDoPointNum;
    }

    public int getUserPointNum() {
        return userPointNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setPointIds(String pointIds) {
        this.pointIds = pointIds;
    }

    public void setParentPointIds(String parentPointIds) {
        this.parentPointIds = parentPointIds;
    }

    public void setChildPointIds(String childPointIds) {
        this.childPointIds = childPointIds;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWeekTest(String weekTest) {
        this.weekTest = weekTest;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsChoice(int isChoice) {
        this.isChoice = isChoice;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setParentPointList(List<WeekTestEntity> parentPointList) {
        this.parentPointList = parentPointList;
    }

    public void setPercentList(List<WeekTestEntity> percentList) {
        this.percentList = percentList;
    }

    public void setPointList(List<WeekTestEntity> pointList) {
        this.pointList = pointList;
    }

    public void setUserWeekTestList(List<WeekTestEntity> userWeekTestList) {
        this.userWeekTestList = userWeekTestList;
    }

    public void setPaperRecordId(String paperRecordId) {
        this.paperRecordId = paperRecordId;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setUserDoPointNum(int userDoPointNum) {
        this.userDoPointNum = userDoPointNum;
    }

    public void setUserPointNum(int userPointNum) {
        this.userPointNum = userPointNum;
    }
}
