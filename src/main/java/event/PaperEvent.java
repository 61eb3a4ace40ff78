/*
 * Holds the data for one practice launch. Both constructors set the mode and the tapped position,
 * and each fills one of two source pairs: a knowledge node with its question list, or a test paper
 * with its section list. The pair that a constructor does not take stays null. A reader should
 * therefore check the mode, or which getter returns non-null, before it uses a list.
 */
package event;

import com.lorvono.module_base.entity.PaperQuestionEntity;
import com.lorvono.module_base.entity.QuestionsEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.List;

import app.util.ActivityType;
import knowledge.model.KnowledgeNode;

/**
 * Sticky EventBus event that carries the question data to StartPracticeActivity: the mode, the
 * tapped position and either a knowledge node with its questions or a paper with its sections.
 */
public class PaperEvent {
    private final ActivityType activityType;
    private final int index;
    /**
     * Set only by the knowledge-node constructor, so it is null when the event was built from a
     * paper, as are questions.
     */
    private KnowledgeNode knowledgeNode;
    private List<QuestionsEntity> questions;
    private TestPaperEntity testPaper;
    private List<PaperQuestionEntity> paperQuestions;
    private boolean wrongQuestion;

    public PaperEvent(ActivityType activityType, int index, KnowledgeNode knowledgeNode, List<QuestionsEntity> questions) {
        this.activityType = activityType;
        this.index = index;
        this.knowledgeNode = knowledgeNode;
        this.questions = questions;
    }

    /**
     * Leaves knowledgeNode and questions null, so getQuestions returns null for every paper event.
     */
    public PaperEvent(ActivityType activityType, int index, TestPaperEntity testPaper, List<PaperQuestionEntity> paperQuestions) {
        this.activityType = activityType;
        this.index = index;
        this.testPaper = testPaper;
        this.paperQuestions = paperQuestions;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    /**
     * Returns the position exactly as the sender gave it; nothing here checks it against the size
     * of either list.
     */
    public int getIndex() {
        return index;
    }

    public KnowledgeNode getKnowledgeNode() {
        return knowledgeNode;
    }

    public List<QuestionsEntity> getQuestions() {
        return questions;
    }

    public TestPaperEntity getTestPaper() {
        return testPaper;
    }

    public List<PaperQuestionEntity> getPaperQuestions() {
        return paperQuestions;
    }

    public boolean isWrongQuestion() {
        return wrongQuestion;
    }
}
