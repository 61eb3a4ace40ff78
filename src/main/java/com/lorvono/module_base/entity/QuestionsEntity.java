/*
 * Describes one question: its stem, options, answer, analysis, counters, the user's note,
 * video-analysis data, the user's answer record and statistics, and a list of further questions of
 * the same class. Only getAnswerList does more than read a field: it sorts the stored answer list
 * in place on every call. Most String fields start as "", while majorId, every list and the nested
 * record and statistics start as null, so callers must check those before use.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 题目
 */
public class QuestionsEntity implements Serializable {
    /**
     * 答案
     */
    private String answer = "";
    /**
     * 答案
     */
    private List<String> answerList;
    /**
     * 正确率
     */
    private float accuracy;
    /**
     * 解析
     */
    private String analysis = "";
    /**
     * 是否收藏
     */
    private boolean isFavorite = false;
    /**
     * 章节名称
     */
    private String chapterName = "";
    /**
     * 空格数
     */
    private int blankNum;
    /**
     * 评论数
     */
    private int commentNum;
    /**
     * 正确数
     */
    private int correctNum;
    /**
     * 排序
     */
    private int displaySort;
    /**
     * 完成数
     */
    private int doneNum;
    /**
     * 错误数
     */
    private int errorNum;
    /**
     * 收藏数
     */
    private int favoriteNum;
    /**
     * id
     */
    private String id = "";
    /**
     * 笔记内容
     */
    private String noteContent = "";
    private int index;
    /**
     * 选项
     */
    private List<OptionEntity> optionModelList;
    /**
     * 材料
     */
    private String material = "";
    /**
     * 是否公共材料
     */
    private boolean publicQuestionMaterial;
    /**
     * 笔记时间
     */
    private String noteTime = "";
    /**
     * 专业id
     */
    private String majorId;
    /**
     * 视频分析图片地址
     */
    private String videoAnalysisImgUrl = "";
    /**
     * 视频分析id
     */
    private String videoAnalysisId = "";
    private String joinNo = "";
    /**
     * 科目名称
     */
    private String subjectName = "";
    /**
     * 备注
     */
    private String remark = "";
    /**
     * 题目数
     */
    private int questionNum;
    /**
     * 题干
     */
    private String stem = "";
    /**
     * 类型
     */
    private int type;
    /**
     * 年份
     */
    private int year;
    /**
     * 答题记录
     */
    private QuestionRecordEntity questionRecord;
    /**
     * 用户统计
     */
    private UserStatisticsEntity userStatistics;

    /**
     * Holds questions of this same class, so questions can nest; serializing an outer question
     * also writes each nested one and their own lists in turn.
     */
    private List<QuestionsEntity> recitePointQuestionList;

    /**
     * 真题列表
     */
    private List<String> realQuestionList;
    /**
     * 预计概率
     */
    private int predictedProbability = 0;

    /**
     * Sorts the stored list in natural String order and returns that same list, so the field stays
     * sorted afterward and any caller holding it sees the new order. Order goes by character code,
     * so ["C", "A", "B"] becomes ["A", "B", "C"], but ["10", "2"] keeps "10" first since '1' sorts
     * before '2'. A null or empty list is returned unchanged. A list that cannot be modified makes
     * Collections.sort throw UnsupportedOperationException.
     */
    public List<String> getAnswerList() {
        if (answerList != null && answerList.size() > 0){
            Collections.sort(answerList);
        }
        return answerList;
    }

    /**
     * Stored as given; nothing here recomputes it from correctNum, errorNum or doneNum when those
     * change.
     */
    public float getAccuracy() {
        return accuracy;
    }

    public String getAnalysis() {
        return analysis;
    }

    /**
     * Kept apart from answerList; setting one never changes the other.
     */
    public String getAnswer() {
        return answer;
    }

    public int getBlankNum() {
        return blankNum;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public int getDisplaySort() {
        return displaySort;
    }

    public int getDoneNum() {
        return doneNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getJoinNo() {
        return joinNo;
    }

    /**
     * Unlike most String fields this one has no initializer, so it reads null until setMajorId is
     * called.
     */
    public String getMajorId() {
        return majorId;
    }

    public String getMaterial() {
        return material;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public String getNoteTime() {
        return noteTime;
    }

    /**
     * Returns the stored options list itself, or null if it was never set.
     */
    public List<OptionEntity> getOptionModelList() {
        return optionModelList;
    }

    /**
     * Starts at 0 explicitly, the same value an int field would default to.
     */
    public int getPredictedProbability() {
        return predictedProbability;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    /**
     * Null until set; the returned record is shared, so edits to it change this question's record.
     */
    public QuestionRecordEntity getQuestionRecord() {
        return questionRecord;
    }

    public List<String> getRealQuestionList() {
        return realQuestionList;
    }

    public List<QuestionsEntity> getRecitePointQuestionList() {
        return recitePointQuestionList;
    }

    public String getRemark() {
        return remark;
    }

    public String getStem() {
        return stem;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getType() {
        return type;
    }

    /**
     * Null until set, like questionRecord.
     */
    public UserStatisticsEntity getUserStatistics() {
        return userStatistics;
    }

    public String getVideoAnalysisId() {
        return videoAnalysisId;
    }

    public String getVideoAnalysisImgUrl() {
        return videoAnalysisImgUrl;
    }

    public int getYear() {
        return year;
    }

    /**
     * Reads the isFavorite field, false by default; setIsFavorite is its only writer here.
     */
    public boolean isIsFavorite() {
        return isFavorite;
    }

    public boolean isPublicQuestionMaterial() {
        return publicQuestionMaterial;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Stores the caller's list without sorting or copying it; the next getAnswerList call sorts
     * it, which reorders the caller's list too.
     */
    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }

    /**
     * Stored as given; nothing here checks it against the size of answerList.
     */
    public void setBlankNum(int blankNum) {
        this.blankNum = blankNum;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public void setDisplaySort(int displaySort) {
        this.displaySort = displaySort;
    }

    public void setDoneNum(int doneNum) {
        this.doneNum = doneNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * No bounds check, so any int, including a negative one, is kept as given.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setJoinNo(String joinNo) {
        this.joinNo = joinNo;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public void setNoteTime(String noteTime) {
        this.noteTime = noteTime;
    }

    public void setOptionModelList(List<OptionEntity> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public void setPredictedProbability(int predictedProbability) {
        this.predictedProbability = predictedProbability;
    }

    public void setPublicQuestionMaterial(boolean publicQuestionMaterial) {
        this.publicQuestionMaterial = publicQuestionMaterial;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    /**
     * Stores the reference as given; passing null clears the record.
     */
    public void setQuestionRecord(QuestionRecordEntity questionRecord) {
        this.questionRecord = questionRecord;
    }

    public void setRealQuestionList(List<String> realQuestionList) {
        this.realQuestionList = realQuestionList;
    }

    /**
     * Stores the list reference; the nested questions are neither checked nor copied.
     */
    public void setRecitePointQuestionList(List<QuestionsEntity> recitePointQuestionList) {
        this.recitePointQuestionList = recitePointQuestionList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserStatistics(UserStatisticsEntity userStatistics) {
        this.userStatistics = userStatistics;
    }

    /**
     * videoAnalysisId and videoAnalysisImgUrl are set separately and both start as "", so either
     * may be set without the other.
     */
    public void setVideoAnalysisId(String videoAnalysisId) {
        this.videoAnalysisId = videoAnalysisId;
    }

    public void setVideoAnalysisImgUrl(String videoAnalysisImgUrl) {
        this.videoAnalysisImgUrl = videoAnalysisImgUrl;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
