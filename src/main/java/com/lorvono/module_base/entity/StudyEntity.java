/*
 * One bean serves both as the study plan and as each of its cards. A plan response fills the
 * header fields and the lists, while each list item is itself a StudyEntity filled with card
 * fields. pointList, taskList and childPointListMap all hold StudyEntity, so the same getters are
 * used at every level of the tree. isReview is the only field with a setter, so it is the one flag
 * a caller can change after the object is built; every other value stays as it came in.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A card of the study plan, or the plan itself: the plan/task header with its counts and countdown,
 * the cards (pointList), the review tasks (taskList, each with its cards in childPointListMap),
 * a card's four steps done in order (isDone1 .. isDone4, the last one the summary), its next card
 * and the clock-in share texts.
 */
public class StudyEntity implements Serializable {
    private String id;
    private String name;
    private String title;
    private String subjectId;
    private String nextId;
    private String courseSectionId;
    private String planName;
    private String taskName;
    private String countDownStr;
    private String summary;
    private String teaching;
    private String signNumBefore;
    private int signNum;
    private String signNumAfter;
    private int shareAfterNum;
    private String shareTitle;
    private String shareContent;
    private int oneNum;
    private int userOneNum;
    private int userTwoNum;
    private int surplusTwoNum;
    private int userDoNum;
    /**
     * isCurrent is held as an int, not a boolean, unlike the other is-named fields below.
     */
    private int isCurrent;
    private boolean isOk;
    private boolean isDo;
    private boolean isReview;
    private boolean nextIsNewSubject;
    private boolean nextIsDone;
    /**
     * The four step flags are independent booleans, and nothing in this class ties one flag to
     * another.
     */
    private boolean isDone1;
    private boolean isDone2;
    private boolean isDone3;
    private boolean isDone4;
    private List<StudyEntity> pointList;
    private List<StudyEntity> taskList;
    /**
     * childPointListMap is declared as a List of StudyEntity, and its items are read with the same
     * card getters as pointList.
     */
    private List<StudyEntity> childPointListMap;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getNextId() {
        return nextId;
    }

    public String getCourseSectionId() {
        return courseSectionId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getCountDownStr() {
        return countDownStr;
    }

    public String getSummary() {
        return summary;
    }

    public String getTeaching() {
        return teaching;
    }

    public String getSignNumBefore() {
        return signNumBefore;
    }

    public int getSignNum() {
        return signNum;
    }

    public String getSignNumAfter() {
        return signNumAfter;
    }

    public int getShareAfterNum() {
        return shareAfterNum;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public int getOneNum() {
        return oneNum;
    }

    public int getUserOneNum() {
        return userOneNum;
    }

    public int getUserTwoNum() {
        return userTwoNum;
    }

    public int getSurplusTwoNum() {
        return surplusTwoNum;
    }

    public int getUserDoNum() {
        return userDoNum;
    }

    public int getIsCurrent() {
        return isCurrent;
    }

    /**
     * The isIs prefix comes from adding the boolean getter prefix to field names that already
     * begin with is.
     */
    public boolean isIsOk() {
        return isOk;
    }

    public boolean isIsDo() {
        return isDo;
    }

    public boolean isIsReview() {
        return isReview;
    }

    /**
     * This is the only setter in the class, so the review flag of a loaded entity can be changed
     * without building a fresh object.
     */
    public void setIsReview(boolean isReview) {
        this.isReview = isReview;
    }

    public boolean isNextIsNewSubject() {
        return nextIsNewSubject;
    }

    public boolean isNextIsDone() {
        return nextIsDone;
    }

    public boolean isIsDone1() {
        return isDone1;
    }

    public boolean isIsDone2() {
        return isDone2;
    }

    public boolean isIsDone3() {
        return isDone3;
    }

    public boolean isIsDone4() {
        return isDone4;
    }

    public List<StudyEntity> getPointList() {
        return pointList;
    }

    public List<StudyEntity> getTaskList() {
        return taskList;
    }

    public List<StudyEntity> getChildPointListMap() {
        return childPointListMap;
    }
}
