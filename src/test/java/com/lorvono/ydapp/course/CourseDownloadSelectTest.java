/*
 * Tests picking course sections for download and the offline course list, using the server and the
 * app's download table. The setup signs in user 1001 and empties DownloadEntityDao, so every count
 * starts from zero. The first test goes from the picker to the saved row, then the offline list,
 * then deletion. The second test shows that deleting removes only the signed-in user's rows.
 */
package com.lorvono.ydapp.course;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.entitys.DownloadEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.util.PrefsUtils;
import database.DaoManager;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDownloadSelectTest {

    private ApiStandInServer server;
    private DownloadEntityDao dao;

    @Before
    public void signedInWithNoDownloads() throws Exception {
        server = ApiStandInServer.startForApp();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
        dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        // Clears rows left by earlier tests, since both tests assert exact table counts.
        dao.deleteAll();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Picking sections queues them on the downloader (nothing picked queues nothing); once saved, the offline list
     * shows the course, and deleting it removes the record and the downloaded files.
     */
    @Test
    public void pickedSectionsAreQueuedAndTheSavedCourseCanBeDeleted() throws Exception {
        // Answers the children request with course 51 and one chapter, 81, holding two sections.
        // Section 511 has sizes [0,500,800] and section 512 has [300].
        server.answer("app/course/section/child", "[{\"id\":\"51\",\"name\":\"内科学精讲\",\"childSections\":[{\"id\":\"81\","
                + "\"name\":\"第一章 循环系统\",\"parentId\":\"51\",\"childSections\":["
                + "{\"id\":\"511\",\"courseId\":\"51\",\"name\":\"第一节 心力衰竭\",\"videoUrl\":\"v511\",\"fileSizeList\":[0,500,800]},"
                + "{\"id\":\"512\",\"courseId\":\"51\",\"name\":\"第二节 心律失常\",\"videoUrl\":\"v512\",\"fileSizeList\":[300]}]}]}]");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectDownloadCourseActivity.class).putExtra("courseId", "51");
        SelectDownloadCourseActivity select = Robolectric.buildActivity(SelectDownloadCourseActivity.class, open).setup().get();
        waitFor(() -> select.adapter != null);
        // The two sections of chapter 81 are the children of group 0.
        assertEquals(2, select.adapter.getChildrenCount(0));

        select.download.performClick(); // nothing picked yet
        // With nothing picked, the download button saves nothing.
        assertEquals(0, dao.loadAll().size());

        // Picks child 0 of group 0, section 511, and the button's label counts the picked
        // sections.
        select.onChildClick(select.expandableListView, null, 0, 0, 0);
        assertEquals("下载(1)", select.download.getText().toString());
        select.download.performClick();
        List<DownloadEntity> saved = dao.loadAll();
        assertEquals(1, saved.size());
        assertEquals("v511", saved.get(0).getVid());
        // With sizes [0,500,800] the third entry is nonzero, so bitrate 3 is chosen; a zero size
        // would have ruled that entry out.
        assertEquals(3, saved.get(0).getBitrate()); // the best quality that has a size
        // The downloader is looked up by the same vid and bitrate that were saved.
        assertTrue(PolyvDownloaderManager.getPolyvDownloader("v511", 3, 0).isDownloading());
        // After the download starts, the picked list is emptied and the badge shows one download.
        assertEquals(View.VISIBLE, select.rightLayout.getVisibility());
        assertEquals("1", select.numberText.getText().toString());
        assertEquals(0, select.selectedList.size());

        DownloadEntity done = saved.get(0);
        done.setPercent(done.getTotal()); // the downloader reports it finished
        dao.update(done);
        MyOfflineCourseActivity offline = Robolectric.buildActivity(MyOfflineCourseActivity.class).setup().get();
        // The offline list loads from the table; idling lets that load reach the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, offline.adapter.getData().size());
        // The row counts as downloaded only because its percent now equals its total.
        assertEquals(1, offline.adapter.getData().get(0).getDownloadSuccessList().size());

        // Edit mode comes first, then the row is selected, then deleted. Both the adapter and the
        // table end up empty.
        offline.rightLayout.performClick();
        offline.onItemChildClick(offline.adapter, offline.recyclerView, 0);
        offline.deleteText.performClick();
        assertEquals(0, offline.adapter.getData().size());
        assertEquals(0, dao.loadAll().size());
    }

    /**
     * Deleting a course from the offline list leaves another user's download of the same video.
     */
    @Test
    public void deletingACourseKeepsAnotherUsersDownloadOfTheSameVideo() {
        // Two rows that differ only in userId, both for video v511.
        for (String user : new String[]{"1001", "1002"}) {
            DownloadEntity entity = new DownloadEntity();
            entity.setUserId(user);
            entity.setVid("v511");
            entity.setCourseId("51");
            entity.setCourseName("内科学精讲");
            entity.setTitle("第一节 心力衰竭");
            // Percent equal to total makes each row count as a finished download.
            entity.setPercent(100);
            entity.setTotal(100);
            dao.insertWithoutSettingPk(entity);
        }
        MyOfflineCourseActivity offline = Robolectric.buildActivity(MyOfflineCourseActivity.class).setup().get();
        // The list shows only user 1001's row, since 1001 is signed in.
        shadowOf(Looper.getMainLooper()).idle();
        offline.rightLayout.performClick();
        offline.onItemChildClick(offline.adapter, offline.recyclerView, 0);
        offline.deleteText.performClick();
        assertEquals(0, offline.adapter.getData().size());
        List<DownloadEntity> left = dao.loadAll();
        assertEquals(1, left.size());
        // Deletion matched the user too, so user 1002's row of the same video survives.
        assertEquals("1002", left.get(0).getUserId());
    }
}
