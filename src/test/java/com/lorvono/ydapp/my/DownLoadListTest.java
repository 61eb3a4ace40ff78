/*
 * Tests the downloads screens against the local database of DownloadEntity rows, under
 * Robolectric, with user 1001 stored in preferences and no rows at the start of a test. The store
 * helper writes a row for that user, and its percent decides where the row is listed: 100 of a
 * total of 100 counts as finished, anything less as queued. The tests cover the two-tab list and
 * its delete flow, the course's downloading screen, a progress listener whose row has been rebound
 * to another item, and rows of a closed screen while the downloader runs.
 */
package com.lorvono.ydapp.my;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.course.CourseDownloadingActivity;
import com.lorvono.ydapp.course.adapters.CourseDownloadingAdapter;
import com.lorvono.ydapp.entitys.DownloadEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtils;
import database.DaoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownLoadListTest {

    @Before
    public void signedInWithNoDownloads() {
        // The rows are stored for user 1001, so the same id is saved here as the current user;
        // deleteAll means each test sees only the rows it stores itself.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
        DaoManager.getInstance().getDaoSession().getDownloadEntityDao().deleteAll();
    }

    /**
     * Inserts one row for user 1001. For example, store("vid2", 40) gives the title "第一章 vid2"
     * with 40 of 100 done, so the row is listed as queued. insertWithoutSettingPk lets the
     * database assign the key, so repeated calls add new rows rather than replace one.
     */
    private static void store(String vid, long percent) {
        DownloadEntity entity = new DownloadEntity();
        entity.setVid(vid);
        entity.setUserId("1001");
        entity.setAppType("west");
        entity.setTitle("第一章 " + vid);
        entity.setPercent(percent);
        entity.setTotal(100);
        entity.setDuration("2700");
        DaoManager.getInstance().getDaoSession().getDownloadEntityDao().insertWithoutSettingPk(entity);
    }

    /**
     * The download lists: finished items under "downloaded", queued ones under "downloading";
     * deleting without a choice is refused, deleting the chosen ones removes them.
     */
    @Test
    public void listsShowFinishedAndQueuedItemsAndDeleteRemovesThem() {
        store("vid1", 100);
        store("vid2", 40);
        DownLoadListActivity activity = Robolectric.buildActivity(DownLoadListActivity.class).setup().get();
        // The fragments fill their lists through work posted to the main looper, so the looper is
        // idled before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.successFragment.adapter.getCount());
        assertEquals("vid1", ((DownloadEntity) activity.successFragment.adapter.getItem(0)).getVid());
        assertEquals(1, activity.downloadingFragment.adapter.getCount());
        assertEquals("vid2", ((DownloadEntity) activity.downloadingFragment.adapter.getItem(0)).getVid());

        // rightLayout puts the screen into editing; with nothing chosen, delete only shows the
        // toast.
        activity.rightLayout.performClick();
        activity.deleteLayout.performClick();
        assertEquals("请选择要删除的课程", ShadowToast.getTextOfLatestToast());
        activity.allSelect.performClick(); // the first tap on 全部选择 selects all, the next none
        assertEquals("取消全选", activity.allSelect.getText().toString());
        activity.allSelect.performClick();

        // With the screen in editing mode, an item click chooses the first finished row; a null
        // view is enough for the click.
        activity.successFragment.listView.performItemClick(null, 0, 0);
        activity.deleteLayout.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // attributeOne confirms the deletion, and idling lets the list refill. Only vid1 goes, so
        // one row, vid2, is left in the database.
        confirm.findViewById(R.id.attributeOne).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.successFragment.adapter.getCount());
        assertEquals(1, DaoManager.getInstance().getDaoSession().getDownloadEntityDao().loadAll().size());
    }

    /**
     * The course's downloading screen lists only what is still queued; with nothing queued it
     * offers no management.
     */
    @Test
    public void downloadingScreenListsOnlyQueuedSections() {
        // This screen is built before any row exists, so nothing is queued and the right text
        // stays empty instead of 管理.
        CourseDownloadingActivity empty = Robolectric.buildActivity(CourseDownloadingActivity.class).setup().get();
        assertEquals("", empty.rightText.getText().toString());

        store("vid1", 100);
        store("vid2", 40);
        CourseDownloadingActivity activity = Robolectric.buildActivity(CourseDownloadingActivity.class).setup().get();
        // vid1 at 100 is finished and left out; only vid2 at 40 is listed.
        assertEquals(1, activity.downloadAdapter.getItemCount());
        assertEquals("vid2", activity.downloadAdapter.getItem(0).getVid());
        assertEquals("管理", activity.rightText.getText().toString());
    }

    /**
     * A row whose item moved up (the one above it finished) is bound to the next item; the moved item's download,
     * still reporting to that row, neither paints its progress there nor, on success, removes the next item.
     */
    @Test
    public void aMovedItemsDownloadLeavesTheRowOfTheNextItemAlone() {
        store("vidA", 40);
        store("vidB", 40);
        store("vidC", 40);
        store("vidD", 40);
        // Each row gets section s plus its vid, course 51, and a sort of 0 to 3 in the order
        // loadAll returns the rows. The asserts below rely on the adapter listing them as A, B, C,
        // D.
        int sort = 0;
        for (DownloadEntity entity : DaoManager.getInstance().getDaoSession().getDownloadEntityDao().loadAll()) {
            entity.setSectionId("s" + entity.getVid());
            entity.setCourseId("51");
            entity.setSectionSort(sort++);
            DaoManager.getInstance().getDaoSession().getDownloadEntityDao().update(entity);
        }
        CourseDownloadingActivity activity = Robolectric.buildActivity(CourseDownloadingActivity.class).setup().get();
        CourseDownloadingAdapter adapter = activity.downloadAdapter;
        RecyclerView list = activity.recyclerView;
        layOut(list);
        // Both holders are taken after layOut; before that the rows are not bound.
        BaseViewHolder rowB = (BaseViewHolder) list.findViewHolderForAdapterPosition(1);
        BaseViewHolder rowC = (BaseViewHolder) list.findViewHolderForAdapterPosition(2);
        // what the rows' binds gave the downloads of B and C; C's keeps its listener while C's row is not bound again
        CourseDownloadingAdapter.ProgressListener downloadB = adapter.new ProgressListener(activity, rowB, adapter.getItem(1), 1);
        CourseDownloadingAdapter.ProgressListener downloadC = adapter.new ProgressListener(activity, rowC, adapter.getItem(2), 2);

        // B's success removes B, so C moves to position 1 and D to 2. After another layout, the
        // holder that showed C sits at position 2 and is bound to D.
        downloadB.onDownloadSuccess(0);
        layOut(list);
        assertSame(rowC, list.findViewHolderForAdapterPosition(2));
        assertEquals("vidD", adapter.getItem(2).getVid());

        // C's listener still points at rowC, which now shows D, so a report of 90 must leave the
        // bar at D's stored 40.
        downloadC.onDownload(90, 100);
        assertEquals(40, ((ProgressBar) rowC.getView(R.id.pb_progress)).getProgress());
        // C's success must not remove D from rowC's position either: three items stay, with vidD
        // last.
        downloadC.onDownloadSuccess(0);
        assertEquals(3, adapter.getItemCount());
        assertEquals("vidD", adapter.getItem(2).getVid());
    }

    /**
     * Gives the list an exact size of 480 by 1600 and lays it out, so rows are bound and their
     * view holders can be found without a window.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    /**
     * With nothing queued, 管理 then 全选 leaves the downloading screen standing.
     */
    @Test
    public void selectAllOnAnEmptyDownloadingListKeepsTheScreen() {
        CourseDownloadingActivity empty = Robolectric.buildActivity(CourseDownloadingActivity.class).setup().get();
        // 管理 turns on management, then select-all runs with no items. The delete text still
        // reading 删除 shows the screen is still up.
        empty.rightLayout.performClick();
        empty.selectAllLayout.performClick();
        assertEquals("删除", empty.deleteText.getText().toString());
    }

    /**
     * Closed while a download goes on, a downloading list's rows no longer follow the downloader.
     */
    @Test
    public void closedDownloadingListsNoLongerFollowTheirDownloads() {
        store("vid5", 40);
        DownloadEntity queued = DaoManager.getInstance().getDaoSession().getDownloadEntityDao().loadAll().get(0);
        queued.setCourseId("51"); // the grouped list's course
        DaoManager.getInstance().getDaoSession().getDownloadEntityDao().update(queued);
        // The downloader for vid5 is the one both screens' rows follow; it is started only after
        // each screen is destroyed.
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader("vid5", 0);

        ActivityController<DownLoadExpandListActivity> expand = Robolectric.buildActivity(DownLoadExpandListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Builds the first child row of the first group straight from the adapter and keeps the
        // view, so its state text can still be read after the screen is gone.
        View expandRow = expand.get().downloadingFragment.adapter.getChildView(0, 0, true, null, expand.get().downloadingFragment.expandableListView);
        expand.pause().stop().destroy();
        downloader.start(RuntimeEnvironment.getApplication());
        // Once the screen is destroyed, the running download must leave the row's state at 暂停中
        // instead of updating it.
        assertEquals("暂停中", ((TextView) expandRow.findViewById(R.id.state)).getText().toString());
        // Stopped here so the second screen also starts from a paused downloader.
        downloader.stop();

        ActivityController<DownLoadListActivity> list = Robolectric.buildActivity(DownLoadListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View listRow = list.get().downloadingFragment.adapter.getView(0, null, list.get().downloadingFragment.listView);
        list.pause().stop().destroy();
        downloader.start(RuntimeEnvironment.getApplication());
        assertEquals("暂停中", ((TextView) listRow.findViewById(R.id.state)).getText().toString());
    }
}
