package com.lorvono.module_exam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.fragment.BaseQuestionFragment;
import com.lorvono.stubs.server.ApiStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ExamDatabase;
import app.util.ActivityType;
import app.util.PrefsUtils;
import knowledge.model.KnowledgeNode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionPracticeTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    @After
    public void tearDown() {
        server.stop();
        ExamDatabase.reset();
    }

    private static BaseQuickAdapter<?, ?> waitForAdapter(RecyclerView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (BaseQuickAdapter<?, ?>) view.getAdapter();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Subject -> chapter -> answer sheet -> the practice screen on the tapped question. */
    private StartPracticeActivity openPractice() throws InterruptedException {
        KnowledgeNode subject = ExamDatabase.getInstance().getClassifyProgress("7", 1L).get(0);
        QuestionSubjectActivity subjectPage = start(QuestionSubjectActivity.class, new Intent().putExtra("entity", subject));
        BaseQuickAdapter<?, ?> chapters = waitForAdapter(subjectPage.findViewById(R.id.recyclerView));
        assertEquals("2章·4题", ((TextView) subjectPage.findViewById(R.id.contentText)).getText().toString());
        chapters.getOnItemClickListener().onItemClick(chapters, subjectPage.findViewById(R.id.recyclerView), 0);

        QuestionAnswerSheetActivity sheet = start(QuestionAnswerSheetActivity.class, shadowOf(subjectPage).getNextStartedActivity());
        assertEquals("细胞的基本功能", ((TextView) sheet.findViewById(R.id.contentText)).getText().toString());
        BaseQuickAdapter<?, ?> questions = waitForAdapter(sheet.findViewById(R.id.recyclerView));
        assertEquals(2, questions.getData().size());
        questions.getOnItemClickListener().onItemClick(questions, sheet.findViewById(R.id.recyclerView), 0);

        return start(StartPracticeActivity.class, shadowOf(sheet).getNextStartedActivity());
    }

    private static BaseQuestionFragment currentQuestion(StartPracticeActivity practice) {
        BaseQuestionFragment fragment = (BaseQuestionFragment) practice.viewPager.getAdapter()
                .instantiateItem(practice.viewPager, practice.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void openingAChapterShowsItsFirstQuestion() throws Exception {
        StartPracticeActivity practice = openPractice();
        assertEquals(ActivityType.EXERCISE, practice.mode);
        assertEquals("细胞的基本功能", practice.titleTextView.getText().toString());
        BaseQuestionFragment question = currentQuestion(practice);
        assertEquals("细胞膜内外正常的Na+和K+浓度差的形成与维持是由于", question.getNameText().getText().toString());
    }

    @Test
    public void aConfirmedWrongAnswerIsRecordedAndListedInTheErrorBook() throws Exception {
        StartPracticeActivity practice = openPractice();
        BaseQuestionFragment question = currentQuestion(practice);
        BaseQuickAdapter<?, ?> options = (BaseQuickAdapter<?, ?>) question.getRecyclerView().getAdapter();
        options.getOnItemClickListener().onItemClick(options, question.getRecyclerView(), 0); // A; the answer is D
        question.getAffirmAnswerButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.requests().toString().contains("clientExam/addExamQuestionRecordList"));
        assertEquals("A", ExamDatabase.getInstance().getQuestionsBySection("west", "7", 111L, ActivityType.ERROR)
                .get(0).getQuestionRecord().getUserChoiceAnswerList().get(0));

        ErrorCollectNoteActivity errorBook = start(ErrorCollectNoteActivity.class, new Intent().putExtra("enumType", ActivityType.ERROR));
        assertEquals("共1道", ((TextView) errorBook.findViewById(R.id.contentText)).getText().toString());
    }
}
