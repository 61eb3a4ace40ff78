/*
 * Serializable holder for a comment and the data shown with it: author, parent comment and parent
 * author, text, type, timestamps, counts, image URLs and a page object. It nests itself three
 * ways, through childList, commentList and commentTopList, so one comment can carry replies, a
 * list of comments and a top list. limitNum, isExpand and isQueryTop are plain stored values;
 * nothing in this class applies them to those lists.
 */
package com.lorvono.ydapp.entitys;

import com.lorvono.module_base.entity.PageEntity;
import java.io.Serializable;
import java.util.List;

public class CommentEntity implements Serializable {
    public String id;
    public String userId;
    public String username;
    public String avatar;
    public String teacherId;
    public String parentId;
    public String parentUserId;
    public String parentUsername;
    public String content;
    public String type;
    public String otherId;
    public String createTimeStr;
    /**
     * The comment count and praise count are ints, so they are 0, not null, when never set.
     */
    public int commentNum;
    public int praiseNum;
    /**
     * The getter for this field is named isIsPraise and the setter setIsPraise, so under JavaBeans
     * naming the property is called "isPraise".
     */
    public boolean isPraise;
    /**
     * createTime and createTimeStr are separate String fields; setting one does not update the
     * other.
     */
    public String createTime;
    public int status;
    /**
     * Held as given and returned by getPage. This class does not read it.
     */
    public PageEntity page;
    /**
     * Each child is another CommentEntity, so the tree can be any depth; code that walks it must
     * stop at null or empty lists.
     */
    public List<CommentEntity> childList;
    public String parentContent;
    // 医院名称
    public String hospitalName;
    // 报考院校名称
    public String examSchoolName;
    // 输出的图片集合列表
    public List<String> imgUrlList;
    // 评论列表
    public List<CommentEntity> commentList;
    // 限制显示条目
    public int limitNum;
    // 是否展开
    public boolean isExpand;
    // 是否查询热门评论
    public boolean isQueryTop;
    // 置顶评论列表
    public List<CommentEntity> commentTopList;


    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getParentContent() {
        return parentContent;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public List<CommentEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<CommentEntity> childList) {
        this.childList = childList;
    }

    public String getExamSchoolName() {
        return examSchoolName;
    }

    public void setExamSchoolName(String examSchoolName) {
        this.examSchoolName = examSchoolName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getParentUsername() {
        return parentUsername;
    }

    public void setParentUsername(String parentUsername) {
        this.parentUsername = parentUsername;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the isPraise field, false by default.
     */
    public boolean isIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public List<CommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentEntity> commentList) {
        this.commentList = commentList;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    /**
     * Unlike isIsPraise and isIsQueryTop, this pair is named isExpand and setExpand, so under
     * JavaBeans naming the property is called "expand", not "isExpand".
     */
    public boolean isExpand() {
        return isExpand;
    }

    /**
     * The parameter is named expand, so the field can be assigned without this.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * Named with the doubled Is prefix, so the bean property is "isQueryTop", matching the field.
     */
    public boolean isIsQueryTop() {
        return isQueryTop;
    }

    public void setIsQueryTop(boolean isQueryTop) {
        this.isQueryTop = isQueryTop;
    }

    /**
     * Returns the stored top-comment list reference, which is null until set.
     */
    public List<CommentEntity> getCommentTopList() {
        return commentTopList;
    }

    public void setCommentTopList(List<CommentEntity> commentTopList) {
        this.commentTopList = commentTopList;
    }
}
