/*
 * Acts as an expandable node in the tree used by the com.chad.library node adapter. getChildNode
 * hands the library the childNode list, which starts empty and has no setter, so children are
 * added to that list in place. The node also carries paper-collection details, a price, counts and
 * a list of TestPaperEntity. It holds two separate expansion states: the one kept by
 * BaseExpandNode, cleared in the constructor, and this class's own isExpand field, which only
 * isExpand and setExpand touch.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

/**
 * 节点
 */
public class ReelEntity extends BaseExpandNode implements Serializable {
    /**
     * 是否展开
     */
    private boolean isExpand = false;
    /**
     * 答题时间
     */
    private int answerTime;
    /**
     * 子节点
     */
    private List<BaseNode> childNode = new ArrayList<>();
    /**
     * 描述
     */
    private String description = "";
    /**
     * 已做数量
     */
    private int doNumber;
    /**
     * 考试答案模式列表
     */
    private List<Map<String, String>> examAnswerPatternList;
    /**
     * id
     */
    private String id = "";
    /**
     * 图片地址
     */
    private String imgUrl = "";
    /**
     * name
     */
    private String name = "";
    /**
     * 试卷集名称
     */
    private String paperCollectionName = "";
    /**
     * 试卷名称
     */
    private String paperName = "";
    /**
     * Separate from questionNumber; setting one leaves the other unchanged.
     */
    private int questionNum;
    /**
     * 父节点id
     */
    private String parentId = "";
    /**
     * 价格
     */
    private BigDecimal price = BigDecimal.ZERO;
    /**
     * 试卷集id
     */
    private String paperCollectionId = "";
    /**
     * 业务类型
     */
    private int paperCollectionBusinessType;
    /**
     * 试卷集节点类型
     */
    private int paperCollectionNodeType;
    /**
     * 试卷集类型
     */
    private int paperCollectionType;
    /**
     * 试卷数
     */
    private int paperCount;
    /**
     * 试卷列表
     */
    private List<TestPaperEntity> paperList;
    /**
     * 试卷类型
     */
    private int paperType;
    /**
     * 节点类型
     */
    private int nodeType;

    /**
     * 题目数量
     */
    private int questionNumber;

    /**
     * Clears the expansion flag kept by BaseExpandNode. That flag is separate from this class's own
     * isExpand field, which setExpand and isExpand use, so setting one does not change the other.
     */
    public ReelEntity() {
        setExpanded(false);
    }

    /**
     * Kept as given, with no range check.
     */
    public int getAnswerTime() {
        return answerTime;
    }

    /**
     * Returns the live list, which is never null because the field is initialized and never
     * reassigned; adding to it changes this node's children directly. The Nullable mark comes with
     * the overridden signature.
     */
    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Not checked against questionNum or questionNumber.
     */
    public int getDoNumber() {
        return doNumber;
    }

    /**
     * Null until set; each map is stored as given, with no check on its keys.
     */
    public List<Map<String, String>> getExamAnswerPatternList() {
        return examAnswerPatternList;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * nodeType and paperCollectionNodeType are separate fields; nothing here keeps them in step.
     */
    public int getNodeType() {
        return nodeType;
    }

    public int getPaperCollectionBusinessType() {
        return paperCollectionBusinessType;
    }

    public String getPaperCollectionId() {
        return paperCollectionId;
    }

    public String getPaperCollectionName() {
        return paperCollectionName;
    }

    public int getPaperCollectionNodeType() {
        return paperCollectionNodeType;
    }

    public int getPaperCollectionType() {
        return paperCollectionType;
    }

    public int getPaperCount() {
        return paperCount;
    }

    /**
     * Separate from childNode: papers put here are not added as child nodes by this class.
     */
    public List<TestPaperEntity> getPaperList() {
        return paperList;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getPaperType() {
        return paperType;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Starts as BigDecimal.ZERO, but setPrice accepts null. Compare prices with compareTo, since
     * BigDecimal.equals counts scale: 0 and 0.00 compare as equal yet are not equals.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    /**
     * Reads only this class's field, not the BaseExpandNode state set in the constructor.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDoNumber(int doNumber) {
        this.doNumber = doNumber;
    }

    /**
     * Stores the list reference, so later edits by the caller show through the getter.
     */
    public void setExamAnswerPatternList(List<Map<String, String>> examAnswerPatternList) {
        this.examAnswerPatternList = examAnswerPatternList;
    }

    /**
     * Changes only this class's field; the BaseExpandNode state cleared in the constructor is left
     * as it was.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public void setPaperCollectionBusinessType(int paperCollectionBusinessType) {
        this.paperCollectionBusinessType = paperCollectionBusinessType;
    }

    public void setPaperCollectionId(String paperCollectionId) {
        this.paperCollectionId = paperCollectionId;
    }

    public void setPaperCollectionName(String paperCollectionName) {
        this.paperCollectionName = paperCollectionName;
    }

    public void setPaperCollectionNodeType(int paperCollectionNodeType) {
        this.paperCollectionNodeType = paperCollectionNodeType;
    }

    public void setPaperCollectionType(int paperCollectionType) {
        this.paperCollectionType = paperCollectionType;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }

    /**
     * Stores the caller's list by reference; null is accepted and read back as null.
     */
    public void setPaperList(List<TestPaperEntity> paperList) {
        this.paperList = paperList;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Any BigDecimal is kept, with no check for negative values or scale.
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }
}
