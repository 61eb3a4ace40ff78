/*
 * Robolectric tests of NoteCollectCourseActivity in its note and favorite modes for subject 1, as
 * user 7, against a server started in setUp and stopped in tearDown. open builds the screen with
 * the given type and polls until its adapter is set. The note test expands the single course and
 * taps its section, checking that the section entity carries its course name and subject on to
 * CourseSectionActivity. The favourite test checks that the list came from
 * app/favorite/course/list.
 */
package com.lorvono.ydapp.course;

import android.content.Intent;
import android.os.Looper;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.stubs.server.ApiStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteCollectCourseTest {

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

    private NoteCollectCourseActivity open(String type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteCollectCourseActivity.class)
                .putExtra("type", type).putExtra("subjectId", "1");
        NoteCollectCourseActivity activity = Robolectric.buildActivity(NoteCollectCourseActivity.class, intent).setup().get();
        // Polls up to 100 rounds of 50 ms, idling the main looper each round; if the adapter is
        // still null after about five seconds, the tests fail when they first read it.
        for (int i = 0; i < 100 && activity.adapter == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void notesListTheCoursesAndATappedSectionOpensWithItsCourse() throws Exception {
        NoteCollectCourseActivity activity = open("note");
        assertEquals("笔记", activity.title.getText().toString());
        assertEquals(1, activity.adapter.getGroupCount());
        assertEquals("内科学精讲", ((CourseEntity) activity.adapter.getGroup(0)).getName());

        activity.expandableListView.expandGroup(0);
        // With only group 0 present and expanded, flat position 0 is its header and flat position
        // 1 its first child section; no view is passed.
        activity.expandableListView.performItemClick(null, 1, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseSectionActivity.class.getName(), next.getComponent().getClassName());
        // The type extra reaches the section screen unchanged.
        assertEquals("note", next.getStringExtra("type"));
        CourseEntity section = (CourseEntity) next.getSerializableExtra("entity");
        assertEquals("第一章 呼吸系统", section.getName());
        assertEquals("内科学精讲", section.getCourseName());
        assertEquals("1", section.getSubjectId());
    }

    @Test
    public void favouritesListTheFavouriteCourses() throws Exception {
        NoteCollectCourseActivity activity = open("favorite");
        assertEquals("收藏", activity.title.getText().toString());
        assertEquals("外科学精讲", ((CourseEntity) activity.adapter.getGroup(0)).getName());
        assertTrue(server.requests().toString().contains("app/favorite/course/list"));
    }
}
