package com.lorvono.ydapp.course;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.course.fragments.CourseChildFragment;
import com.lorvono.ydapp.course.fragments.CourseFragment;
import com.lorvono.ydapp.courses.adapter.CourseModuleFragmentAdapter;
import com.lorvono.ydapp.courses.fragment.CourseModuleFragment;
import com.lorvono.ydapp.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    @Test
    public void courseTabShowsClassifyTabsAndSectionsAndAsksToBuyBeforeDownload() throws Exception {
        ApiStandInServer server = ApiStandInServer.startForApp();
        try {
            MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
            PrefsUtils.putPreference(app, "isFirst", false);
            app.initAppServices(); // what onCreate runs on a later run
            PrefsUtils.putPreference(app, "userId", "1001");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.tabhost.setCurrentTab(main.TAB_COURSE);
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.tabNames[main.TAB_COURSE]) != null);
            CourseModuleFragment module = (CourseModuleFragment) main.getSupportFragmentManager().findFragmentByTag(main.tabNames[main.TAB_COURSE]);
            module.studentCourseText.performClick();
            CourseFragment course = ((CourseModuleFragmentAdapter) module.viewPager.getAdapter()).courseFragment;
            waitFor(() -> course.tabLayout.getTabCount() == 1);
            assertEquals("内科学", course.tabLayout.getTabAt(0).getText().toString());

            CourseChildFragment child = (CourseChildFragment) course.getChildFragmentManager().getFragments().get(0);
            waitFor(() -> child.adapter.getGroupCount() == 1);
            assertEquals("内科学精讲", child.courseList.get(0).getName());
            child.expandableListView.expandGroup(0);
            assertEquals(2, child.adapter.getChildrenCount(0));
            View row = child.adapter.getChildView(0, 1, true, null, child.expandableListView);
            assertEquals("第二章 呼吸系统", ((TextView) row.findViewById(R.id.name)).getText().toString());

            row.findViewById(R.id.downLayout).performClick();
            waitFor(() -> "请先购买".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.stop();
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
