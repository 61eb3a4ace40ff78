package com.lorvono.ydapp.live;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.ConfirmOrderActivity;
import com.lorvono.ydapp.courses.MyCourseDetailsActivity;
import com.lorvono.ydapp.login.LoginActivity;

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
public class LiveCourseDetailsActivityTest {

    /**
     * Created in setUp and stopped in tearDown for each test, so requests() holds only the calls
     * made by the current test.
     */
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
     * Builds and sets up the screen, then polls at most 100 times, 50 ms apart (about 5 seconds),
     * until getGoodsInfo() is non-null. Each pass idles the main looper so callbacks posted to it
     * by the reply can run. If the info never arrives, the screen is returned anyway and the
     * assertions that follow fail.
     */
    private LiveCourseDetailsActivity open(String goodsId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCourseDetailsActivity.class)
                .putExtra("goodsId", goodsId);
        LiveCourseDetailsActivity activity = Robolectric.buildActivity(LiveCourseDetailsActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && activity.getGoodsInfo() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void aPaidLiveCourseNotBoughtGoesToOrderConfirmation() throws Exception {
        // A stored userId is what counts as signed in here; the signed-out test below stores none.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "7");
        LiveCourseDetailsActivity activity = open("33");
        assertTrue(server.requests().toString().contains("app/course/info"));
        assertEquals("外科学直播冲刺", ((TextView) activity.findViewById(R.id.nameText)).getText().toString());
        assertEquals("1课时 | 已有3人购买", ((TextView) activity.findViewById(R.id.contentText)).getText().toString()); // as its 直播 row, 已售3人
        TextView buy = activity.findViewById(R.id.buyButton);
        assertEquals("¥99  付费学习", buy.getText().toString());

        // A paid course goes straight to order confirmation with goods 33 as its entity, and no
        // order request reaches the server before that.
        buy.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("33", ((CourseEntity) next.getSerializableExtra("entity")).getId());
        assertFalse(server.requests().toString().contains("app/new/user/order"));
    }

    @Test
    public void aFreeLiveIsStudiedAtOnceWithoutPayment() throws Exception {
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "7");
        LiveCourseDetailsActivity activity = open("31");
        // Unlike the paid case, the start here is polled for in the same way as open(), so a start
        // that comes only after the main looper has been idled is still caught.
        activity.findViewById(R.id.buyButton).performClick(); // 免费学习
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The course opened is 310, not the goods id 31 that was passed in.
        assertEquals("310", next.getStringExtra("courseId"));
        // A second open of goods 31 shows 进入教室, so the enrolment from the click persists for the
        // next load.
        assertEquals("进入教室", ((TextView) open("31").findViewById(R.id.buyButton)).getText().toString()); // enrolled
    }

    @Test
    public void buyingSignedOutOpensLogin() throws Exception {
        // No userId was stored in this test, so the buy tap leads to login without any polling.
        LiveCourseDetailsActivity activity = open("33");
        activity.findViewById(R.id.buyButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
