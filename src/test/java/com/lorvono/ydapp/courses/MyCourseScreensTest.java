/*
 * Robolectric tests of the my-courses screen, each run against its own local API server and a
 * stored user id. They check the bought-course list, the count of today's lessons, and the screens
 * opened from a course row and from the calendar row.
 */
package com.lorvono.ydapp.courses;

import android.content.Intent;
import android.os.Looper;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCourseScreensTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts a new server and tearDown stops it, so an answer replaced with
        // server.answer belongs to that test's server only.
        server = ApiStandInServer.startForApp();
        // The id is stored before any activity is built, so the screen's requests go out for user
        // 1001.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * My courses: the courses bought and today's lessons; a course opens its details, the calendar
     * row opens the course calendar.
     */
    @Test
    public void myCoursesListTheCoursesAndTodaysLessons() throws Exception {
        MyCourseActivity activity = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        // The lists fill from the server's answers after setup() returns, so the assertions wait
        // until todayAdapter exists rather than reading empty views.
        waitFor(() -> activity.todayAdapter != null);
        assertEquals("内科学精讲", activity.adapter.getItem(0).getName());
        assertEquals("当天共1节课", activity.todayCourseNumber.getText().toString());
        assertEquals(1, activity.todayAdapter.getItemCount());

        // Idling the main looper lets the RecyclerView lay out its rows; without a layout pass,
        // findViewHolderForAdapterPosition has no holder to return.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the row whose click carries courseId 51 to the details screen.
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("51", details.getStringExtra("courseId"));

        activity.findViewById(R.id.calendar_layout).performClick();
        assertEquals(CourseCalendarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Courses bought but no lessons scheduled this week (no week map): today shows no lessons.
     */
    @Test
    public void coursesWithoutAWeekShowNoLessonsToday() throws Exception {
        // This replaces the default answer with a course that has no week map, so the text shows
        // no lessons instead of a count.
        server.answer("app/course/today", "{\"courseList\": [{\"id\": \"51\", \"name\": \"内科学精讲\"}]}");
        MyCourseActivity activity = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        waitFor(() -> activity.todayAdapter != null);
        assertEquals("当天暂无课程", activity.todayCourseNumber.getText().toString());
    }
}
