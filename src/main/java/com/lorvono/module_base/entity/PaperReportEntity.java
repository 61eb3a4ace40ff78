/*
 * Bundles the report for one taken paper: two PaperEntity references, lock and sharing values,
 * accuracy figures kept as text, and a list of PaperMiddleEntity sections that carry their
 * questions. Every accessor reads or writes one field directly, and nothing is computed here.
 * Strings default to empty, ints to 0, booleans to false, and object and list fields to null.
 */
package com.lorvono.module_base.entity;

import com.lorvono.ydapp.entitys.ApplyExamInfoEntity;
import com.lorvono.ydapp.entitys.LockEntity;
import java.io.Serializable;
import java.util.List;

public class PaperReportEntity implements Serializable {
    private int examType;
    /**
     * paperRecord and paper are separate references that may point to the same PaperEntity or to
     * different ones; this class keeps no link between them.
     */
    private PaperEntity paperRecord;
    private PaperEntity paper;
    private LockEntity lock;
    private int lockNum;
    private String info = "";
    private String content = "";
    private boolean isComment;
    /**
     * Declared as a List of MockReportSubjectEntity, so code reads it by position or in order
     * rather than by key. It is null when unset.
     */
    private List<MockReportSubjectEntity> questionTypeMap;
    private String accuracyTop = "";
    private String averageAccuracy = "";
    private int correctNum;
    private String paperRecordId = "";
    /**
     * applyExam is a separate flag from userExam; setting one never changes the other.
     */
    private boolean applyExam;
    /**
     * true 已经参报过
     */
    private boolean userExam;
    /**
     * Null until set and independent of applyExam and userExam, so it can be null even when either
     * flag is true.
     */
    private ApplyExamInfoEntity applyExamInfo;
    private String accuracy = "";
    /**
     * Kept as a String here, while PaperEntity and PaperExamReportEntity store useTime as an int.
     * Copying between them needs a conversion, and the empty default does not parse as a number.
     */
    private String useTime = "";
    private String paperName = "";
    /**
     * recordType and examType are plain ints, and no range is checked here; 0 is also the unset
     * value.
     */
    private int recordType;
    private int shareNum;
    private String lockShareType = "";
    private String comment = "";
    /**
     * Each PaperMiddleEntity carries its own questionList, so this field reaches two levels deep:
     * sections, then their questions.
     */
    private List<PaperMiddleEntity> paperMiddleList;

    public String getAccuracy() {
        return accuracy;
    }

    public String getAccuracyTop() {
        return accuracyTop;
    }

    public ApplyExamInfoEntity getApplyExamInfo() {
        return applyExamInfo;
    }

    public String getAverageAccuracy() {
        return averageAccuracy;
    }

    public String getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public int getExamType() {
        return examType;
    }

    public String getInfo() {
        return info;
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

    public PaperEntity getPaper() {
        return paper;
    }

    public List<PaperMiddleEntity> getPaperMiddleList() {
        return paperMiddleList;
    }

    public String getPaperName() {
        return paperName;
    }

    public PaperEntity getPaperRecord() {
        return paperRecord;
    }

    public String getPaperRecordId() {
        return paperRecordId;
    }

    public List<MockReportSubjectEntity> getQuestionTypeMap() {
        return questionTypeMap;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getUseTime() {
        return useTime;
    }

    public boolean isApplyExam() {
        return applyExam;
    }

    /**
     * Because the field is named isComment, the accessors are isIsComment and setIsComment, and
     * JavaBeans introspection names the property isComment.
     */
    public boolean isIsComment() {
        return isComment;
    }

    public boolean isUserExam() {
        return userExam;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAccuracyTop(String accuracyTop) {
        this.accuracyTop = accuracyTop;
    }

    public void setApplyExam(boolean applyExam) {
        this.applyExam = applyExam;
    }

    public void setApplyExamInfo(ApplyExamInfoEntity applyExamInfo) {
        this.applyExamInfo = applyExamInfo;
    }

    public void setAverageAccuracy(String averageAccuracy) {
        this.averageAccuracy = averageAccuracy;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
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

    public void setPaper(PaperEntity paper) {
        this.paper = paper;
    }

    /**
     * Stores the list by reference without copying, so changes the caller later makes to it are
     * visible through getPaperMiddleList.
     */
    public void setPaperMiddleList(List<PaperMiddleEntity> paperMiddleList) {
        this.paperMiddleList = paperMiddleList;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPaperRecord(PaperEntity paperRecord) {
        this.paperRecord = paperRecord;
    }

    public void setPaperRecordId(String paperRecordId) {
        this.paperRecordId = paperRecordId;
    }

    public void setQuestionTypeMap(List<MockReportSubjectEntity> questionTypeMap) {
        this.questionTypeMap = questionTypeMap;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public void setUserExam(boolean userExam) {
        this.userExam = userExam;
    }
}
