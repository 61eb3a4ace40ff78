/*
 * Serializable comment model in which the same type describes a comment, its replies and children,
 * and a page of results, through nested CommentEntity lists, a single newestComment and a
 * PageEntity. Text fields start as empty strings and numbers and flags at 0 or false, while every
 * list and object reference starts null. Only some fields have getters and setters here; the rest
 * are declared without accessors.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 评论类型
 */
public class CommentEntity implements Serializable {
    /**
     * The string defaults keep getters such as getContent or getAvatar from returning null on an
     * object that was never filled in.
     */
    private String otherId = "";
    private String teacherId = "";
    private String parentUserId = "";
    private String username = "";
    private String createTimeStr = "";
    private String hospitalName = "";
    private String parentUsername = "";
    private String entityId = "";
    private String entityParentId = "";
    private String repliedUserId = "";
    private String nickName = "";
    private String repliedNickName = "";
    private String imgUrl = "";
    /**
     * A raw numeric time kept next to the preformatted createTimeStr; only the string has
     * accessors.
     */
    private long createTime;
    private String id = "";
    private String userId = "";
    private String parentId = "";
    private String content = "";
    private String avatar = "";
    private String examSchoolName = "";
    /**
     * A plain int with no constants in this class; it is 0 until setStatus is called.
     */
    private int status;
    private int pageNum;
    private int pageSize;
    /**
     * Paging data sits in two places: the pageNum and pageSize ints, and this PageEntity
     * reference, which stays null until setPage is called.
     */
    private PageEntity page;
    /**
     * These self-referencing lists let one object carry several comment groups. Each is null, not
     * empty, until its setter runs, so iterate only after a null check.
     */
    private List<CommentEntity> hottestComment;
    private CommentEntity newestComment;
    /**
     * There are two praise flags, but only isPraise is exposed, through isIsPraise and
     * setIsPraise; alreadyPraise has no accessor in this class.
     */
    private boolean alreadyPraise;
    private boolean isPraise;
    /**
     * Expansion flag kept on the model, read with isExpand and written with setExpand; it defaults
     * to false.
     */
    private boolean isExpand;
    /**
     * Counters default to 0; commentNum and praiseNum have accessors, total does not.
     */
    private int commentNum;
    private int praiseNum;
    private int total;
    private List<CommentEntity> list;
    private List<CommentEntity> replyList;
    private List<CommentEntity> childList;
    private List<String> imgUrlList;
    private List<CommentEntity> commentTopList;
    private List<CommentEntity> commentList;

    public String getAvatar() {
        return avatar;
    }

    public List<CommentEntity> getChildList() {
        return childList;
    }

    public List<CommentEntity> getCommentList() {
        return commentList;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public List<CommentEntity> getCommentTopList() {
        return commentTopList;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getExamSchoolName() {
        return examSchoolName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getId() {
        return id;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public String getOtherId() {
        return otherId;
    }

    public PageEntity getPage() {
        return page;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentUserId() {
        return parentUserId;
    }

    public String getParentUsername() {
        return parentUsername;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getStatus() {
        return status;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * The doubled prefix makes the JavaBeans property name isPraise for this getter.
     */
    public boolean isIsPraise() {
        return isPraise;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChildList(List<CommentEntity> childList) {
        this.childList = childList;
    }

    public void setCommentList(List<CommentEntity> commentList) {
        this.commentList = commentList;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCommentTopList(List<CommentEntity> commentTopList) {
        this.commentTopList = commentTopList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setExamSchoolName(String examSchoolName) {
        this.examSchoolName = examSchoolName;
    }

    /**
     * Under JavaBeans naming, isExpand and setExpand form a boolean property named expand, not
     * isExpand.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public void setIsPraise(boolean praise) {
        isPraise = praise;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    public void setParentUsername(String parentUsername) {
        this.parentUsername = parentUsername;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
