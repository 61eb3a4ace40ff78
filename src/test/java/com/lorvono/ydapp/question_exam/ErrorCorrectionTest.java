/*
 * One Robolectric test sends an error correction for question 31. Submitting with the field empty
 * shows a toast and keeps the page open. Text put in the error_two field is posted to the feedback
 * endpoint, and the page then closes.
 */
package com.lorvono.ydapp.question_exam;

import android.content.Intent;
import android.widget.EditText;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ErrorCorrectionTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A correction of question 31 is sent and the page closes; an empty one is refused. */
    @Test
    public void sendsTheCorrection() throws InterruptedException {
        // The question id is passed as a long extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorCorrectionActivity.class).putExtra("questionId", 31L);
        ErrorCorrectionActivity page = Robolectric.buildActivity(ErrorCorrectionActivity.class, intent).setup().get();

        // Nothing has been typed yet, so this submit is refused.
        page.findViewById(R.id.submit).performClick();
        assertEquals("请输入纠错内容", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.error_two)).setText("解析中的剂量写错了");
        page.findViewById(R.id.submit).performClick();
        // The request goes out asynchronously, and the page finishes only after it.
        waitFor(page::isFinishing);
        // Matching the path suffix ignores the server's host and port.
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("/app/question/feedback/add")));
    }
}
