/*
 * Serializable model for threaded comments that also carries question fields (questionId, joinNo,
 * stem) and self-referencing containers: hottestComment and list as lists, replyList for replies,
 * and newestComment as a single item. Every field has a plain getter and setter that read or write
 * it directly, with no checks or copies. Strings start empty, numbers at 0 and flags false, while
 * all list and object references are null until set.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 评论类型
 */
public class CommentsEntity implements Serializable {
    /**
     * id and commentId are separate strings; setting one does not change the other.
     */
    private String id = "";
    private String commentId = "";
    private String userId = "";
    private String content = "";
    private String entityId = "";
    private String entityParentId = "";
    private String repliedUserId = "";
    /**
     * When unset, parentId and the replied fields are empty strings, so a check for null alone
     * will not detect them as missing.
     */
    private String parentId = "";
    private String nickName = "";
    private String avatar = "";
    private String examSchoolName = "";
    private String repliedNickName = "";
    private String imgUrl = "";
    private String questionId = "";//评论题目所需要的id
    private String joinNo = "";//题号
    private String stem = "";//题干

    /**
     * Stored as a raw long with no formatting in this class; it is 0 until setCreateTime is
     * called.
     */
    private long createTime;
    /**
     * hottestComment is a list, while newestComment below is a single object, so the two are read
     * differently even though both hold CommentsEntity.
     */
    private List<CommentsEntity> hottestComment;
    private List<CommentsEntity> replyList;
    private List<CommentsEntity> list;
    private CommentsEntity newestComment;
    /**
     * Paging values for a container object. Both are 0 until set, so a total of 0 cannot tell an
     * empty page from one that was never filled.
     */
    private int pageNum;
    private int total;
    private int praiseNum;
    /**
     * Both flags default to false and are read through is-form getters, isAlreadyPraise and
     * isFavorite.
     */
    private boolean alreadyPraise;
    private boolean favorite;
    /**
     * Read through isExpand and written through setExpand, which gives the JavaBeans property name
     * expand.
     */
    private boolean isExpand;

    public boolean isAlreadyPraise() {
        return alreadyPraise;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityParentId() {
        return entityParentId;
    }

    public String getExamSchoolName() {
        return examSchoolName;
    }

    public List<CommentsEntity> getHottestComment() {
        return hottestComment;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJoinNo() {
        return joinNo;
    }

    /**
     * Returns the same list instance that was set, so edits made through it change this object's
     * contents.
     */
    public List<CommentsEntity> getList() {
        return list;
    }

    public CommentsEntity getNewestComment() {
        return newestComment;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getParentId() {
        return parentId;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getRepliedNickName() {
        return repliedNickName;
    }

    public String getRepliedUserId() {
        return repliedUserId;
    }

    /**
     * Returns null rather than an empty list when no replies were set.
     */
    public List<CommentsEntity> getReplyList() {
        return replyList;
    }

    public String getStem() {
        return stem;
    }

    public int getTotal() {
        return total;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setAlreadyPraise(boolean alreadyPraise) {
        this.alreadyPraise = alreadyPraise;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityParentId(String entityParentId) {
        this.entityParentId = entityParentId;
    }

    public void setExamSchoolName(String examSchoolName) {
        this.examSchoolName = examSchoolName;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setHottestComment(List<CommentsEntity> hottestComment) {
        this.hottestComment = hottestComment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJoinNo(String joinNo) {
        this.joinNo = joinNo;
    }

    public void setList(List<CommentsEntity> list) {
        this.list = list;
    }

    public void setNewestComment(CommentsEntity newestComment) {
        this.newestComment = newestComment;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setRepliedNickName(String repliedNickName) {
        this.repliedNickName = repliedNickName;
    }

    public void setRepliedUserId(String repliedUserId) {
        this.repliedUserId = repliedUserId;
    }

    public void setReplyList(List<CommentsEntity> replyList) {
        this.replyList = replyList;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
