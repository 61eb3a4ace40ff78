/*
 * Carries one paper record as a plain mutable bean: each private field is read and written only
 * through its own getter and setter, with no checks, conversions or derived values. String fields
 * start as empty strings, ints as 0 and the boolean as false. The object, list and map fields
 * start as null, so callers must null-check lock, page, questionMap, paperList and paperMapList.
 * The two PaperEntity lists let one instance hold others, so a single object can carry a whole
 * nested tree of papers.
 */
package com.lorvono.module_base.entity;

import com.lorvono.ydapp.entitys.LockEntity;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Implements Serializable without a declared serialVersionUID, so the runtime derives one from the
 * class structure. Adding, removing or retyping any field changes it, and instances serialized
 * before the change then fail to deserialize with InvalidClassException.
 */
public class PaperEntity implements Serializable {
    /**
     * Because of the empty-string defaults, a field the source never fills reads back as "" rather
     * than null. A setter given null replaces that default, so the guarantee holds only until such
     * a call.
     */
    private String userId = "";
    private String id = "";
    private String paperId = "";
    private String paperRecordId = "";
    private String questionIds = "";
    private String name = "";
    private String paperName = "";
    private String year = "";
    private String info = "";
    /**
     * Primitive int fields read 0 when never set, so a real 0 cannot be told apart from an absent
     * value.
     */
    private int limitNum;
    private int replyTime;
    private String type = "";
    private String isBooking = "";
    /**
     * Scores, accuracy and similar figures are kept as text, so arithmetic or comparison needs
     * parsing first. The empty default makes Integer.parseInt or Double.parseDouble throw
     * NumberFormatException.
     */
    private String userScore = "";
    private String accuracy = "";
    private String videoUrl = "";
    private int status;
    private int lockNum;
    private int questionNum;
    private int paperNum;
    /**
     * Null until setLock is called. When this object is serialized, the LockEntity it refers to
     * must itself be serializable, or writing throws NotSerializableException.
     */
    private LockEntity lock;
    private int paperDoNum;
    /**
     * Because the field is named isDo, the accessors are isIsDo and setIsDo, and JavaBeans
     * introspection reports the property as isDo. Renaming the field or the accessors changes that
     * property name for anything that maps by it.
     */
    private boolean isDo;
    private int finish;
    private String createTime = "";
    private int useTime;
    /**
     * Keyed by Long, so lookups must pass a Long. An Integer key with the same numeric value is a
     * different key and makes get return null.
     */
    private Map<Long, String> questionMap;
    private String description = "";
    private String maxScore = "";
    private String average = "";
    private String content = "";
    private String startTimeStr = "";
    private String endTimeStr = "";
    private String describe = "";
    private int correctNum;
    private int num;
    /**
     * Holds the same type, so each entry can carry its own paperMapList and paperList.
     * Serialization follows these references all the way down the nesting.
     */
    private List<PaperEntity> paperMapList;
    private String lockShareType = "";
    private int shareNum;
    private String formId = "";
    private String formInfoId = "";
    private String mobile = "";
    private int repeat;
    private int bookingNum;

    /**
     * Null until setPage is called; paperList beside it is likewise null, not an empty list, when
     * unset.
     */
    private PageEntity page;
    private List<PaperEntity> paperList;

    public String getAccuracy() {
        return accuracy;
    }

    public String getAverage() {
        return average;
    }

    public int getBookingNum() {
        return bookingNum;
    }

    public String getContent() {
        return content;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public int getFinish() {
        return finish;
    }

    public String getFormId() {
        return formId;
    }

    public String getFormInfoId() {
        return formInfoId;
    }

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getIsBooking() {
        return isBooking;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public LockEntity getLock() {
        return lock;
    }

    public int getLockNum() {
        return lockNum;
    }

    public String getLockShareType() {
        return lockShareType;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public PageEntity getPage() {
        return page;
    }

    public int getPaperDoNum() {
        return paperDoNum;
    }

    public String getPaperId() {
        return paperId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this entity's contents.
     */
    public List<PaperEntity> getPaperList() {
        return paperList;
    }

    public List<PaperEntity> getPaperMapList() {
        return paperMapList;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getPaperNum() {
        return paperNum;
    }

    public String getPaperRecordId() {
        return paperRecordId;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public Map<Long, String> getQuestionMap() {
        return questionMap;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getReplyTime() {
        return replyTime;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public int getUseTime() {
        return useTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserScore() {
        return userScore;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getYear() {
        return year;
    }

    /**
     * Reads the isDo field, which is false both when the source said false and when it was never
     * set.
     */
    public boolean isIsDo() {
        return isDo;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public void setBookingNum(int bookingNum) {
        this.bookingNum = bookingNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setFormInfoId(String formInfoId) {
        this.formInfoId = formInfoId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsBooking(String isBooking) {
        this.isBooking = isBooking;
    }

    public void setIsDo(boolean isDo) {
        this.isDo = isDo;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setLock(LockEntity lock) {
        this.lock = lock;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public void setLockShareType(String lockShareType) {
        this.lockShareType = lockShareType;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setPaperDoNum(int paperDoNum) {
        this.paperDoNum = paperDoNum;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    /**
     * Keeps the caller's list reference as it is. Later changes the caller makes to that list show
     * up here, and passing null returns the field to its unset state.
     */
    public void setPaperList(List<PaperEntity> paperList) {
        this.paperList = paperList;
    }

    public void setPaperMapList(List<PaperEntity> paperMapList) {
        this.paperMapList = paperMapList;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }

    public void setPaperRecordId(String paperRecordId) {
        this.paperRecordId = paperRecordId;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    /**
     * Keeps the given map by reference, with no copy and no check on its keys or values.
     */
    public void setQuestionMap(Map<Long, String> questionMap) {
        this.questionMap = questionMap;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setReplyTime(int replyTime) {
        this.replyTime = replyTime;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the score text unchanged and enforces no format. A non-numeric value is accepted here
     * and fails only where a caller parses it.
     */
    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
