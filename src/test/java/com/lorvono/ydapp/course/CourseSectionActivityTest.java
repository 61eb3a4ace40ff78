/*
 * Robolectric tests of CourseSectionActivity opened in note mode with a CourseEntity of id 51 and
 * its course name, as user 7. setUp builds the activity, then polls up to 100 times, sleeping 50
 * ms and idling the main looper each round (about five seconds in all), until sectionAdapter is
 * set. The tests call the activity's click handlers directly and read back the Intent each click
 * starts. A bought section opens its details, one not bought opens its shop page, a locked one
 * opens a web page, and downloading one not bought shows a refusal toast.
 */
package com.lorvono.ydapp.course;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.my.MyMessageActivityTest;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.shop.ShopDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseSectionActivityTest {

    private ApiStandInServer server;
    private CourseSectionActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "7");
        CourseEntity course = new CourseEntity();
        course.setId("51");
        course.setName("第二章 呼吸系统");
        course.setCourseName("内科学精讲");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseSectionActivity.class)
                .putExtra("type", "note").putExtra("entity", course);
        activity = Robolectric.buildActivity(CourseSectionActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && activity.sectionAdapter == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aBoughtSectionOpensItsDetailsAndOneNotBoughtOpensItsShopPage() throws Exception {
        // The title shows the course name, not the section name passed in with it.
        assertEquals("内科学精讲", activity.title.getText().toString());
        assertEquals(3, activity.sectionAdapter.getItemCount());

        activity.onItemChildClick(activity.sectionAdapter, activity.recyclerView, 0);
        // getNextStartedActivity also removes the Intent it returns, so each later click is read
        // on its own.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("511", details.getStringExtra("courseId"));

        activity.onItemChildClick(activity.sectionAdapter, activity.recyclerView, 1);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("id"));

        // a section locked behind a page: the page is the stand-in's
        activity.onItemChildClick(activity.sectionAdapter, activity.recyclerView, 2);
        String page = shadowOf(activity).getNextStartedActivity().getStringExtra("h5Url");
        // The h5Url must begin with the server url, and fetching it with
        // MyMessageActivityTest.fetched must return HTML; passing the url as the assertion message
        // shows it if this fails.
        assertTrue(page, page.startsWith(server.url()) && MyMessageActivityTest.fetched(page).startsWith("<html>"));
    }

    @Test
    public void downloadingASectionNotBoughtIsRefused() throws Exception {
        // A bare View carrying the downLayout id is enough for onItemClick to take its download
        // branch for row 1.
        View downLayout = new View(activity);
        downLayout.setId(R.id.downLayout);
        activity.onItemClick(activity.sectionAdapter, downLayout, 1);
        // The toast is posted later, so the looper is idled until one exists, for up to about five
        // seconds.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("请先购买", ShadowToast.getTextOfLatestToast());
    }
}
