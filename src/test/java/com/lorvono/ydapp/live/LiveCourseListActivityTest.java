/*
 * Robolectric tests of LiveCourseListActivity's month-by-month list of lives, run against the
 * server from ApiStandInServer.startForApp() with user 7 signed in. openAndTapCover builds the
 * activity and waits for the list's adapter. It then moves the calendar by setting the private
 * selectedDate and tapping leftImage, and waits until the private dayLiveMap field points at a new
 * object, which marks the month's answer as loaded. Private state is read and written through
 * ReflectionHelpers, and ForumTabTest.waitFor polls for each asynchronous step.
 */
package com.lorvono.ydapp.live;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.module_base.entity.LiveEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.courses.MyCourseDetailsActivity;
import com.lorvono.ydapp.entitys.DateLiveEntity;
import com.lorvono.ydapp.live.adapter.RecentLiveAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveCourseListActivityTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefsUtils.putPreference(app, "isFirst", false);
        app.initAppServices(); // Fresco, for the list's images
        PrefsUtils.putPreference(app, "userId", "7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Set by each openAndTapCover call. A later call replaces it with a new activity, and the
     * tests keep using it after the helper returns.
     */
    private LiveCourseListActivity activity;

    /**
     * Opens the month's lives as the live tab does (with isMyCourse for "my courses"), goes to December 2026, the
     * month of the seeded lives, and taps the cover of the first row (none when the month has no row).
     */
    private Intent openAndTapCover(boolean isMyCourse, int expectedRows) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCourseListActivity.class);
        if (isMyCourse) {
            intent.putExtra("isMyCourse", true);
        }
        activity = Robolectric.buildActivity(LiveCourseListActivity.class, intent).setup().get();
        RecyclerView lives = activity.findViewById(R.id.liveRecyclerView);
        // The first month's load arrives asynchronously, and tapping before the adapter exists
        // would race it.
        waitFor(() -> lives.getAdapter() != null);
        // Only identity is compared later: the month counts as loaded once dayLiveMap is a
        // different object, even if both maps are empty.
        Object thisMonth = ReflectionHelpers.getField(activity, "dayLiveMap");
        // selectedDate is set one month past the month with the seeded lives, so one tap on
        // leftImage, which steps back a month, lands on that month.
        ReflectionHelpers.setField(activity, "selectedDate", new DateLiveEntity(2027, 1, 1));
        activity.findViewById(R.id.leftImage).performClick();
        waitFor(() -> ReflectionHelpers.getField(activity, "dayLiveMap") != thisMonth);
        // The adapter's data holds one entry per row for that month, so the caller's expected
        // count is checked before any tap.
        assertEquals(expectedRows, ((RecentLiveAdapter) lives.getAdapter()).getData().size());
        if (expectedRows == 0) {
            return null;
        }
        // Idling the main looper lets the RecyclerView lay out its rows, so the view holder at
        // position 0 exists.
        shadowOf(Looper.getMainLooper()).idle();
        lives.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.coverImage).performClick();
        // getNextStartedActivity removes the intent it returns, so each caller sees it once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theMonthsLivesRunInDayOrderAndOpenTheirCourse() throws Exception {
        Intent next = openAndTapCover(false, 2);
        // The plain list asks the month endpoint without the "My" prefix. The request log is
        // matched as one string.
        assertTrue(server.requests().toString().contains("app/topic/getGoodsSectionByMonth"));
        assertEquals(LiveCourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("goodsId")); // day 5 before day 20

        Object december = ReflectionHelpers.getField(activity, "dayLiveMap");
        activity.findViewById(R.id.leftImage).performClick(); // November 2026: none
        waitFor(() -> ReflectionHelpers.getField(activity, "dayLiveMap") != december);
        // A month without lives leaves an empty map, not null.
        assertTrue(((Map<?, ?>) ReflectionHelpers.getField(activity, "dayLiveMap")).isEmpty());
    }

    /**
     * Once the list has come to rest within the day the calendar shows, a date tapped on the calendar still
     * scrolls the list to that day's lives.
     */
    @Test
    public void aDateTappedAfterTheListRestsWithinADayScrollsTheList() throws Exception {
        openAndTapCover(false, 2);
        RecyclerView lives = activity.findViewById(R.id.liveRecyclerView);
        // The list's registered scroll listeners are read from RecyclerView's private field so
        // they can be fed scroll events directly, without a real fling.
        List<RecyclerView.OnScrollListener> scrollListeners = ReflectionHelpers.getField(lives, "mScrollListeners");
        for (int rest = 0; rest < 2; rest++) { // the first rest moves the calendar to day 5, the second stays on it
            for (RecyclerView.OnScrollListener listener : scrollListeners) {
                // Each pass reports a one-pixel scroll followed by the idle state. This is what
                // makes the activity bring the calendar to the day of the first visible row.
                listener.onScrolled(lives, 0, 1);
                listener.onScrollStateChanged(lives, RecyclerView.SCROLL_STATE_IDLE);
            }
        }
        // Runs the posted work from the scroll handling before the calendar is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup calendar = activity.findViewById(R.id.miui10Calendar);
        ((ViewGroup) calendar.getChildAt(3)).getChildAt(0).performClick(); // Sunday 20 December 2026
        // The expected target is the index stored on that day's first live. The layout manager
        // keeps mPendingScrollPosition until its next layout, so reading it shows where the tap
        // sent the list.
        Map<String, List<LiveEntity>> days = ReflectionHelpers.getField(activity, "dayLiveMap");
        assertEquals(days.get("20").get(0).getIndex(),
                (int) ReflectionHelpers.getField(lives.getLayoutManager(), "mPendingScrollPosition"));
    }

    @Test
    public void myLivesAreTheMonthsLivesOfTheCoursesIOwn() throws Exception {
        // The isMyCourse path checks zero rows and then returns null, because there is no cover to
        // tap.
        assertNull(openAndTapCover(true, 0)); // user 7 owns no live yet
        assertTrue(server.requests().toString().contains("app/topic/getMyGoodsSectionByMonth"));

        // 免费学习 on the free live 31 enrols user 7 in its course 310
        LiveCourseDetailsActivity details = Robolectric.buildActivity(LiveCourseDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveCourseDetailsActivity.class).putExtra("goodsId", "31")).setup().get();
        // Waiting for getGoodsInfo keeps the buy tap from acting before the goods have loaded.
        waitFor(() -> details.getGoodsInfo() != null);
        details.findViewById(R.id.buyButton).performClick();
        // Only peeked: the test needs to know that the enrolment went through, not where it leads.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);

        // The same user now gets one row. Its cover opens the owned course rather than the live
        // details.
        Intent next = openAndTapCover(true, 1);
        RecyclerView lives = activity.findViewById(R.id.liveRecyclerView);
        assertEquals("内科学直播精讲", ((TextView) lives.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(MyCourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("310", next.getStringExtra("courseId"));
        // isLiveModule marks the course as opened from the live list.
        assertTrue(next.getBooleanExtra("isLiveModule", false));

        Object december = ReflectionHelpers.getField(activity, "dayLiveMap");
        activity.findViewById(R.id.leftImage).performClick(); // November 2026: none
        waitFor(() -> ReflectionHelpers.getField(activity, "dayLiveMap") != december);
        assertTrue(((Map<?, ?>) ReflectionHelpers.getField(activity, "dayLiveMap")).isEmpty());
    }
}
