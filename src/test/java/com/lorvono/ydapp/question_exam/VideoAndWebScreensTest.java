package com.lorvono.ydapp.question_exam;

import android.content.Intent;
import android.view.View;

import com.baijiayun.videoplayer.player.PlayerStatus;
import com.lorvono.module_exam.activity.WebJsActivity;
import com.lorvono.module_exam.activity.WebJsTwoActivity;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.my.MyMessageActivityTest;
import com.lorvono.ydapp.my.ProfileScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import api2.ApiConfig;
import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * A question's video analysis (opened with the analysis section as "courseId", as BaseQuestionFragment does) and the
 * exam module's two web pages with their JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAndWebScreensTest extends ProfileScreenTest {

    /**
     * Opens the analysis of a section as the given user and waits until the course has loaded.
     */
    private VideoAnalysisDetailsActivity openVideo(String sectionId, String userId) throws Exception {
        signIn();
        // This is set after signIn, so whatever signIn stores cannot overwrite the user being
        // checked.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", userId);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoAnalysisDetailsActivity.class).putExtra("courseId", sectionId);
        VideoAnalysisDetailsActivity video = Robolectric.buildActivity(VideoAnalysisDetailsActivity.class, open).setup().get();
        waitFor(() -> video.courseEntity != null);
        return video;
    }

    /**
     * getDeclaredField looks only at the player view's own runtime class, not its superclasses.
     * Renaming the field or subclassing the view breaks this.
     */
    private static Object played(VideoAnalysisDetailsActivity video, String name) throws Exception {
        Field field = video.bjyvideoview.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(video.bjyvideoview);
    }

    /** A bought analysis on the Baijiayun platform: its video id and token go to the player, its play count shows. */
    @Test
    public void boughtVideoAnalysisPlaysItsVideo() throws Exception {
        VideoAnalysisDetailsActivity video = openVideo("513", "1001");
        assertEquals("513", video.courseId);
        assertEquals(View.VISIBLE, video.bjViewLayout.getVisibility());
        // The field is a long, boxed here as a Long, so the expected value must be the long 7301L.
        // An int 7301 would not be equal.
        assertEquals(7301L, played(video, "videoId"));
        assertEquals("tk7301", played(video, "token"));
        // blockingFirst returns the status the player holds now.
        assertEquals(PlayerStatus.STATE_PREPARED, video.bjyvideoview.getObservableVideoStatus().blockingFirst());
        assertEquals("35 次播放", video.playNumber.getText().toString());
    }

    /** An analysis not bought (the seeded section, of course 51, opened by a user without it): the buy prompt shows and the player gets no video. */
    @Test
    public void unboughtVideoAnalysisOffersTheMembership() throws Exception {
        VideoAnalysisDetailsActivity video = openVideo("5121", "7");
        // User 7 has not bought course 51.
        assertEquals(View.VISIBLE, video.auditionLayout.getVisibility());
        assertEquals(View.GONE, video.refreshPlayLayout.getVisibility());
        assertEquals(PlayerStatus.STATE_IDLE, video.bjyvideoview.getObservableVideoStatus().blockingFirst());
    }

    /** Both web pages load the signed-in user's page and give JS the "android" bridge, whose callHandler shows a toast. */
    @Test
    public void webPagesLoadTheUsersPageWithTheirBridge() {
        signIn();
        WebJsActivity adjust = Robolectric.buildActivity(WebJsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebJsActivity.class)).setup().get();
        // The URL carries the signed-in user's id, 1001.
        assertEquals("http://web2.test.example/adjust?userId=1001", shadowOf(adjust.webView).getLastLoadedUrl());
        // The activity itself is the object registered as the "android" bridge.
        assertSame(adjust, shadowOf(adjust.webView).getJavascriptInterface("android"));
        adjust.callHandler("已提交");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());

        WebJsTwoActivity exam = Robolectric.buildActivity(WebJsTwoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebJsTwoActivity.class)).setup().get();
        assertEquals("http://web2.test.example/exam?userId=1001", shadowOf(exam.webView).getLastLoadedUrl());
        assertSame(exam, shadowOf(exam.webView).getJavascriptInterface("android"));
    }

    /** The pages WebViewActivity opens on the web host are the stand-in's pages (the host is read once a run). */
    @Test
    public void theWebHostsPagesAreServed() throws Exception {
        // Each of these is a type that WebViewActivity turns into a page on the web host.
        for (String type : new String[]{"ranking", "work", "gold", "recite", "aboutWe", "logistics"}) {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("type", type).putExtra("requestId", "R61");
            String page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get().url;
            // The URL is built on ApiConfig.REFERER, which is read once a run and so may not point
            // at this test's server. Only the path after it is fetched from the server.
            assertTrue(page, page.startsWith(ApiConfig.REFERER));
            assertTrue(page, MyMessageActivityTest.fetched(server.url() + "/" + page.substring(ApiConfig.REFERER.length())).startsWith("<html>"));
        }
    }
}
