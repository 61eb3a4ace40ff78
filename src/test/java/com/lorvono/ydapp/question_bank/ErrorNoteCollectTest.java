/*
 * Tests the wrong-answer screens over the local question database, which is seeded before each
 * test and reset after it. The seed yields three errors, 901, 902 and 904: 903 and 907 match their
 * answers, 905 is unanswered and 906 belongs to the other app type's subject. The tests check the
 * grouping by subject and section, by year of real papers, and in an expandable section list; each
 * ends by starting AnswerCardActivity with the chosen question ids. A further test checks the PDF
 * export's toasts when the file cannot be written and when it can.
 */
package com.lorvono.ydapp.question_bank;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.net.URI;
import java.time.Duration;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.entitys.ExamYearEntity;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.question_bank.fragments.ENCZhenTiOrderFragment;
import com.lorvono.ydapp.question_bank.textbook.TextbookTest;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ExamDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的错题: the user's wrongly answered questions of the local question database, by subject and section. */
@RunWith(RobolectricTestRunner.class)
public class ErrorNoteCollectTest extends ProfileScreenTest {

    @Before
    public void wrongAnswers() {
        signIn();
        // Subjects 1 and 2 are west and 3 is east. Sections 11 and 12 belong to 生理学, 21 to 内科学 and
        // 31 to the east subject.
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO new_subject_exam (id, name, app_type, sort) VALUES"
                + " (1, '生理学', 'west', 1), (2, '内科学', 'west', 2), (3, '中医基础理论', 'east', 1)");
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO new_point (id, name, subject_id, sort) VALUES"
                + " (11, '细胞的基本功能', 1, 1), (12, '血液', 1, 2), (21, '呼吸系统疾病', 2, 1), (31, '阴阳学说', 3, 1)");
        // 903 and 907 (a multiple choice as a paper keeps it) were answered right and 905 not at all: none is an
        // error; 906 is another app type's
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO question (id, point_id, user_answer, ANSWER) VALUES"
                + " (901, 11, 'A', 'C'), (902, 12, 'B', 'D'), (903, 21, 'A', 'A'), (904, 21, 'B', 'C'), (905, 21, '', 'C'),"
                + " (906, 31, 'A', 'B'), (907, 21, 'A,B,D', 'ABD')");
    }

    @After
    public void closeDatabase() {
        // Runs after each test, so the next test's seed starts from a reset ExamDatabase instead
        // of this test's rows.
        ExamDatabase.reset();
    }

    @Test
    public void theErrorsAreGroupedBySubjectAndASectionOpensItsQuestions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyErrorNoteCollectActivity.class).putExtra("type", "error");
        MyErrorNoteCollectActivity screen = Robolectric.buildActivity(MyErrorNoteCollectActivity.class, intent).setup().get();
        assertEquals("我的错题", screen.title.getText().toString());
        ENCZhenTiOrderFragment page = screen.fragmentAdapter.firstOrderFragment;
        // The page loads its sections off the main thread; waitFor, from the base class, polls
        // until the adapter is set.
        waitFor(() -> page.adapter != null);
        // Two subjects hold errors: 生理学 with 901 and 902 in its two sections, and 内科学 with 904
        // alone. The east subject is not listed.
        assertEquals(2, page.adapter.getSections().size());
        SubjectSectionEntity physiology = page.adapter.getSections().get(0);
        assertEquals("生理学", physiology.getSubjectName());
        assertEquals(2, physiology.getChildSections().size());
        assertEquals(1, page.adapter.getSections().get(1).getChildSections().get(0).getNum()); // 904 only

        // export with nothing chosen: the page asks for a choice and sends nothing
        screen.rightLayout.performClick();
        page.affirmExportText.performClick();
        assertEquals("请选择要导出的数据", ShadowToast.getTextOfLatestToast());
        screen.rightLayout.performClick();

        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lays the list out
        // Position 0 is the 生理学 header, so position 1 is its first section, holding only 901.
        page.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick(); // 细胞的基本功能
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnswerCardActivity.class.getName(), card.getComponent().getClassName());
        // This screen starts the card with examType 22; the year screen below uses 23.
        assertEquals(22, card.getIntExtra("examType", 0));
        assertEquals("901", ((SubjectSectionEntity) card.getParcelableExtra("entity")).getQuestionIds());
        // A tap starts exactly one activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anExportThatCannotBeWrittenSaysSoAndOneThatCanIsSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyErrorNoteCollectActivity.class).putExtra("type", "error");
        MyErrorNoteCollectActivity screen = Robolectric.buildActivity(MyErrorNoteCollectActivity.class, intent).setup().get();
        // a file where the pdf folder goes: the pdf cannot be written
        File folder = new File(Environment.getExternalStorageDirectory(), screen.getPackageName() + "/pdf");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        // the pdf is fetched from FILE_BASE_URL, fixed when ApiUrls loads: in this JVM perhaps an earlier test's server's
        // port, where it is then served
        ApiStandInServer files = ApiUrls.FILE_BASE_URL.startsWith(server.url()) ? server : ApiStandInServer.start(URI.create(ApiUrls.FILE_BASE_URL).getPort());
        // The API answers with the file's relative path, and the export then fetches that path
        // from files.
        server.answer("app/question/error/pdf", "\"pdf/error.pdf\"");
        files.file("pdf/error.pdf", "错题: 901");
        screen.exportErrorNotes("901");
        waitFor(() -> "导出失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("导出失败", ShadowToast.getTextOfLatestToast());

        // With the file gone, the folder can be made, so the same export saves the file and its
        // toast gives the path after 已保存到.
        assertTrue(folder.delete());
        screen.exportErrorNotes("901");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("已保存到"));
        String path = ShadowToast.getTextOfLatestToast().substring("已保存到".length());
        // A non-empty file shows that the fetched content was written to the path in the toast.
        assertTrue(new File(path).length() > 0);
        // Only a server started by this test is stopped here; the shared server is left running.
        if (files != server) files.stop();
    }

    @Test
    public void theErrorsOfRealPapersAreGroupedByYearAndAYearOpensItsQuestions() throws Exception {
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO exam_year (id, year, app_type) VALUES"
                + " (3, '2024', 'west'), (4, '2023', 'west'), (5, '2022', 'west')");
        // 2022 holds only 903 and 907, answered right: no year of errors
        ExamDatabase.getInstance().openDatabase().execSQL("UPDATE question SET real = 1, year = CASE WHEN id < 903 THEN '2024'"
                + " WHEN id IN (903, 907) THEN '2022' ELSE '2023' END WHERE id != 906");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YearErrorNoteCollectActivity.class).putExtra("type", "error");
        YearErrorNoteCollectActivity screen = Robolectric.buildActivity(YearErrorNoteCollectActivity.class, intent).setup().get();
        assertEquals("错题", screen.title.getText().toString());
        waitFor(() -> screen.adapter != null);
        // Only 2024 and 2023 hold errors, so there are two rows, with 2024 first and its 2 errors.
        assertEquals(2, screen.adapter.getData().size());
        assertEquals("2024", screen.adapter.getItem(0).getYear());
        assertEquals(2, screen.adapter.getItem(0).getNum());

        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // tapRow, a TextbookTest helper, taps row 1, the 2023 year.
        TextbookTest.tapRow(screen.recyclerView, 1); // 2023: 904 only
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnswerCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(23, card.getIntExtra("examType", 0));
        assertEquals("904", ((ExamYearEntity) card.getParcelableExtra("entity")).getQuestionIds());
    }

    @Test
    public void theErrorsBySectionShowTheirSubjectsAndASectionOpensItsQuestions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionErrorNoteCollectActivity.class).putExtra("type", "error");
        QuestionErrorNoteCollectActivity screen = Robolectric.buildActivity(QuestionErrorNoteCollectActivity.class, intent).setup().get();
        waitFor(() -> screen.adapter != null);
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lays the list out
        android.widget.ExpandableListView list = screen.expandableList;
        // Collapsed, the list shows only the two subject groups.
        assertEquals(2, list.getCount()); // 生理学, 内科学
        assertEquals("2/2", ((android.widget.TextView) list.getChildAt(0).findViewById(com.lorvono.ydapp.R.id.content)).getText().toString());

        // Expanding 生理学 adds its two sections, giving 4 rows: 生理学 at 0, its sections at 1 and 2,
        // and 内科学 at 3.
        list.performItemClick(list.getChildAt(0), 0, 0); // opens 生理学: 细胞的基本功能, 血液
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, list.getCount());
        list.performItemClick(list.getChildAt(2), 2, 2); // 血液
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnswerCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(22, card.getIntExtra("examType", 0));
        // 血液 holds only 902.
        assertEquals("902", ((SubjectSectionEntity) card.getParcelableExtra("entity")).getQuestionIds());
    }
}
