/*
 * A Robolectric test fills in the user's exam data. The open helper builds the screen and waits
 * for the user's exam info from the server. The pick helper opens a row's picker and confirms the
 * option shown. Confirming with a choice missing sends nothing. After all five choices are made,
 * the page posts them and finishes with RESULT_OK, a fresh page shows them again, and mock report
 * 883 shows them beside its score.
 */
package com.lorvono.ydapp.question_exam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.school.ForumTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MockPerfectDataTest extends ProfileScreenTest {

    private MockPerfectDataActivity open() throws InterruptedException {
        MockPerfectDataActivity page = Robolectric.buildActivity(MockPerfectDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MockPerfectDataActivity.class)).setup().get();
        // The user's exam info comes from the server, so the page is not ready until this field is
        // set.
        ForumTabTest.waitFor(() -> page.userExamInfo != null);
        return page;
    }

    /** Opens the picker of a row and takes the option it shows. */
    private static void pick(View row) {
        row.performClick();
        // Idling runs the work posted by the click, so the picker dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Nothing is sent while a choice is missing; the choices made with the picker are saved on the
     * server and shown when the page opens again, and in the mock report beside its score.
     */
    @Test
    public void savesTheExamDataChosen() throws InterruptedException {
        signIn();
        MockPerfectDataActivity page = open();
        // Nothing is picked yet, so the English level, checked first, is reported missing.
        page.affirm.performClick();
        assertEquals("请选择英语等级", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().stream().anyMatch(r -> r.endsWith("/app/update/userExam")));

        pick(page.englishLayout);
        pick(page.politicsScoreLayout);
        pick(page.englishScoreLayout);
        pick(page.areaLayout);
        pick(page.targetSubjectLayout);
        assertEquals("四级", page.userEnglish.getText().toString());
        // These are the options each picker shows when confirmed untouched.
        assertEquals("50", page.politicsScoreText.getText().toString());
        page.affirm.performClick();
        ForumTabTest.waitFor(page::isFinishing);
        // The page finishes only after the update request succeeds, returning RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        MockPerfectDataActivity again = open();
        assertEquals("四级", again.userEnglish.getText().toString());
        // Reloaded from the server, the English score shows with one decimal, while the picked
        // politics text read "50".
        assertEquals("50.0", again.englishScoreText.getText().toString());
        assertEquals("北京", again.areaText.getText().toString());
        assertEquals("内科学", again.targetSubject.getText().toString());

        // the report of the user's registered mock (西综模考(二), record 883: 2 points)
        MockReportActivity report = Robolectric.buildActivity(MockReportActivity.class, MockReportTest.report(MockReportActivity.class, "883")).setup().get();
        ForumTabTest.waitFor(() -> report.areaText.length() > 0);
        // The total is the sum of the three scores: 50 + 50 + 2 = 102.
        assertEquals(Arrays.asList("50", "50", "2", "102", "内科学", "北京"), Arrays.asList(report.politicsScoreText.getText().toString(),
                report.englishScoreText.getText().toString(), report.westScoreText.getText().toString(), report.totalScoreText.getText().toString(),
                report.targetSubjectText.getText().toString(), report.areaText.getText().toString()));
    }
}
