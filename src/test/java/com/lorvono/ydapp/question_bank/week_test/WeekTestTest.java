/*
 * Follows the week tests through their screens as a signed-in user, with question 912 added to the
 * local question database and the database reset after each test. The first test makes a test on
 * CreateWeekTestActivity, opens it from the TiKuSmartFragment tab, and takes it in
 * BeginPaperActivity answering only 912. It then reopens the test as done on
 * WeekTestReportActivity and its analysis. The second opens the seeded test for change and checks
 * that its point comes back in the result. The third destroys the report while its media player is
 * still being created and checks that the player ends released.
 */
package com.lorvono.ydapp.question_bank.week_test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.school.ForumTabTest;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.WeekTestEntity;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.question_bank.fragments.TiKuSmartFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhuanXiangTabsTest;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;
import com.lorvono.ydapp.question_exam.fragments.BeginPaperFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.CountDownLatch;

import api.ExamDatabase;

import static com.lorvono.ydapp.question_bank.textbook.TextbookTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older week tests, end to end: made from the chosen points on the server, listed on the week-test tab with its
 * points, taken as a paper of the points' questions, then listed as done and opened on its report.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekTestTest extends ProfileScreenTest {

    @Before
    public void signedIn() {
        signIn();
        // the shipped question 1 is of point 111, 912 of point 112, both children of 细胞的基本功能
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO question (id, type, no_number, point_id, CONTENT, OPTIONS, ANSWER)"
                + " VALUES (912, 1, 1, 112, '正常成人的心率', '40-60次/分#option#60-100次/分#option#100-120次/分', 'B')");
    }

    @After
    public void closeDatabase() {
        ExamDatabase.reset();
    }

    /**
     * Idles the main looper so the pager's fragments attach, then returns the resumed
     * BeginPaperFragment, the page now shown; get() throws if none is resumed.
     */
    private static BeginPaperFragment page(BeginPaperActivity paper) {
        shadowOf(Looper.getMainLooper()).idle();
        return (BeginPaperFragment) paper.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BeginPaperFragment && f.isResumed()).findFirst().get();
    }

    @Test
    public void aTestIsMadeTakenAndReported() throws Exception {
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CreateWeekTestActivity.class)
                .putExtra("isCreate", true).putExtra("testId", "1");
        CreateWeekTestActivity screen = Robolectric.buildActivity(CreateWeekTestActivity.class, create).setup().get();
        ForumTabTest.waitFor(() -> screen.groupAdapter != null);
        assertEquals(2, screen.groupAdapter.getCount());
        // The server gives two groups and two points for the first group.
        assertEquals(2, screen.childAdapter.getCount());

        // nothing chosen yet: the screen asks for a point
        screen.rightLayout.performClick();
        assertEquals("请至少选择1个知识点", ShadowToast.getTextOfLatestToast());

        // Chooses the first point, so the next click goes on to the confirm dialog instead of the
        // toast.
        screen.childList.performItemClick(null, 0, 0);
        screen.rightLayout.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView create2 = confirm.findViewById(R.id.attributeOne);
        assertEquals("确认", create2.getText().toString());
        create2.performClick();
        // The screen finishes only after the server has made the test.
        ForumTabTest.waitFor(screen::isFinishing);

        // the tab lists the new test after the seeded one; it opens on its points and starts as a paper of their questions
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TiKuSmartFragment tab = new TiKuSmartFragment();
        RecyclerView list = ZhuanXiangTabsTest.show(home, tab, 2);
        ForumTabTest.waitFor(() -> tab.createTest.getText().toString().contains("1次")); // one of the week's two tries used
        // tapRow opens the new test, listed after the seeded one.
        tapRow(list, 2);
        BeginWeekTestActivity points = Robolectric.buildActivity(BeginWeekTestActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("细胞的基本功能", points.beginWeekAdapter.getData().get(0).getName());
        points.beginTest.performClick();
        Intent start = shadowOf(points).getNextStartedActivity();
        // The points screen starts the paper with examType 12 and finishes as it hands over.
        assertEquals(12, start.getIntExtra("examType", 0));
        assertTrue(points.isFinishing());
        BeginPaperActivity paper = Robolectric.buildActivity(BeginPaperActivity.class, start).setup().get();
        // The paper holds the questions of the chosen point: shipped question 1 and 912.
        assertEquals(2, paper.getQuestions().size());

        assertEquals(4, page(paper).listView.getAdapter().getCount()); // question 1, a single choice: its options
        // 912 answered right, question 1 left open: half right
        paper.viewPager.setCurrentItem(1);
        BeginPaperFragment page = page(paper);
        // On page 1, which is 912, taps option index 1, B, which is the right answer. getView
        // builds the row view that the click needs.
        page.listView.performItemClick(page.listView.getAdapter().getView(1, null, page.listView), 1, 1);
        // rightText submits, and the dialog's attributeOne confirms; the paper then starts its
        // next screen.
        paper.rightText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.attributeOne).performClick();
        ForumTabTest.waitFor(() -> shadowOf(paper).peekNextStartedActivity() != null);

        // listed as done, the test opens its report, made from what was submitted
        tab.onRefresh();
        ForumTabTest.waitFor(() -> tab.weekTests.get(1).getStatus() == 1);
        shadowOf(Looper.getMainLooper()).idle(); // the refilled list is drawn again
        assertEquals("已完成", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.content)).getText().toString());
        tapRow(list, 2);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WeekTestReportActivity.class.getName(), open.getComponent().getClassName());
        WeekTestReportActivity report = Robolectric.buildActivity(WeekTestReportActivity.class, open).setup().get();
        ForumTabTest.waitFor(() -> report.accuracy.getText().length() > 0);
        // One of the two questions is right, so the accuracy is 50.
        assertEquals("50", report.accuracy.getText().toString());
        assertEquals("细胞的基本功能", report.pointSubjectText.getText().toString());
        assertEquals(16, report.weekTestTime.getText().length()); // yyyy-MM-dd HH:mm

        // a test without an audio analysis only says so
        report.startLayout.performClick();
        assertEquals("暂无音频解析", ShadowToast.getTextOfLatestToast());

        report.lookQuestion.performClick();
        Intent parser = shadowOf(report).getNextStartedActivity();
        assertEquals(LookParserQuestionActivity.class.getName(), parser.getComponent().getClassName());
        // The report opens the analysis with examType 13.
        assertEquals(13, parser.getIntExtra("examType", 0));
        LookParserQuestionActivity analysis = Robolectric.buildActivity(LookParserQuestionActivity.class, parser).setup().get();
        // examMap is keyed by question id, and 912's user answer must be the B that was submitted.
        ForumTabTest.waitFor(() -> "B".equals(analysis.examMap.get(912L).getUserAnswer())); // the answer submitted
    }

    @Test
    public void aMadeTestOpensForChangeWithItsPointsChosenAndIsChanged() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Row 1 is the seeded test.
        tapRow(ZhuanXiangTabsTest.show(home, new TiKuSmartFragment(), 1), 1); // the seeded test, not started yet
        BeginWeekTestActivity points = Robolectric.buildActivity(BeginWeekTestActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // rightLayout on the points screen opens the change screen with the test's current points.
        points.rightLayout.performClick();
        CreateWeekTestActivity change = Robolectric.buildActivity(CreateWeekTestActivity.class, shadowOf(points).getNextStartedActivity()).setup().get();
        ForumTabTest.waitFor(() -> change.groupAdapter != null);
        // The seeded test's single point comes already chosen.
        assertEquals(1, change.selectedPoints.size());
        assertEquals("细胞的基本功能", change.selectedPoints.get(0).getName());

        change.rightLayout.performClick(); // kept as chosen: the change goes back to the begin screen
        ForumTabTest.waitFor(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        WeekTestEntity changed = (WeekTestEntity) shadowOf(change).getResultIntent().getSerializableExtra("entity");
        assertEquals("细胞的基本功能", changed.getParentPointList().get(0).getName());
    }

    @Test
    public void aReportLeftWhileItsAudioLoadsReleasesThePlayer() throws Exception {
        // Status 2 with an audio path makes the report load its audio from MEDIA_BASE_URL plus
        // this path. The path is registered with the shadow player as 60 000 ms long with no
        // preparation delay.
        WeekTestEntity reviewed = new WeekTestEntity();
        reviewed.setId("81");
        reviewed.setStatus(2);
        reviewed.setVideoUrl("week/81.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiUrls.MEDIA_BASE_URL + "week/81.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The latch holds the create listener, and with it the player's creation, until the
        // activity is destroyed. Since setup still returns, the report must create the player off
        // the main thread, or this test would block.
        CountDownLatch left = new CountDownLatch(1);
        // A one-element array lets the lambda hand the created player back to the test.
        MediaPlayer[] loaded = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            loaded[0] = player;
            try {
                left.await();
            } catch (InterruptedException e) {
                // An interrupted wait surfaces as a failure instead of letting creation go on.
                throw new IllegalStateException(e);
            }
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WeekTestReportActivity.class).putExtra("entity", reviewed);
        ActivityController<WeekTestReportActivity> report = Robolectric.buildActivity(WeekTestReportActivity.class, open).setup();
        report.pause().stop().destroy(); // left while the audio is still being prepared
        left.countDown();
        // END is the state a ShadowMediaPlayer reaches after release, so the test waits until the
        // destroyed report's player gets there.
        ForumTabTest.waitFor(() -> loaded[0] != null && shadowOf(loaded[0]).getState() == ShadowMediaPlayer.State.END);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loaded[0]).getState());
    }
}
