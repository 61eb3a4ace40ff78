/*
 * Serializable data holder for a question-set style record: counts, flags, ids, price text and a
 * time limit, plus nested lists. The same class is reused for nested entries through questionForm,
 * favoriteList, questionFormList and subjectList, so one object may act as a wrapper or as a list
 * item. It does no work beyond storing values. Strings start as "", numbers and flags at zero or
 * false, and questionForm and all four lists stay null until set.
 */
package com.lorvono.module_base.entity;

import com.lorvono.ydapp.entitys.FormInfoEntity;
import java.io.Serializable;
import java.util.List;

public class TiDanEntity implements Serializable {

    private int commentNum;
    private String content = "";
    private int examType;
    private int favoriteNum;
    private String id = "";
    private boolean isDo;
    private boolean isFavorite;
    /**
     * Unlike isDo, isFavorite and isOk, this flag and isPredict are ints, so they can hold values
     * other than 0 and 1.
     */
    private int isMember;
    private boolean isOk;
    private int isPredict;
    /**
     * Stored as a long with no unit conversion, so the unit is whatever the setter received.
     */
    private long limitTime;
    private String logo = "";
    private String name = "";
    private String paperId = "";
    private String paperRecordId = "";
    /**
     * Kept as text, so no arithmetic or formatting is applied here.
     */
    private String price = "";
    /**
     * The same type nested as one object, and Java serialization writes it along with the parent,
     * recursing through every level of nesting.
     */
    private TiDanEntity questionForm;
    private int rowNum;
    private int status;
    private String subjectId = "";
    private int type;
    /**
     * Java serialization writes these elements too, and it succeeds only if each element and the
     * list implementation are Serializable.
     */
    private List<FormInfoEntity> formInfoList;
    /**
     * These three lists hold the same type, so an item inside may carry its own lists in turn, and
     * serialization follows all of them.
     */
    private List<TiDanEntity> favoriteList;
    private List<TiDanEntity> questionFormList;
    private List<TiDanEntity> subjectList;
    private String subjectName = "";

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public int getExamType() {
        return examType;
    }

    public List<TiDanEntity> getFavoriteList() {
        return favoriteList;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public List<FormInfoEntity> getFormInfoList() {
        return formInfoList;
    }

    public String getId() {
        return id;
    }

    public int getIsMember() {
        return isMember;
    }

    public int getIsPredict() {
        return isPredict;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getPaperRecordId() {
        return paperRecordId;
    }

    public String getPrice() {
        return price;
    }

    public TiDanEntity getQuestionForm() {
        return questionForm;
    }

    public List<TiDanEntity> getQuestionFormList() {
        return questionFormList;
    }

    public int getRowNum() {
        return rowNum;
    }

    public int getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public List<TiDanEntity> getSubjectList() {
        return subjectList;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getType() {
        return type;
    }

    /**
     * Getter names carry an extra "Is" (isIsDo, isIsFavorite, isIsOk) because the fields
     * themselves start with "is", and renaming them changes the names callers use.
     */
    public boolean isIsDo() {
        return isDo;
    }

    public boolean isIsFavorite() {
        return isFavorite;
    }

    public boolean isIsOk() {
        return isOk;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public void setFavoriteList(List<TiDanEntity> favoriteList) {
        this.favoriteList = favoriteList;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setFormInfoList(List<FormInfoEntity> formInfoList) {
        this.formInfoList = formInfoList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDo(boolean isDo) {
        this.isDo = isDo;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }

    public void setIsPredict(int isPredict) {
        this.isPredict = isPredict;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPaperRecordId(String paperRecordId) {
        this.paperRecordId = paperRecordId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuestionForm(TiDanEntity questionForm) {
        this.questionForm = questionForm;
    }

    public void setQuestionFormList(List<TiDanEntity> questionFormList) {
        this.questionFormList = questionFormList;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectList(List<TiDanEntity> subjectList) {
        this.subjectList = subjectList;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
