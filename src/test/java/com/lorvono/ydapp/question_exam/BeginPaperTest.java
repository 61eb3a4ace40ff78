/*
 * Drives a past paper through BeginPaperActivity, the subjective answer editor and
 * AnswerCardActivity under Robolectric, against a server started for each test and the local
 * ExamDatabase. setUp seeds single-choice questions 901 and 902, which openPaper's "id#score" list
 * then names, so the paper's questions come from the database and not the server. openPaper builds
 * the screen, page finds the fragment in view after idling the main looper, and submit drives the
 * confirm dialog and builds the MockReportActivity from the started intent. tearDown stops the
 * server and calls ExamDatabase.reset, since every setUp inserts ids 901 and 902 again.
 */
package com.lorvono.ydapp.question_exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;
import com.lorvono.ydapp.question_exam.fragments.BeginPaperFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import api.ExamDatabase;
import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeginPaperTest {

    /**
     * Started fresh in each setUp, and its requests() list shows which endpoints the screens
     * called.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        // The user id "7" and "isFirst" false are stored before any screen is built, so every
        // screen reads these values.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "7");
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "isFirst", false);
        ((MyApplication) RuntimeEnvironment.getApplication()).initAppServices(); // a later run: Fresco for the video cover
        // OPTIONS holds the choices split by "#option#" and ANSWER holds a letter. For 901, 'C' is
        // the third choice, "两者都是", which is the item index 2 the first test clicks.
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO question (id, type, no_number, CONTENT, OPTIONS, ANSWER) VALUES "
                + "(901, 1, 1, '心输出量的决定因素', '心率#option#每搏输出量#option#两者都是', 'C'), "
                + "(902, 1, 2, '正常成人的心率', '60-100次/分#option#40-60次/分#option#100-120次/分', 'A')");
    }

    @After
    public void tearDown() {
        server.stop();
        ExamDatabase.reset();
    }

    private BeginPaperFragment page(BeginPaperActivity paper) {
        // Idling lets the pager's fragment transactions finish first. The isResumed filter picks
        // the page in view, because the pager also keeps its neighbours as fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return (BeginPaperFragment) paper.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BeginPaperFragment && f.isResumed()).findFirst().get();
    }

    /**
     * Measures exactly 1080 wide and at most 1920 tall, then lays out at the measured height, so a
     * RecyclerView binds child views that getChildCount can see. Idling first applies any pending
     * adapter updates.
     */
    static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Opens past paper 77 of one section holding the questions given as "id#score" entries. */
    private static BeginPaperActivity openPaper(String sectionName, String questions) {
        // Paper 77 goes as "entity" with examType 11, and its single section goes as the
        // parcelable "listEntity" list. For example, "901#2,902#2" makes questions 901 and 902
        // worth 2 points each.
        PaperEntity paper = new PaperEntity();
        paper.setId("77");
        paper.setName("2020年模拟卷");
        PaperInfoEntity section = new PaperInfoEntity();
        section.setId(5);
        section.setName(sectionName);
        section.setQuestion(questions);
        ArrayList<PaperInfoEntity> sections = new ArrayList<>();
        sections.add(section);
        Bundle extras = new Bundle();
        extras.putInt("examType", 11);
        extras.putSerializable("entity", paper);
        extras.putParcelableArrayList("listEntity", (ArrayList) sections);
        return Robolectric.buildActivity(BeginPaperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BeginPaperActivity.class).putExtras(extras)).setup().get();
    }

    /** Taps 交卷, confirms the question asked and opens the report of paper 77 the screen starts. */
    private static MockReportActivity submit(BeginPaperActivity activity, String question) throws InterruptedException {
        // right_text is the 交卷 action, and attributeOne is the dialog's confirming button.
        activity.findViewById(R.id.right_text).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.attributeOne).performClick();
        // The record goes to the server before the report starts, so the test waits until some
        // activity has been started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(MockReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("77", report.getStringExtra("paperId"));
        MockReportActivity mockReport = Robolectric.buildActivity(MockReportActivity.class, report).setup().get();
        // The report fills its accuracy only after its own request, so an empty text means the
        // request is not done yet.
        waitFor(() -> mockReport.accuracy.length() > 0);
        return mockReport;
    }

    /**
     * A past paper of one section: its questions come from the local question database, a chosen
     * option is kept, the answer card lists the section's questions and jumps to a tapped one, and
     * submitting sends the answers and opens the report on the record made.
     */
    @Test
    public void answersAndSubmitsAPaper() throws InterruptedException {
        BeginPaperActivity activity = openPaper("单选题", "901#2,902#2");
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals("单选题", activity.name.getText().toString());
        ListView options = page(activity).listView;
        // Item 2 is clicked, which maps to letter C: index 0 is A, 1 is B and 2 is C.
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("C", activity.getQuestions().get(0).getUserAnswer());
        // The choice is also written to the question table's user_answer column, not only kept on
        // the in-memory question.
        try (Cursor c = ExamDatabase.getInstance().openDatabase().rawQuery("SELECT user_answer FROM question WHERE id = 901", null)) {
            c.moveToFirst();
            assertEquals("C", c.getString(0));
        }
        // A single choice goes on to the next question.
        assertEquals(1, activity.viewPager.getCurrentItem());

        activity.findViewById(R.id.right_image).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        RecyclerView sectionList = card.findViewById(R.id.recyclerView);
        layOut(sectionList);
        // The card lists sections, each with its own grid of cells. Child 0 is the only section,
        // and its inner recyclerView holds one cell per question, so both lists need a layout
        // pass.
        RecyclerView grid = sectionList.getChildAt(0).findViewById(R.id.recyclerView);
        layOut(grid);
        assertEquals(2, grid.getChildCount());
        // Cell numbers start at 1, so the first cell shows "1" for question index 0.
        assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.content)).getText().toString());
        grid.getChildAt(0).performClick();
        // Tapping cell 0 moves the pager back from question 1 to question 0.
        assertEquals(0, activity.viewPager.getCurrentItem());

        // Submitting with a question open asks first, naming how many are open.
        MockReportActivity mockReport = submit(activity, "还有1道题未作答,确定交卷?");
        // The answers reach the server through /app/paper/record/modify before the report is
        // built.
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("/app/paper/record/modify")));

        // The report is made from the answers the server got: one of two right, scoring 2.
        assertEquals("50", mockReport.accuracy.getText().toString());
        assertEquals("2", mockReport.currentScore.getText().toString());
    }

    /**
     * A subjective question of a paper: its row 点此作答 opens the answer editor, the answer written
     * there shows on the page, and the server gets it as it was written.
     */
    @Test
    public void writesAndSubmitsASubjectiveAnswer() throws InterruptedException {
        // This is a type 3 row with no OPTIONS, so its page shows the 点此作答 prompt instead of a
        // list of choices.
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO question (id, type, no_number, CONTENT, ANSWER)"
                + " VALUES (903, 3, 3, '简述肝硬化的并发症', '腹水、上消化道出血、肝性脑病')");
        BeginPaperActivity activity = openPaper("简答题", "903#10");
        BeginPaperFragment page = page(activity);
        assertEquals("点此作答", page.submitPaper.getText().toString());
        page.lookParserLayout.performClick();
        Intent editing = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompileSubjectivityActivity.class.getName(), editing.getComponent().getClassName());
        CompileSubjectivityActivity editor = Robolectric.buildActivity(CompileSubjectivityActivity.class, editing).setup().get();
        editor.editText.setText("腹水、上消化道出血");
        editor.rightLayout.performClick();
        // Robolectric does not pass results between the two activities, so the editor's result
        // intent is handed to the paper screen by hand.
        shadowOf(activity).receiveResult(editing, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("腹水、上消化道出血", page.subjectivityContent.getText().toString());

        MockReportActivity report = submit(activity, "确定交卷?");
        // The report's first section and first question hold the text exactly as it was typed.
        assertEquals("腹水、上消化道出血", report.paperMiddleList.get(0).getQuestionList().get(0).getUserAnswer());
    }

    /**
     * The answer card of a practice (examType 30): an answered question's cell is filled, an open
     * one is outlined with its number in the main colour; a tap opens the question there.
     */
    @Test
    public void answerCardShowsDoneAndOpenQuestionsAndJumps() {
        // 901 is marked answered in the database before the card opens, so the card's filled and
        // open states come from there.
        ExamDatabase.getInstance().openDatabase().execSQL("UPDATE question SET user_answer = 'C' WHERE id = 901");
        Bundle extras = new Bundle();
        extras.putInt("examType", 30);
        extras.putString("formId", "3");
        extras.putString("formInfoId", "31");
        // The order of questionIds sets the cell order: 901 becomes cell 0 and 902 becomes cell 1.
        extras.putString("questionIds", "901,902");
        extras.putString("title", "心血管题单");
        extras.putString("pointName", "循环");
        AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnswerCardActivity.class).putExtras(extras)).setup().get();
        layOut(card.recyclerView);
        assertEquals(2, card.recyclerView.getChildCount());
        TextView done = card.recyclerView.getChildAt(0).findViewById(R.id.content);
        TextView open = card.recyclerView.getChildAt(1).findViewById(R.id.content);
        assertEquals(android.graphics.Color.WHITE, done.getCurrentTextColor());
        assertEquals(card.getResources().getColor(R.color.color_main), open.getCurrentTextColor());

        card.recyclerView.getChildAt(1).performClick();
        Intent question = shadowOf(card).getNextStartedActivity();
        assertEquals(BeginQuestionsActivity.class.getName(), question.getComponent().getClassName());
        // The tapped cell's index, 1, goes on as clickQuestionIndex, and formInfoId "31" is
        // carried through unchanged.
        assertEquals(1, question.getIntExtra("clickQuestionIndex", -1));
        assertEquals("31", question.getStringExtra("formInfoId"));
    }

    /** The answer card of a shuffled section none of whose questions is stored says so and closes. */
    @Test
    public void answerCardOfAShuffledSectionWithoutQuestionsCloses() {
        // Question id 990 is not in the table, because setUp inserts only 901 and 902.
        SubjectSectionEntity section = new SubjectSectionEntity();
        section.setId(71L);
        section.setName("循环");
        section.setSubjectName("生理学");
        section.setQuestionIds("990");
        Bundle extras = new Bundle();
        // examType 20 with isUnOrder true is the shuffled-section case, and the section goes as a
        // Parcelable under "entity".
        extras.putInt("examType", 20);
        extras.putBoolean("isUnOrder", true);
        extras.putParcelable("entity", section);
        AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnswerCardActivity.class).putExtras(extras)).setup().get();
        // The toast and the finish both happen during setup, so they are checked right after it
        // returns.
        assertEquals("暂无试题", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
    }
}
