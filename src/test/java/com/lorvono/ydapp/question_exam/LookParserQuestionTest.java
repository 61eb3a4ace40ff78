/*
 * Checks LookParserQuestionActivity, which shows a question with its answer and analysis, opened
 * three ways. The first passes a QuestionEntity directly with examType 16, the second goes through
 * the search screen over the shipped bank, and the third is a paper review with examType 14,
 * section lists and a QuestionMap of records. The question text and analysis come from the intent
 * or the local ExamDatabase. Counts, tags, the picture and the video analysis arrive from servers,
 * so those are awaited with ForumTabTest.waitFor. Each test finds its fragment among the support
 * fragments after idling the main looper.
 */
package com.lorvono.ydapp.question_exam;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.entitys.QuestionMap;
import com.lorvono.ydapp.main.SearchQuestionActivity;
import com.lorvono.ydapp.question_exam.fragments.LookParserQuestionFragment;
import com.lorvono.ydapp.school.ForumTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import api.ExamDatabase;
import api2.ApiConfig;
import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LookParserQuestionTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        // The user id is stored before any screen is built, so the screen's requests go out for
        // user "7".
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "7");
        ((MyApplication) RuntimeEnvironment.getApplication()).initAppServices(); // Fresco for the page's video cover
    }

    @After
    public void tearDown() {
        server.stop();
        // ExamDatabase is reset after each test, because one test here inserts rows into its
        // question table.
        ExamDatabase.reset();
    }

    /** Opened from search with one question: its page shows the correct answer, the analysis, and the question's counts and tags the server keeps. */
    @Test
    public void showsTheQuestionsAnswerAndAnalysis() throws InterruptedException {
        QuestionEntity question = new QuestionEntity();
        question.setId(901L);
        question.setType(1);
        question.setContent("心输出量的决定因素");
        // The choices are split on "#option#", so answer C is the third one, "两者都是".
        question.setOptions("心率#option#每搏输出量#option#两者都是");
        question.setAnswer("C");
        question.setAnalyze("<p>心输出量等于心率乘每搏输出量</p>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookParserQuestionActivity.class)
                .putExtra("examType", 16).putExtra("questionEntity", question);

        LookParserQuestionActivity activity = Robolectric.buildActivity(LookParserQuestionActivity.class, intent)
                .setup().get();
        // Idling lets the fragment transaction finish, otherwise the stream below may find no
        // page.
        shadowOf(Looper.getMainLooper()).idle();

        LookParserQuestionFragment page = (LookParserQuestionFragment) activity.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof LookParserQuestionFragment).findFirst().get();
        // The analysis part is visible from the start, without any answer being chosen.
        assertEquals(View.VISIBLE, page.parserLayout.getVisibility());
        assertEquals("C", ((TextView) page.getView().findViewById(R.id.correct_answer_text)).getText().toString());
        // The analysis HTML goes in through loadDataWithBaseURL, so its text is looked for in the
        // last data loaded.
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("心输出量等于心率乘每搏输出量"));
        // A single question gives a total of "/1".
        assertEquals("/1", activity.allNumber.getText().toString());

        // the question's data and tags on the server
        ForumTabTest.waitFor(() -> "120人".equals(page.allNumberText.getText().toString()));
        ForumTabTest.waitFor(() -> page.labelLayout.getVisibility() == View.VISIBLE);
    }

    /** A question of the shipped bank with a picture, found by search: its page shows the picture, which opens large, and its video analysis. */
    @Test
    public void aQuestionsPictureOpensLarge() throws Exception {
        // The search runs over the shipped bank for "如图所示", and the intent it starts for the first
        // hit is used unchanged to build the page.
        SearchQuestionActivity search = Robolectric.buildActivity(SearchQuestionActivity.class).setup().get();
        search.editText.setText("如图所示");
        search.searchText.performClick();
        search.listView.performItemClick(null, 0, 0);
        LookParserQuestionActivity activity = Robolectric.buildActivity(LookParserQuestionActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LookParserQuestionFragment page = (LookParserQuestionFragment) activity.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof LookParserQuestionFragment).findFirst().get();
        assertEquals(View.VISIBLE, page.typeImage.getVisibility());

        // the picture is loaded from IMAGE_BASE_URL, fixed when ApiConfig loads: perhaps under an earlier test's server
        ApiStandInServer images = ApiConfig.IMAGE_BASE_URL.equals(server.url() + "/") ? server : ApiStandInServer.start(URI.create(ApiConfig.IMAGE_BASE_URL).getPort());
        page.typeImage.performClick();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ForumTabTest.waitFor(() -> photo.photoView.getDrawable() != null);
        assertEquals(48, photo.photoView.getDrawable().getIntrinsicWidth());
        // Only a server started in this test is stopped here, because the test's own server is
        // stopped in tearDown.
        if (images != server) images.stop();
        // its video analysis: the seeded section the server names
        ForumTabTest.waitFor(() -> page.videoLayout.getVisibility() == View.VISIBLE);
        page.videoLayout.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoAnalysisDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("513", video.getStringExtra("courseId"));
    }

    /** A paper's review puts each question under its section by id, whatever order the section lists them in. */
    @Test
    public void sectionsHoldTheQuestionsTheyList() {
        // Only the id, type, number and content columns are filled, which is all the review needs
        // to place 901 and 902 under the section.
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO question (id, type, no_number, CONTENT) VALUES (901, 1, 1, '心输出量'), (902, 1, 2, '心率')");
        // The map holds an empty ExamEntity for each of the two question ids.
        QuestionMap records = new QuestionMap();
        records.getMap().put(901L, new ExamEntity());
        records.getMap().put(902L, new ExamEntity());
        PaperInfoEntity section = new PaperInfoEntity();
        section.setId(5L);
        section.setName("A1型题");
        // The section lists 902 before 901. questionsByPaperInfo, keyed by section id 5, keeps
        // that order, putting 902 at index 0 and 901 at index 1.
        section.setQuestion("902#2,901#2");
        ArrayList<PaperInfoEntity> sections = new ArrayList<>();
        sections.add(section);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookParserQuestionActivity.class).putExtra("examType", 14)
                .putExtra("paperName", "2020年模拟卷").putExtra("examEntityMap", records).putParcelableArrayListExtra("paperInfoList", sections);

        LookParserQuestionActivity activity = Robolectric.buildActivity(LookParserQuestionActivity.class, intent).setup().get();
        List<QuestionEntity> listed = activity.questionsByPaperInfo.get(5L);
        assertEquals(902L, (long) listed.get(0).getId());
        assertEquals(901L, (long) listed.get(1).getId());
    }
}
