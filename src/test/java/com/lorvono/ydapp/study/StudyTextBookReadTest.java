/*
 * Robolectric tests of the handout reading page against an ApiStandInServer started for each test,
 * with user 1001 stored. Each test opens the page with a StudyEntity card as the "entity" extra
 * and checks what the server's answers lead to. That covers the play count, the request that
 * records the step, the test button's paper, the lesson video, the refusal of a missing card or an
 * unknown section, and the loading dialog being dismissed.
 */
package com.lorvono.ydapp.study;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorvono.module_base.entity.StudyEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;
import com.lorvono.ydapp.study.fragments.StudyTextBookFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyTextBookReadTest {

    private ApiStandInServer server;

    @Before
    public void signedIn() throws Exception {
        server = ApiStandInServer.startForApp();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A card's handout: reading it marks the step learned, the lesson's video is loaded, and the test button opens
     * the card's paper; a card that is missing is refused.
     */
    @Test
    public void handoutMarksTheStepAndItsTestOpensThePaper() throws Exception {
        // isDone2 and isDone3 are false, so opening the handout still has a step to record; the
        // statistics request awaited below records it.
        StudyEntity card = new Gson().fromJson("{\"id\":\"c1\",\"courseSectionId\":\"511\",\"teaching\":\"<p>心力衰竭讲义</p>\",\"isDone2\":false,\"isDone3\":false}", StudyEntity.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StudyTextBookReadActivity.class).putExtra("entity", card);
        StudyTextBookReadActivity read = Robolectric.buildActivity(StudyTextBookReadActivity.class, open).setup().get();
        // The play count comes from the server's answer, so waiting for its text shows the lesson
        // data has arrived.
        waitFor(() -> "3次".equals(read.playNumber.getText().toString()));
        waitFor(() -> server.requests().toString().contains("app/card/statistics/add"));
        // The sleep gives the statistics answer time to return. Idling the main looper then runs
        // its callback, so any failure toast is already shown when the toast is checked.
        Thread.sleep(500); // the step's answer

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast()); // the step is recorded: no failure shown
        StudyTextBookFragment handout = read.studyFragment;
        handout.testButton.performClick();
        // getNextStartedActivity takes the intent that the tap started, without launching it.
        Intent paper = shadowOf(read).getNextStartedActivity();
        assertEquals(BeginPaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(26, paper.getIntExtra("examType", 0));
        // Opening the paper also finishes the reading page.
        assertTrue(read.isFinishing());

        StudyEntity next = new Gson().fromJson("{\"id\":\"312\",\"courseSectionId\":\"512\"}", StudyEntity.class); // a lesson of the user's course
        // new Intent(open) copies the first intent and putExtra replaces its "entity", so only the
        // card differs.
        StudyTextBookReadActivity lesson = Robolectric.buildActivity(StudyTextBookReadActivity.class, new Intent(open).putExtra("entity", next)).setup().get();
        waitFor(() -> lesson.courseEntity != null);
        assertEquals("v512", lesson.videoId); // its video loads: no 视频地址为空

        // Casting null to StudyEntity selects one putExtra overload out of the several that would
        // accept a bare null.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), StudyTextBookReadActivity.class).putExtra("entity", (StudyEntity) null);
        StudyTextBookReadActivity refused = Robolectric.buildActivity(StudyTextBookReadActivity.class, none).setup().get();
        assertEquals("数据为空", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }

    /** The loading dialog shown while the lesson loads goes away once it is answered, and also when the server refuses it. */
    @Test
    public void loadingGoesWhenTheLessonIsAnsweredOrRefused() throws Exception {
        StudyEntity lessonCard = new Gson().fromJson("{\"id\":\"312\",\"courseSectionId\":\"512\",\"isDone2\":true}", StudyEntity.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StudyTextBookReadActivity.class).putExtra("entity", lessonCard);
        StudyTextBookReadActivity lesson = Robolectric.buildActivity(StudyTextBookReadActivity.class, open).setup().get();
        // courseEntity is set only when the lesson is answered, so the dialog is checked after
        // that answer.
        waitFor(() -> lesson.courseEntity != null);
        assertFalse(lesson.loadingDialog.isShowing());

        // Section 99999 is unknown to the server, which refuses it with 记录不存在; the dialog must be
        // dismissed on that path as well.
        StudyEntity missing = new Gson().fromJson("{\"id\":\"312\",\"courseSectionId\":\"99999\",\"isDone2\":true}", StudyEntity.class);
        StudyTextBookReadActivity refused = Robolectric.buildActivity(StudyTextBookReadActivity.class, new Intent(open).putExtra("entity", missing)).setup().get();
        waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.loadingDialog.isShowing());
    }
}
