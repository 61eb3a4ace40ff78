package com.lorvono.ydapp.question_exam;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.school.ForumTabTest;
import com.lorvono.ydapp.question_exam.fragments.MockRankingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import api.ExamDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reports of a paper record the stand-in server holds (record 881 of user 1001 on paper 78: one
 * question right for 2 points, one wrong; record 882 of user 1002: both right, 4 points; the paper has
 * two sections of one question each) and the paper's ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class MockReportTest extends ProfileScreenTest {

    static Intent report(Class<?> screen, String paperRecordId) {
        Bundle extras = new Bundle();
        extras.putInt("examType", 11);
        extras.putString("paperRecordId", paperRecordId);
        extras.putString("paperId", "78");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
    }

    @After
    public void closeDatabase() {
        ExamDatabase.reset();
    }

    /**
     * The paper report shows the score, the best and average score of the paper, and its sections' questions
     * marked right and wrong; with no wrong question, the wrong-question review says so and opens nothing.
     */
    @Test
    public void examReportShowsScoreAndRightAndWrongQuestions() throws InterruptedException {
        signIn();
        ExamReportActivity page = Robolectric.buildActivity(ExamReportActivity.class, report(ExamReportActivity.class, "881")).setup().get();
        ForumTabTest.waitFor(() -> page.accuracy.length() > 0);
        assertEquals("50", page.accuracy.getText().toString());
        assertEquals("2分", page.currentScore.getText().toString());
        assertEquals("4分", page.tallScore.getText().toString());
        assertEquals("3分", page.averageScore.getText().toString());
        assertEquals(2, page.listView.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            GridView grid = page.listView.getAdapter().getView(i, null, page.listView).findViewById(R.id.gridView);
            assertEquals(1, grid.getAdapter().getCount());
            assertEquals(i, ((ExamEntity) grid.getAdapter().getItem(0)).getCorrect()); // 901 right, 902 wrong
        }

        ExamReportActivity allRight = Robolectric.buildActivity(ExamReportActivity.class, report(ExamReportActivity.class, "882")).setup().get();
        ForumTabTest.waitFor(() -> allRight.accuracy.length() > 0);
        allRight.errorParser.performClick();
        assertEquals("无错题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(allRight).getNextStartedActivity());
    }

    /**
     * The mock report shows the score and the right and wrong counts; its review shows each question under
     * its section; its ranking lists the paper's records by score, with the user's place.
     */
    @Test
    public void mockReportAndRanking() throws InterruptedException {
        signIn();
        MockReportActivity page = Robolectric.buildActivity(MockReportActivity.class, report(MockReportActivity.class, "881")).setup().get();
        ForumTabTest.waitFor(() -> page.accuracy.length() > 0);
        assertEquals("50", page.accuracy.getText().toString());
        assertEquals("2", page.currentScore.getText().toString());
        assertEquals("3", page.averageScore.getText().toString());
        View type = page.expandableList.getExpandableListAdapter().getGroupView(0, true, null, page.expandableList);
        assertEquals("答对1题, 答错1题", ((TextView) type.findViewById(R.id.content)).getText().toString());

        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO question (id, type, no_number, CONTENT) VALUES (901, 1, 1, '心输出量'), (902, 1, 2, '心率')");
        page.allParser.performClick();
        LookParserQuestionActivity parser = Robolectric.buildActivity(LookParserQuestionActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("A1型题", parser.name.getText().toString());
        assertEquals(2, parser.questionsByPaperInfo.size());

        page.rankingLayout.performClick();
        Intent rankingIntent = shadowOf(page).getNextStartedActivity();
        MockRankingActivity ranking = Robolectric.buildActivity(MockRankingActivity.class, rankingIntent).setup().get();
        ForumTabTest.waitFor(() -> ranking.zongNumber.length() > 0);
        assertEquals("2/", ranking.rankingText.getText().toString());
        assertEquals("2", ranking.zongNumber.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = ((MockRankingFragment) ranking.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewPager + ":0")).recyclerView;
        BeginPaperTest.layOut(rows);
        assertEquals(2, rows.getChildCount());
        assertEquals("4分", ((TextView) rows.getChildAt(0).findViewById(R.id.score)).getText().toString());
        assertEquals("研友小李", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("学员0001", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }

    /**
     * A marked record's report (the mock one and the paper one) loads the teacher's voice remark; closing the
     * report while it still loads releases the player it then gets.
     */
    @Test
    public void closingAReportWhileTheVoiceRemarkLoadsReleasesItsPlayer() throws InterruptedException {
        signIn();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(ApiUrls.AUDIO_BASE_URL + "remark884.mp3")), new ShadowMediaPlayer.MediaInfo(30000, 0));
        AtomicReference<ShadowMediaPlayer> loading = new AtomicReference<>();
        AtomicReference<CountDownLatch> closed = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            if (Looper.myLooper() != Looper.getMainLooper()) { // the remark's, still loading when the report closes
                loading.set(shadow);
                try {
                    closed.get().await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        for (Class<? extends Activity> screen : Arrays.asList(MockReportActivity.class, ExamReportActivity.class)) {
            loading.set(null);
            closed.set(new CountDownLatch(1));
            ActivityController<? extends Activity> report = Robolectric.buildActivity(screen, report(screen, "884")).setup();
            ForumTabTest.waitFor(() -> loading.get() != null);
            assertEquals("思路清楚，注意审题", ((TextView) report.get().findViewById(R.id.remark_text)).getText().toString());

            report.pause().stop().destroy();
            closed.get().countDown();
            ForumTabTest.waitFor(() -> loading.get().getState() == ShadowMediaPlayer.State.END);
        }
    }
}
