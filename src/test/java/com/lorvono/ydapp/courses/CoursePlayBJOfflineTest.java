/*
 * Robolectric test that opens CoursePlayBJDetailsActivity offline with an empty DownloadModel and
 * a custom title, with a server started and stopped around it. It checks the title, then reads the
 * video view's private downloadModel field by reflection to confirm the player was handed that
 * same object. Finally it takes the first status the player publishes and expects STATE_PREPARED.
 */
package com.lorvono.ydapp.courses;

import android.content.Intent;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.lorvono.stubs.server.ApiStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The offline player as the download lists open it (DownloadVideoExpandListFragment, DownloadVAActivity): a finished
 * Baijiayun video download passed as "entity" with isOffline and its title.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayBJOfflineTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDownloadedVideoShowsItsTitleAndPlaysTheLocalFile() throws Exception {
        // A new DownloadModel with nothing set is enough, since it is compared only by identity.
        DownloadModel download = new DownloadModel();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePlayBJDetailsActivity.class)
                .putExtra("isOffline", true).putExtra("entity", download).putExtra("customTitle", "第一章 无菌术");
        CoursePlayBJDetailsActivity activity = Robolectric.buildActivity(CoursePlayBJDetailsActivity.class, intent).setup().get();

        assertEquals("第一章 无菌术", activity.title.getText().toString());
        // getDeclaredField looks only at fields declared on the view's own runtime class, so this
        // lookup fails if the field is declared on a superclass instead.
        Field played = activity.bjyvideoview.getClass().getDeclaredField("downloadModel");
        played.setAccessible(true);
        assertSame(download, played.get(activity.bjyvideoview));
        // blockingFirst waits until the status observable emits a value, then returns that first
        // value.
        assertEquals(PlayerStatus.STATE_PREPARED, activity.bjyvideoview.getObservableVideoStatus().blockingFirst());
    }
}
