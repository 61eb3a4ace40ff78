/*
 * Robolectric tests of OldCourseActivity and PolyvLiveActivity as user 1001, against a server
 * started in setUp and stopped in tearDown. The course list test waits for fragmentAdapter, then
 * checks the tab count, the second tab's title, and the categories saved under courseClassify plus
 * the app type. The live test checks that the web view loads exactly the url it was given.
 */
package com.lorvono.ydapp.course;

import android.content.Intent;

import com.lorvono.stubs.server.ApiStandInServer;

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
public class OlderCourseScreensTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The older course list: one tab a course category, kept for the next start.
     */
    @Test
    public void olderCourseListShowsTheCategoriesAndKeepsThem() throws Exception {
        OldCourseActivity activity = Robolectric.buildActivity(OldCourseActivity.class).setup().get();
        waitFor(() -> activity.fragmentAdapter != null);
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("内科学", activity.viewPager.getAdapter().getPageTitle(1).toString());
        // Each saved category is written as id#name#kind followed by a comma, so two categories, 6
        // live and 5 course, give "6#内科学直播#live,5#内科学#course,".
        assertEquals("6#内科学直播#live,5#内科学#course,", PrefsUtils.getPreference(activity, "courseClassify" + activity.getAppType(), ""));
    }

    /**
     * A live room opens with the address it is given.
     */
    @Test
    public void liveRoomOpensTheRoomItIsGiven() {
        String room = server.url() + "/live/room/31";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PolyvLiveActivity.class).putExtra("url", room);
        PolyvLiveActivity live = Robolectric.buildActivity(PolyvLiveActivity.class, open).setup().get();
        // Robolectric's shadow WebView records the last url passed to loadUrl, and that url is
        // compared with the room address.
        assertEquals(room, shadowOf(live.webView).getLastLoadedUrl());
    }
}
