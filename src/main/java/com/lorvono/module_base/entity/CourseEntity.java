/*
 * Holds one course-related record as plain fields with getters and setters, and stores whatever it
 * is given without checks. The same class is the element type of every nested list and the type of
 * the course and goodsInfo fields, so one instance can carry a tree of further instances.
 * getItemType turns the string type into one of three type constants, or 0, for code that reads
 * entries through ItemTyped. String fields start as empty strings, collection and object fields
 * start null, and three getters trim before returning.
 */
package com.lorvono.module_base.entity;

import com.lorvono.ydapp.entitys.LockEntity;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import adapter.item.ItemTyped;

/**
 * Java serialization writes every non-null field, so each list, map and nested object stored here
 * must itself be serializable, or writing the instance fails with NotSerializableException.
 */
public class CourseEntity implements Serializable, ItemTyped {
    /**
     * Item-type codes returned by getItemType; each equals the digit its numeric type string
     * spells, so type "2" gives TYPEONE, which is 2.
     */
    public static final int TYPEONE = 2;
    public static final int TYPETWO = 3;
    public static final int TYPETHREE = 4;

    /**
     * Every String field is set at declaration, so a newly built instance returns non-null strings
     * until a setter stores null.
     */
    private String id = "";
    private String subjectId = "";
    private String parentId = "";
    private String professionId = "";
    private String courseId = "";
    private String sectionId = "";
    private String courseSectionIds = "";
    private String goodsId = "";
    private String paperCollectionId = "";
    private String paperId = "";

    private String name = "";
    /**
     * Read by getItemType, where a word form and a digit string select the same item type.
     */
    private String type = "";
    private String subjectName = "";
    private String logo = "";
    private String videoImg = "";
    private String title = "";
    private String duration = "";
    private String parentName = "";
    private String createTimeStr = "";
    private String price = "";
    private String showTime = "";
    /**
     * Stored raw and trimmed only in getRoomId, so it must stay non-null.
     */
    private String roomId = "";
    private String appSecret = "";
    private String liveStatus = "";
    private String sectionName = "";
    private String courseName = "";
    /**
     * Trimmed on read by getVideoUrl; mobileVideoUrl is never trimmed.
     */
    private String videoUrl = "";
    private String mobileVideoUrl = "";
    private String playNum = "";
    private String lockType = "";
    private String note = "";
    private String teacherName = "";
    /**
     * The text times and the numeric timestamps below are separate fields, and no setter keeps one
     * in step with the other.
     */
    private String startTimeStr = "";
    private String endTimeStr = "";
    private String labels = "";
    private String labelPrice = "";
    private String content = "";
    private String logoType = "";
    private String requestId = "";
    private String authTime = "";
    private String qq = "";
    private String publicUrl = "";
    private String postType = "";
    /**
     * Trimmed on read like roomId, and it must also stay non-null.
     */
    private String sessionId = "";
    private String videoId = "";
    private String token = "";

    private String shareCopywritingOfApp = "";  // 分享文案

    private long endTimestamp;  // 结束时间
    private long startTimestamp;    // 开始时间
    private long limitTime; // 限购时间

    /**
     * Counts and codes held as int read 0 until set; isRecommend, isShare and isShareable are
     * ints, not booleans, so compare them with numbers.
     */
    private int versionOfBack;
    private int studyStatus;
    private int studyNum;
    private int backType;
    /**
     * paperNum and finishPaperNum are independent, and nothing keeps the finished count at or
     * below the total.
     */
    private int parentSort;
    private int paperNum;
    private int finishPaperNum;
    private int bookingNum;
    /**
     * classHour and finishHour are also independent, with no bound between them.
     */
    private int classHour;
    private int finishHour;
    private int status;
    private int courseSort;
    private int layer;
    private int lockNum;
    private int isRecommend;
    private int sectionSort;
    private int shareNum;
    private int commentNum;
    private int studyHour;
    private int platform;
    private int sort;

    /**
     * Boolean flags read false until set.
     */
    private boolean isBuy;

    private boolean isExpand; // 是否为展开状态

    private boolean isStudy;
    private boolean isFavorite;
    private boolean isLastStudy;

    private int authDay;
    private boolean isOk;

    private boolean isHaveFree;
    private int isShare;
    private int discountType;
    private int limitSellNum;

