/*
 * Robolectric tests of ExamDatabase against the rows it ships with. They cover the classification
 * and subject tree, a chapter's questions, wrong-answer statistics that vanish once records are
 * deleted, and the failed-upload list that holds one row per question. setUp initialises
 * AppContextHolder with the test application before any database call, and tearDown resets the
 * database singleton after each test.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvono.module_base.entity.QuestionRecordEntity;
import com.lorvono.module_base.entity.QuestionsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import app.util.ActivityType;
import core.AppContextHolder;
import knowledge.model.KnowledgeItem;
import knowledge.model.KnowledgeNode;

@RunWith(RobolectricTestRunner.class)
public class ExamDatabaseTest {

    @Before
    public void setUp() {
        // as MyApplication.onCreate does
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ExamDatabase.reset();
    }

    /** QuestionBankFragment.loadClassify / loadPapersAsync and a chapter's questions, from the shipped rows. */
    @Test
    public void opensWithShippedQuestions() {
        // The singleton is reached through the Kotlin companion here, while the other tests call
        // the static getInstance.
        ExamDatabase db = ExamDatabase.Companion.getInstance();
        // Type "1" has two classifications in the shipped rows, and the first has the asserted
        // name.
        List<KnowledgeNode> classes = db.getClassifications("1");
        assertEquals(2, classes.size());
        assertEquals("临床执业医师", classes.get(0).getName());
        // Subjects under the first classification for user u1 carry a total question count, and
        // the first subject has 4.
        List<KnowledgeNode> subjects = db.getClassifyProgress("u1", classes.get(0).getId());
        assertEquals("生理", subjects.get(0).getName());
        assertEquals(4, subjects.get(0).getTotalNum());
        // Questions for app type west, user u1 and id 111, with 0 and 1 passed as given. One
        // question comes back, and it has two answer options.
        List<QuestionsEntity> questions = db.getQuestionsByYearAndType("west", "u1", 111L, 0, 1);
        assertEquals(1, questions.size());
        assertEquals(2, questions.get(0).getAnswerList().size());
    }

    /** A wrong answer lists under ERROR until LoginPresenter's "delete from exam_question_record". */
    @Test
    public void wrongAnswersUntilRecordsCleared() {
        ExamDatabase db = ExamDatabase.getInstance();
        // Question 1001 gets a record choosing A and is stored for u1. The assertions below show
        // that A is counted as a wrong answer.
        QuestionsEntity question = db.getQuestionsByIds("u1", "1001").get(0);
        QuestionRecordEntity record = new QuestionRecordEntity();
        record.setUserChoiceAnswerList(Collections.singletonList("A"));
        question.setQuestionRecord(record);
        db.replaceQuestionRecord("u1", question);
        // Under ERROR, the stats hold one subject, and its done count minus its correct count is
        // 1.
        List<KnowledgeNode> stats = db.getSubjectStats("u1", "1", ActivityType.ERROR);
        assertEquals(1, stats.size());
        assertEquals(1, stats.get(0).getDoneNum() - stats.get(0).getCorrectNum());
        // Listing by section under ERROR returns the question with its stored choice A.
        assertEquals("A", db.getQuestionsBySection("west", "u1", 111L, ActivityType.ERROR).get(0).getQuestionRecord().getUserChoiceAnswerList().get(0));
        // Deleting every record from exam_question_record empties the ERROR stats.
        db.execSql("delete from exam_question_record");
        assertTrue(db.getSubjectStats("u1", "1", ActivityType.ERROR).isEmpty());
    }

    /** A failed favorite is kept once per question, read back for upload and dropped once sent. */
    @Test
    public void failedDataKeptOncePerQuestion() {
        ExamDatabase db = ExamDatabase.getInstance();
        // The same user, type 1 and question 1001 are passed twice, yet the list holds one row
        // afterwards. A repeat therefore does not add a second row.
        db.deleteFailedDataWithParams("u1", 1, "1001", Collections.singletonMap("entityId", "1001"));
        db.deleteFailedDataWithParams("u1", 1, "1001", Collections.singletonMap("entityId", "1001"));
        List<KnowledgeItem> failed = db.getFailedDataList();
        assertEquals(1, failed.size());
        // The row read back carries the user id in title and the type, 1, in level.
        assertEquals("u1", failed.get(0).getTitle());
        assertEquals(1, failed.get(0).getLevel());
        // The same three keys remove the row.
        db.deleteFailedData("u1", 1, "1001");
        assertTrue(db.getFailedDataList().isEmpty());
    }
}
