/*
 * Robolectric tests for CoursePlayMP4DetailsActivity, which is opened with a PlayVerifyEntity
 * under the "entity" extra. Before each test, the server from ApiStandInServer.startForApp() is
 * started and the "userId" and "netWork" preferences are written; the server is stopped
 * afterwards. The first test reads player.firstStartView and player.videoView to see whether
 * playback waits on the "netWork" preference. The second test drives the lifecycle through the
 * ActivityController and checks isPlaying before and after going to the background and coming
 * back.
 */
package com.lorvono.ydapp.courses;

import android.content.Intent;

import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.stubs.server.ApiStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoursePlayMP4Test {

    private ApiStandInServer server;

    @Before
    public void signedIn() throws Exception {
        server = ApiStandInServer.startForApp();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
        // With "netWork" false the player does not start by itself. The first test relies on this,
        // and the second sets it to true before building the activity.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "netWork", false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The player opens the section it is given: off Wi-Fi without leave it waits on the preview and warns, with
     * leave a tap plays it.
     */
    @Test
    public void opensTheGivenVideoAndPlaysItOnlyWithLeaveOffWifi() {
        PlayVerifyEntity section = new PlayVerifyEntity();
        section.setSectionId("511");
        section.setMobileVideoUrl("v511");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CoursePlayMP4DetailsActivity.class).putExtra("entity", section);
        CoursePlayMP4DetailsActivity player = Robolectric.buildActivity(CoursePlayMP4DetailsActivity.class, open).setup().get();
        // The preview holds the section's mobile URL and a dialog is up, but nothing is in a
        // playback state yet.
        assertEquals("v511", player.firstStartView.url);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(player.videoView.isInPlaybackState());

        // The preference is changed while the activity is alive. The preview's start callback is
        // then called directly, as a tap would, so the player reads the new value only at that
        // moment.
        PrefsUtils.putPreference(player, "netWork", true);
        player.firstStartView.callback.onClickStart();
        assertTrue(player.videoView.isInPlaybackState());
    }

    /**
     * Sent to the background while playing, the video pauses; back in the app it plays on.
     */
    @Test
    public void pausesInTheBackgroundAndPlaysOnWhenBack() {
        // Written before buildActivity so that setup() alone starts playback.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "netWork", true);
        PlayVerifyEntity section = new PlayVerifyEntity();
        section.setSectionId("511");
        section.setMobileVideoUrl("v511");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CoursePlayMP4DetailsActivity.class).putExtra("entity", section);
        ActivityController<CoursePlayMP4DetailsActivity> controller = Robolectric.buildActivity(CoursePlayMP4DetailsActivity.class, open).setup();
        CoursePlayMP4DetailsActivity player = controller.get();
        assertTrue(player.videoView.isPlaying());

        // Pause then stop, and later restart, start and resume, follow the order Android uses when
        // the app goes to the background and comes back.
        controller.pause().stop();
        assertFalse(player.videoView.isPlaying());
        controller.restart().start().resume();
        assertTrue(player.videoView.isPlaying());
    }
}