    /**
     * Null until set, and stored and returned by reference.
     */
    private Map<String, CourseEntity> weekCourse; // 七日课程

    private boolean isTodayLive; // 是否今日直播
    private boolean freeFlag;   // 是否免费
    /**
     * Another instance of this class, so entries can nest as deep as the data goes.
     */
    private CourseEntity course;
    private List<CourseEntity> todayCourseList; // 今日课程
    /**
     * Each collection field starts null, not empty, so callers must null-check before iterating.
     */
    private List<CourseEntity> childSections;
    private List<CourseEntity> courseSections;
    private List<CourseEntity> courseSectionList;
    private List<CourseEntity> goodsList;   // 商品List
    private List<CourseEntity> sectionList;    // 章节课List
    private List<CourseEntity> courseList;  // 课程List
    private List<CourseEntity> liveList;
    private Map<String, List<CourseEntity>> childSectionMap;
    /** A section's file size at each quality (1 to 3), for the download picker. */
    private List<Long> fileSizeList;
    /** A section's free trial: its length and where it starts (s; -1: from the start). */
    private int freeTime;
    /**
     * The -1 default means a new instance reads as a trial from the start, while freeTime reads 0.
     */
    private int startTime = -1;
    private List<String> labelList;

    /**
     * Nested instance, held by reference like course.
     */
    private CourseEntity goodsInfo; // 商品信息

    /**
     * A separate int from isShare; neither setter changes the other.
     */
    private int isShareable;

    private List<CourseEntity> aliasList;
    private List<CommentEntity> commentList;
    private List<CourseTeachEntity> sectionTeachList;
    private List<TeacherEntity> teacherList;

    private LockEntity lock;

    private PageEntity page;


    /**
     * TextUtils.equals is null-safe, so a null type falls through to 0 instead of throwing. For
     * example, type "classBook" or "4" gives TYPETHREE (4), and "1" gives 0. Matching is exact and
     * case-sensitive, so "ClassBook" also gives 0.
     */
    @Override
    public int getItemType() {
        if (TextUtils.equals("classCourse", type) || TextUtils.equals("2", type))
            return TYPEONE;
        else if (TextUtils.equals("classOffline", type) || TextUtils.equals("3", type))
            return TYPETWO;
        else if (TextUtils.equals("classBook", type) || TextUtils.equals("4", type))
            return TYPETHREE;
        else
            return 0;
    }

