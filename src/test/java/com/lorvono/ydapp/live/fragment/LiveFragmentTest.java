package com.lorvono.ydapp.live.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.courses.CoursePlayBJDetailsActivity;
import com.lorvono.ydapp.live.LiveCourseDetailsActivity;
import com.lorvono.ydapp.live.LiveCourseListActivity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.MainActivity;
import com.lorvono.ydapp.route.RouteTest;
import com.lorvono.ydapp.school.ForumTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    private ApiStandInServer server;
    /**
     * Set by openLiveTab; next() reads started activities from it, so openLiveTab must run first.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefsUtils.putPreference(app, "isFirst", false);
        app.initAppServices();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the main screen, switches to the live tab and idles so the fragment is attached
     * before it is looked up by the current tab's tag.
     */
    private LiveFragment openLiveTab() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabhost.setCurrentTab(main.TAB_LIVE);
        shadowOf(Looper.getMainLooper()).idle();
        LiveFragment live = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag(main.tabhost.getCurrentTabTag());
        // Polls up to 100 times, 50 ms apart, until both the recent and hot lists have adapters.
        // recent() and hot() check that an adapter exists, not that it holds items.
        for (int i = 0; i < 100 && (recent(live) == null || hot(live) == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Drops anything the main screen started while loading, so next() only sees what the
        // tests' taps start.
        shadowOf(main).clearNextStartedActivities();
        return live;
    }

    private static BaseQuickAdapter<?, ?> adapterOf(LiveFragment live, int id) {
        // The cast holds only for lists whose adapter is a BaseQuickAdapter; a list under another
        // id with a different adapter would throw.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) live.getView().findViewById(id)).getAdapter();
    }

    private static BaseQuickAdapter<?, ?> recent(LiveFragment live) {
        return adapterOf(live, R.id.liveRecyclerView);
    }

    private static BaseQuickAdapter<?, ?> hot(LiveFragment live) {
        return adapterOf(live, R.id.hotRecyclerView);
    }

    /**
     * Same polling as openLiveTab, but for a started activity. getNextStartedActivity consumes it,
     * so two calls return two separate starts.
     */
    private Intent next() throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void liveTabListsTopicsTeachersAndRecentLivesAndOpensALiveCourse() throws Exception {
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "7");
        LiveFragment live = openLiveTab();
        assertEquals(1, hot(live).getItemCount());
        assertEquals(1, adapterOf(live, R.id.teacherRecyclerView).getItemCount());
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.teacherLayout).getVisibility());
        // Three recent lives, used by the tests below: position 0 is goods 31, position 1 is the
        // paid goods 33 in progress, and position 2 is a free live in progress.
        assertEquals(3, recent(live).getItemCount());

        live.onItemClick(recent(live), live.getView(), 0);
        Intent details = next();
        assertEquals(LiveCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("31", details.getStringExtra("goodsId"));

        // With a userId stored, my courses opens the course list with isMyCourse set to true.
        live.getView().findViewById(R.id.myImageView).performClick();
        Intent mine = next();
        assertEquals(LiveCourseListActivity.class.getName(), mine.getComponent().getClassName());
        assertTrue(mine.getBooleanExtra("isMyCourse", false));
    }

    @Test
    public void aPaidLiveNotBoughtStaysLockedAndOpensItsDetails() throws Exception {
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "7");
        LiveFragment live = openLiveTab();
        // A child tap on the paid live checks the section with the server and then opens its
        // details instead of placing an order.
        live.onItemChildClick(recent(live), live.getView(), 1); // the live in progress, 99 yuan
        Intent details = next();
        assertEquals(LiveCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("33", details.getStringExtra("goodsId"));
        assertTrue(server.requests().toString().contains("app/platform/check/section"));
        assertFalse(server.requests().toString().contains("app/new/user/order"));
    }

    /** A free live in progress: a first tap enrols the user with a ¥0 order, done at once, and its player opens by route. */
    @Test
    public void aFreeLiveInProgressEnrolsAtOnceAndOpensItsPlayer() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The router is started before the tab opens, for the player that the free live opens by
        // route.
        RouteTest.startRouter(app);
        PrefsUtils.putPreference(app, "userId", "7");
        LiveFragment live = openLiveTab();
        live.onItemChildClick(recent(live), live.getView(), 2); // 内科学直播答疑, free
        // The start is polled on the application's shadow rather than on main's, since that is
        // where this test expects the routed player to be started.
        ForumTabTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(CoursePlayBJDetailsActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the token tk321 in the PlayVerifyEntity it is passed, after the ¥0
        // order request asserted below.
        assertEquals("tk321", ((PlayVerifyEntity) play.getSerializableExtra("entity")).getToken());
        assertTrue(server.requests().toString().contains("app/new/user/order"));
    }

    @Test
    public void signedOutUsersAreSentToLogin() throws Exception {
        // No userId is stored, so the tab's taps lead to login.
        LiveFragment live = openLiveTab();
        live.onItemClick(hot(live), live.getView(), 0);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        live.getView().findViewById(R.id.myImageView).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // The topic list is requested even with no signed-in user.
        assertTrue(server.requests().toString().contains("app/topic/getTopicList"));
    }
}
