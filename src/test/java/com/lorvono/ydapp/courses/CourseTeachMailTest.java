package com.lorvono.ydapp.courses;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvono.module_base.entity.CourseTeachEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.courses.fragment.CourseServersFragment;

import dialogs.TeachingDialog;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTeachMailTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Course materials by mail, from the 资料 row of the bought course's services: tapping a material asks for an
     * address; an empty one is refused, a valid one is sent with the material's file.
     */
    @Test
    public void aMaterialIsMailedOnlyToAnAddressGiven() throws Exception {
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
        Intent course = new Intent(RuntimeEnvironment.getApplication(), MyCourseDetailsActivity.class).putExtra("courseId", "51");
        MyCourseDetailsActivity details = Robolectric.buildActivity(MyCourseDetailsActivity.class, course).setup().get();
        waitFor(() -> details.courseDetail != null);
        details.viewPager.setCurrentItem(2); // 课程服务
        shadowOf(Looper.getMainLooper()).idle();
        CourseServersFragment servers = details.fragmentAdapter.courseServersFragment;
        assertEquals(View.VISIBLE, servers.teachLayout.getVisibility());
        servers.teachLayout.performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals("内科学讲义", ((CourseTeachEntity) open.getParcelableArrayListExtra("teachList").get(0)).getName());
        CourseTeachActivity activity = Robolectric.buildActivity(CourseTeachActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        TeachingDialog dialog = activity.emailDialog;

        dialog.editText.setText("");
        dialog.attributeTwo.performClick();
        assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().toString().contains("teachPng/mail"));

        dialog.editText.setText("student@example.com");
        dialog.attributeTwo.performClick();
        waitFor(() -> server.requests().toString().contains("teachPng/mail"));
    }
}
