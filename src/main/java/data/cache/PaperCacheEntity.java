/*
 * Plain data holder for one cached paper row, with public fields whose getters and setters read
 * and write them directly.
 */
package data.cache;

public class PaperCacheEntity {

    /**
     * Boxed Long so the key can be null, as it is after the no-argument constructor.
     */
    public Long id;
    /**
     * 试卷名称
     */
    public String paperTitle;
    /**
     * 试卷下载地址
     */
    public String paperUrl;
    /**
     * 试卷类型名称
     */
    public String paperType;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 考试id
     */
    public String examId;

    /**
     * Sets all six fields in the order they are declared, so callers must pass the arguments in
     * that same order.
     */
    public PaperCacheEntity(Long id, String paperTitle, String paperUrl, String paperType, String userId, String examId) {
        this.id = id;
        this.paperTitle = paperTitle;
        this.paperUrl = paperUrl;
        this.paperType = paperType;
        this.userId = userId;
        this.examId = examId;
    }

    /**
     * Leaves every field null; values are then filled in through the setters or by direct
     * assignment.
     */
    public PaperCacheEntity() {
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public String getExamId() {
        return examId;
    }

    public Long getId() {
        return id;
    }

    public String getPaperType() {
        return paperType;
    }

    public String getPaperUrl() {
        return paperUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public void setPaperUrl(String paperUrl) {
        this.paperUrl = paperUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
