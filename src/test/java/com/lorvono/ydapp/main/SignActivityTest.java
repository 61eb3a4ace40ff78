/*
 * Checks the daily sign-in screen against the API server, which is started before each test and
 * stopped after it. With a user id stored in preferences, opening SignActivity sends the sign
 * request and shows the reward panel and the week's progress. Opening it a second time on the same
 * day shows the same count without the panel. With an empty user id, the server's refusal appears
 * as a toast and the panel stays hidden.
 */
package com.lorvono.ydapp.main;

import android.view.View;

import com.lorvono.stubs.server.ApiStandInServer;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SignActivity open() {
        // setup() drives the activity through create, start and resume, so its sign request is
        // already under way when get() returns.
        return Robolectric.buildActivity(SignActivity.class).setup().get();
    }

    @Test
    public void todaysSignInIsSentAndShownOnceWithItsReward() throws Exception {
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
        SignActivity first = open();
        // The adapter exists only after the sign reply has been handled, so waiting on it keeps
        // every assertion below after that reply.
        waitFor(() -> first.adapter != null);
        assertTrue(server.requests().toString().contains("app/user/sign"));
        assertEquals(View.VISIBLE, first.signLayout.getVisibility());
        assertEquals("获得 1.0 库币", first.content.getText().toString());
        assertEquals("本周已累计打卡 1 天,集齐宝箱 1 个", first.stateOne.getText().toString());
        // Day 0 is reached and day 1 is not, which agrees with the count of 1 day in the status
        // text.
        assertTrue(first.adapter.isReached(0));
        assertTrue(!first.adapter.isReached(1));
        // Closing the panel is checked before the second opening, so the hidden panel seen there
        // comes from the already-signed day and not from this click.
        first.closeLayout.performClick();
        assertEquals(View.GONE, first.signLayout.getVisibility());

        // the same day again: counted once, no reward shown
        SignActivity again = open();
        waitFor(() -> again.adapter != null);
        assertEquals(View.GONE, again.signLayout.getVisibility());
        assertEquals("本周已累计打卡 1 天,集齐宝箱 1 个", again.stateOne.getText().toString());
    }

    @Test
    public void signedOutTheServerRefusesTheSignIn() throws Exception {
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "");
        SignActivity activity = open();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.signLayout.getVisibility());
    }
}