    /**
     * List getters return the stored list itself, not a copy, so adding to or removing from the
     * result changes this entity, and the result is null if the list was never set.
     */
    public List<CourseEntity> getAliasList() {
        return aliasList;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public int getAuthDay() {
        return authDay;
    }

    public String getAuthTime() {
        return authTime;
    }

    public int getBackType() {
        return backType;
    }

    public int getBookingNum() {
        return bookingNum;
    }

    /**
     * Returns the stored map itself, or null if none was set.
     */
    public Map<String, List<CourseEntity>> getChildSectionMap() {
        return childSectionMap;
    }

    /**
     * Read straight from the field; nothing checks startTime plus freeTime against duration, which
     * is kept here as a String.
     */
    public int getFreeTime() {
        return freeTime;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * The stored list, or null; nothing here checks that it holds one size per quality.
     */
    public List<Long> getFileSizeList() {
        return fileSizeList;
    }

    /**
     * The same rule as the other list getters applies: shared, possibly null.
     */
    public List<CourseEntity> getChildSections() {
        return childSections;
    }

    public int getClassHour() {
        return classHour;
    }

    public List<CommentEntity> getCommentList() {
        return commentList;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public CourseEntity getCourse() {
        return course;
    }

    public String getCourseId() {
        return courseId;
    }

    public List<CourseEntity> getCourseList() {
        return courseList;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseSectionIds() {
        return courseSectionIds;
    }

    public List<CourseEntity> getCourseSectionList() {
        return courseSectionList;
    }

    public List<CourseEntity> getCourseSections() {
        return courseSections;
    }

    public int getCourseSort() {
        return courseSort;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public int getDiscountType() {
        return discountType;
    }

    /**
     * A String, so callers that need a number must parse it themselves.
     */
    public String getDuration() {
        return duration;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    /**
     * 0 until set, and not derived from endTimeStr.
     */
    public long getEndTimestamp() {
        return endTimestamp;
    }

    /**
     * No bound ties this to getClassHour.
     */
    public int getFinishHour() {
        return finishHour;
    }

    public int getFinishPaperNum() {
        return finishPaperNum;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public CourseEntity getGoodsInfo() {
        return goodsInfo;
    }

    public List<CourseEntity> getGoodsList() {
        return goodsList;
    }

    public String getId() {
        return id;
    }

    /**
     * An int flag, 0 by default.
     */
    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsShare() {
        return isShare;
    }

    public int getIsShareable() {
        return isShareable;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public String getLabelPrice() {
        return labelPrice;
    }

    public String getLabels() {
        return labels;
    }

    public int getLayer() {
        return layer;
    }

    public int getLimitSellNum() {
        return limitSellNum;
    }

    /**
     * 0 until set; nothing here compares it with the current time.
     */
    public long getLimitTime() {
        return limitTime;
    }

    public List<CourseEntity> getLiveList() {
        return liveList;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public LockEntity getLock() {
        return lock;
    }

    public int getLockNum() {
        return lockNum;
    }

    public String getLockType() {
        return lockType;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoType() {
        return logoType;
    }

    public String getMobileVideoUrl() {
        return mobileVideoUrl;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public PageEntity getPage() {
        return page;
    }

    public String getPaperCollectionId() {
        return paperCollectionId;
    }

    public String getPaperId() {
        return paperId;
    }

    public int getPaperNum() {
        return paperNum;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public int getParentSort() {
        return parentSort;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * A String, so play counts are neither summed nor compared here.
     */
    public String getPlayNum() {
        return playNum;
    }

    public String getPostType() {
        return postType;
    }

    /**
     * Price and labelPrice are separate Strings, and neither is parsed or validated.
     */
    public String getPrice() {
        return price;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public String getQq() {
        return qq;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Trims surrounding whitespace on each read: a stored " 12345 " reads back as "12345". A
     * roomId set to null makes this throw NullPointerException.
     */
    public String getRoomId() {
        return roomId.trim();
    }

    public String getSectionId() {
        return sectionId;
    }

    public List<CourseEntity> getSectionList() {
        return sectionList;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getSectionSort() {
        return sectionSort;
    }

    public List<CourseTeachEntity> getSectionTeachList() {
        return sectionTeachList;
    }

    /**
     * Trimmed like getRoomId, with the same non-null requirement on sessionId.
     */
    public String getSessionId() {
        return sessionId.trim();
    }

    public String getShareCopywritingOfApp() {
        return shareCopywritingOfApp;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getSort() {
        return sort;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    /**
     * 0 until set, and not derived from startTimeStr.
     */
    public long getStartTimestamp() {
        return startTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public int getStudyHour() {
        return studyHour;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public List<TeacherEntity> getTeacherList() {
        return teacherList;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTitle() {
        return title;
    }

    public List<CourseEntity> getTodayCourseList() {
        return todayCourseList;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public int getVersionOfBack() {
        return versionOfBack;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoImg() {
        return videoImg;
    }

    /**
     * Trimmed like getRoomId, while getMobileVideoUrl returns its value untouched, so whitespace
     * there reaches the caller.
     */
    public String getVideoUrl() {
        return videoUrl.trim();
    }

    public Map<String, CourseEntity> getWeekCourse() {
        return weekCourse;
    }

    /**
     * Pairs with setExpand, unlike the other flags, whose setters keep the is prefix.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public boolean isFreeFlag() {
        return freeFlag;
    }

    /**
     * The doubled prefix keeps the field name isBuy, so under JavaBeans naming this reads as a
     * property called isBuy.
     */
    public boolean isIsBuy() {
        return isBuy;
    }

    public boolean isIsFavorite() {
        return isFavorite;
    }

    public boolean isIsHaveFree() {
        return isHaveFree;
    }

    public boolean isIsLastStudy() {
        return isLastStudy;
    }

    public boolean isIsOk() {
        return isOk;
    }

    public boolean isIsStudy() {
        return isStudy;
    }

    public boolean isIsTodayLive() {
        return isTodayLive;
    }

    /**
     * Setters store the argument as given, with no copy, null check or trimming, so a list passed
     * in stays shared with the caller.
     */
    public void setAliasList(List<CourseEntity> aliasList) {
        this.aliasList = aliasList;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAuthDay(int authDay) {
        this.authDay = authDay;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public void setBackType(int backType) {
        this.backType = backType;
    }

    public void setBookingNum(int bookingNum) {
        this.bookingNum = bookingNum;
    }

    public void setChildSectionMap(Map<String, List<CourseEntity>> childSectionMap) {
        this.childSectionMap = childSectionMap;
    }

    public void setChildSections(List<CourseEntity> childSections) {
        this.childSections = childSections;
    }

    public void setClassHour(int classHour) {
        this.classHour = classHour;
    }

    public void setCommentList(List<CommentEntity> commentList) {
        this.commentList = commentList;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the reference, so edits to the nested entity through either holder are seen by both.
     */
    public void setCourse(CourseEntity course) {
        this.course = course;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseList(List<CourseEntity> courseList) {
        this.courseList = courseList;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseSectionIds(String courseSectionIds) {
        this.courseSectionIds = courseSectionIds;
    }

    public void setCourseSectionList(List<CourseEntity> courseSectionList) {
        this.courseSectionList = courseSectionList;
    }

    public void setCourseSections(List<CourseEntity> courseSections) {
        this.courseSections = courseSections;
    }

    public void setCourseSort(int courseSort) {
        this.courseSort = courseSort;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    /**
     * Called when the expanded state changes; nothing else in this class reads or resets it.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setFinishHour(int finishHour) {
        this.finishHour = finishHour;
    }

    public void setFinishPaperNum(int finishPaperNum) {
        this.finishPaperNum = finishPaperNum;
    }

    public void setFreeFlag(boolean freeFlag) {
        this.freeFlag = freeFlag;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsInfo(CourseEntity goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setGoodsList(List<CourseEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Names keep the field's is prefix, matching isIsBuy.
     */
    public void setIsBuy(boolean buy) {
        isBuy = buy;
    }

    public void setIsFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setIsHaveFree(boolean haveFree) {
        isHaveFree = haveFree;
    }

    public void setIsLastStudy(boolean lastStudy) {
        isLastStudy = lastStudy;
    }

    public void setIsOk(boolean ok) {
        isOk = ok;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public void setIsShareable(int isShareable) {
        this.isShareable = isShareable;
    }

    public void setIsStudy(boolean study) {
        isStudy = study;
    }

    public void setIsTodayLive(boolean todayLive) {
        isTodayLive = todayLive;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public void setLabelPrice(String labelPrice) {
        this.labelPrice = labelPrice;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setLimitSellNum(int limitSellNum) {
        this.limitSellNum = limitSellNum;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public void setLiveList(List<CourseEntity> liveList) {
        this.liveList = liveList;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setLock(LockEntity lock) {
        this.lock = lock;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public void setMobileVideoUrl(String mobileVideoUrl) {
        this.mobileVideoUrl = mobileVideoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setPaperCollectionId(String paperCollectionId) {
        this.paperCollectionId = paperCollectionId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentSort(int parentSort) {
        this.parentSort = parentSort;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Stores the value untrimmed, and trimming happens in getRoomId; passing null makes later
     * getRoomId calls throw.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionList(List<CourseEntity> sectionList) {
        this.sectionList = sectionList;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSectionSort(int sectionSort) {
        this.sectionSort = sectionSort;
    }

    public void setSectionTeachList(List<CourseTeachEntity> sectionTeachList) {
        this.sectionTeachList = sectionTeachList;
    }

    /**
     * Untrimmed, like setRoomId, and null here makes getSessionId throw.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setShareCopywritingOfApp(String shareCopywritingOfApp) {
        this.shareCopywritingOfApp = shareCopywritingOfApp;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    /**
     * Independent of setStartTimeStr; set both when the two must agree.
     */
    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyHour(int studyHour) {
        this.studyHour = studyHour;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTeacherList(List<TeacherEntity> teacherList) {
        this.teacherList = teacherList;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTodayCourseList(List<CourseEntity> todayCourseList) {
        this.todayCourseList = todayCourseList;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Changes what getItemType returns on its next call, since the item type is worked out from
     * type each time and never cached.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setVersionOfBack(int versionOfBack) {
        this.versionOfBack = versionOfBack;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    /**
     * Untrimmed; a null here makes getVideoUrl throw.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The map is stored by reference, so later changes the caller makes to it show through
     * getWeekCourse.
     */
    public void setWeekCourse(Map<String, CourseEntity> weekCourse) {
        this.weekCourse = weekCourse;
    }
}
