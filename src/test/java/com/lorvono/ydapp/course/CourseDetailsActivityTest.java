/*
 * Robolectric tests of CourseDetailsActivity opened with courseId 512 by user 7, with the
 * favourite, study and note actions of its CourseCommentFragment sent to a server started in setUp
 * and stopped in tearDown. open waits until the activity's course is set and checks its section
 * id, so each test starts from a loaded course. Each toggle's result is read back from the
 * activity's course object and from the text colour the fragment sets: color_9b when off, and
 * color_main or color_f6a623 when on.
 */
package com.lorvono.ydapp.course;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.course.fragments.CourseCommentFragment;

import dialogs.CommentDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailsActivityTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A system message about a section opens the details with its id.
     */
    private static CourseDetailsActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("courseId", "512");
        CourseDetailsActivity activity = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        // course is filled in asynchronously, so this polls until it is set.
        waitFor(() -> activity.course != null);
        assertEquals("512", activity.course.getSectionId());
        return activity;
    }

    @Test
    public void favouriteAndStudyToggleOnTheCourseFromAMessage() throws Exception {
        CourseDetailsActivity activity = open();
        CourseCommentFragment comments = activity.commentFragment;
        int grey = ContextCompat.getColor(activity, R.color.color_9b);
        assertEquals(grey, comments.collectText.getCurrentTextColor());

        // Two clicks on collectLayout turn favourite on and then off. Each is checked only after
        // the server answer has updated course, and the colour must follow each time.
        comments.collectLayout.performClick();
        waitFor(() -> activity.course.isIsFavorite());
        assertTrue(activity.course.isIsFavorite());
        assertEquals(ContextCompat.getColor(activity, R.color.color_main), comments.collectText.getCurrentTextColor());

        comments.collectLayout.performClick();
        waitFor(() -> !activity.course.isIsFavorite());
        assertFalse(activity.course.isIsFavorite());
        assertEquals(grey, comments.collectText.getCurrentTextColor());

        comments.studyLayout.performClick();
        waitFor(() -> activity.course.isIsStudy());
        assertTrue(activity.course.isIsStudy());
        assertEquals(ContextCompat.getColor(activity, R.color.color_f6a623), comments.studyText.getCurrentTextColor());
        // The whole request log is turned into one string, so the check is a substring match on
        // the path.
        assertTrue(server.requests().toString().contains("app/userSectionInfo/delete"));
    }

    @Test
    public void aSavedNoteIsKeptOnTheCourseAndClosesTheDialog() throws Exception {
        CourseDetailsActivity activity = open();
        CourseCommentFragment comments = activity.commentFragment;
        comments.noteLayout.performClick();
        CommentDialog dialog = comments.commentDialog;
        // The text is typed straight into the dialog's editText; publishing must close the dialog
        // and store the same text as the course's note.
        dialog.editText.setText("慢阻肺诊断要点");
        dialog.publishButton.performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("慢阻肺诊断要点", activity.course.getNote());
        assertEquals(ContextCompat.getColor(activity, R.color.color_main), comments.noteText.getCurrentTextColor());
    }
}
