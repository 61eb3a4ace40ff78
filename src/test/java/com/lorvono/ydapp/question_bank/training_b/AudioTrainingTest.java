/*
 * Drives the training-B screens under Robolectric: the subject list, the lesson content screen,
 * the kept-lessons list and the download cache list. Each lesson test builds
 * TrainingBContentActivity from an intent that lessonOf makes around a serialized TextBookEntity.
 * It then waits with ForumTabTest.waitFor until the server's answers reach the views, and taps
 * controls to read the views, player state, started intents or database rows that result. The
 * cache tests seed DownloadEntity rows through the DAO before building TrainingBCacheActivity, and
 * they assert right after setup without waiting. Every test runs signed in, and the server whose
 * requests are checked is inherited rather than declared here.
 */
package com.lorvono.ydapp.question_bank.training_b;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.school.ForumTabTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;
import database.DaoManager;


import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older audio training: a lesson played through the player stand-in, and the kept lessons. */
@RunWith(RobolectricTestRunner.class)
public class AudioTrainingTest extends ProfileScreenTest {

    /**
     * Runs before every test, so each screen built afterwards sees a signed-in user; signIn comes
     * from ProfileScreenTest.
     */
    @Before
    public void signedIn() {
        signIn();
    }

    /**
     * The entity's id names the subject and its otherId names the lesson, both serialized under
     * "entity". The download test passes an empty lesson id for subject 2 and then sees the lesson
     * "外科感染" chosen by the screen itself.
     */
    private static Intent lessonOf(String subjectId, String lessonId) {
        TextBookEntity entity = new TextBookEntity();
        entity.setId(subjectId);
        entity.setOtherId(lessonId);
        Bundle extras = new Bundle();
        extras.putSerializable("entity", entity);
        return new Intent(RuntimeEnvironment.getApplication(), TrainingBContentActivity.class).putExtras(extras);
    }

    @Test
    public void aLessonShowsItsTextAndPlays() throws Exception {
        // setup() runs create, start and resume, so the screen's requests are already under way
        // before the wait below.
        TrainingBContentActivity screen = Robolectric.buildActivity(TrainingBContentActivity.class, lessonOf("1", "102")).setup().get();
        // the subject's lessons come from the server; the asked-for one is shown and its audio token fetched
        ForumTabTest.waitFor(() -> "循环系统疾病".equals(screen.name.getText().toString()) && "token-audio".equals(screen.videoToken));
        // The web view's last URL ends in subject 1, lesson 102 and 1001, the user id the cache
        // rows also carry, so the text loaded is the asked-for lesson's.
        assertTrue(shadowOf(screen.webView).getLastLoadedUrl().endsWith("/1/102/1001"));
        assertTrue(server.requests().toString().contains("app/audioVip/list"));

        // The first tap starts playback and selects the button, and the second tap pauses it, so
        // both halves of the toggle are checked.
        screen.ivPlayLand.performClick();
        assertTrue(screen.bjyPlayer.isPlaying());
        assertTrue(screen.ivPlayLand.isSelected());
        screen.ivPlayLand.performClick();
        assertEquals(false, screen.bjyPlayer.isPlaying());

        screen.findViewById(R.id.list_layout).performClick(); // 目录: the lessons under their subjects
        // The group view is built straight from the dialog's adapter instead of being found in the
        // laid-out list, so no layout pass is needed; group 0 is the first subject.
        View group = screen.listDialog.adapter.getGroupView(0, true, null, screen.listDialog.listView);
        assertEquals("内科学", ((TextView) group.findViewById(R.id.name)).getText().toString());
    }

    /** Another subject's lessons are that subject's; a lesson downloaded is kept under its subject's name, as the cache groups it. */
    @Test
    public void anotherSubjectsLessonIsDownloadedUnderItsSubject() throws Exception {
        // The "netWork" preference is stored before the screen is built, so it is already in place
        // when the download tap is handled.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "netWork", true);
        DownloadEntityDao rows = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        // Emptying the table first makes row 0 below the one this download writes, whatever
        // earlier tests left in it.
        rows.deleteAll();
        TrainingBContentActivity screen = Robolectric.buildActivity(TrainingBContentActivity.class, lessonOf("2", "")).setup().get();
        ForumTabTest.waitFor(() -> screen.name.length() > 0);
        assertEquals("外科感染", screen.name.getText().toString());
        screen.cacheLayout.performClick();
        // The row is written asynchronously, so the test waits on the row count instead of
        // asserting straight after the tap.
        ForumTabTest.waitFor(() -> rows.count() > 0);
        // The row's course name is the subject's name, "外科学", not the lesson title, and that name
        // is what the cache list groups by.
        assertEquals("外科学", rows.loadAll().get(0).getCourseName());
    }

    @Test
    public void withoutALessonTheScreenCloses() {
        // The extras bundle is empty, so there is no "entity", and the screen is already finishing
        // when setup returns.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), TrainingBContentActivity.class).putExtras(new Bundle());
        TrainingBContentActivity screen = Robolectric.buildActivity(TrainingBContentActivity.class, none).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theKeptLessonsAreListedAndOneOpensKept() throws Exception {
        TrainingBCollectActivity kept = Robolectric.buildActivity(TrainingBCollectActivity.class).setup().get();
        // The kept list is filled from a server answer, and its adapter stays null until that
        // answer arrives.
        ForumTabTest.waitFor(() -> kept.adapter != null);
        assertEquals(1, kept.adapter.getGroupCount());
        assertEquals(1, kept.adapter.getChildrenCount(0));

        // onChildClick is called directly with a null view for group 0, child 0, the single kept
        // lesson.
        kept.onChildClick(kept.expandableListView, null, 0, 0, 0);
        Intent next = shadowOf(kept).getNextStartedActivity();
        assertEquals(TrainingBContentActivity.class.getName(), next.getComponent().getClassName());
        // "isCollect" marks a lesson opened from the kept list, and the content screen built from
        // this same intent shows "已收藏" on its keep control.
        assertTrue(next.getBooleanExtra("isCollect", false));
        TrainingBContentActivity screen = Robolectric.buildActivity(TrainingBContentActivity.class, next).setup().get();
        assertEquals("呼吸系统疾病", screen.name.getText().toString());
        assertEquals("已收藏", screen.collectText.getText().toString());

        // un-kept there, another kept from its subject's lessons: the lessons and the kept list show what the server keeps
        screen.collectLayout.performClick();
        // Un-keeping is a server round trip, so the label turns to "收藏" only once the answer
        // arrives.
        ForumTabTest.waitFor(() -> "收藏".equals(screen.collectText.getText().toString()));
        TrainingBContentActivity other = Robolectric.buildActivity(TrainingBContentActivity.class, lessonOf("1", "102")).setup().get();
        ForumTabTest.waitFor(() -> other.name.length() > 0);
        other.collectLayout.performClick();
        ForumTabTest.waitFor(() -> "已收藏".equals(other.collectText.getText().toString()));
        // A fresh screen for lesson 102 reads the kept state again, which shows that the keep was
        // stored and not only displayed.
        TrainingBContentActivity again = Robolectric.buildActivity(TrainingBContentActivity.class, lessonOf("1", "102")).setup().get();
        ForumTabTest.waitFor(() -> "已收藏".equals(again.collectText.getText().toString()));
        TrainingBCollectActivity now = Robolectric.buildActivity(TrainingBCollectActivity.class).setup().get();
        ForumTabTest.waitFor(() -> now.adapter != null);
        // The rebuilt kept list now holds lesson 102 alone: there is one child, and the un-kept
        // "呼吸系统疾病" is gone.
        assertEquals("循环系统疾病", ((TextBookEntity) now.adapter.getChild(0, 0)).getName());
        assertEquals(1, now.adapter.getChildrenCount(0));
    }

    @Test
    public void theSubjectsAreListedAndOneOpensItsLessons() throws Exception {
        TrainingBActivity subjects = Robolectric.buildActivity(TrainingBActivity.class).setup().get();
        ForumTabTest.waitFor(() -> subjects.adapter.getData().size() == 2);
        // Robolectric lays nothing out here on its own, so the list is measured and laid out by
        // hand at 480 wide to give the header a width to compare.
        subjects.recyclerView.measure(0, 0);
        subjects.recyclerView.layout(0, 0, 480, 1600);
        // the rows come after the header of errors, notes and kept lessons, which takes the grid's whole row
        assertEquals(480, subjects.recyclerView.findViewHolderForAdapterPosition(0).itemView.getWidth());
        // Position 1 is the first subject row, because the header takes position 0.
        View first = subjects.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("内科学", ((TextView) first.findViewById(R.id.name)).getText().toString());

        first.performClick();
        Intent next = shadowOf(subjects).getNextStartedActivity();
        assertEquals(TrainingBContentActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the tapped subject's TextBookEntity with id "1", the same
        // shape that lessonOf builds.
        assertEquals("1", ((TextBookEntity) next.getSerializableExtra("entity")).getId());
    }

    @Test
    public void aCachedLessonIsListedAndOpensFromTheCache() {
        // a finished lesson row as the lesson screen's download stores it (platform 0: percent reached total)
        DownloadEntity row = new DownloadEntity();
        // The vid travels on as the lesson's audio URL in the intent the cache builds, as checked
        // near the end of this test.
        row.setVid("vid-102");
        row.setUserId("1001");
        row.setCourseId("1");
        row.setCourseName("内科学");
        row.setSectionId("102");
        row.setTitle("循环系统疾病");
        row.setAppType("west");
        row.setType("trainingB");
        row.setDuration("2700");
        row.setTotal(100);
        row.setPercent(100);
        row.setFileType(1);
        row.setAudioType("trainingB");
        // Clearing before inserting leaves this as the only row, so it is group 0, child 0;
        // insertWithoutSettingPk leaves the key to the database.
        DaoManager.getInstance().getDaoSession().getDownloadEntityDao().deleteAll();
        DaoManager.getInstance().getDaoSession().getDownloadEntityDao().insertWithoutSettingPk(row);

        TrainingBCacheActivity cache = Robolectric.buildActivity(TrainingBCacheActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainingBCacheActivity.class)).setup().get();
        assertEquals(1, cache.cacheAdapter.getGroupCount());
        assertEquals("循环系统疾病", ((DownloadEntity) cache.cacheAdapter.getChild(0, 0)).getTitle());

        cache.onChildClick(cache.expandableListView, null, 0, 0, 0);
        Intent next = shadowOf(cache).getNextStartedActivity();
        assertEquals(TrainingBContentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isCache", false));
        // The lessons travel as a parcelable list under "cacheList" with "isCache" set, and each
        // lesson's first VIP item holds a row's vid as its audio URL.
        ArrayList<TextBookEntity> lessons = next.getParcelableArrayListExtra("cacheList");
        assertEquals("vid-102", lessons.get(0).getVipList().get(0).getAudioUrl());
        // After the edit tap, one tap on allSelect leaves selectedVids holding just the one cached
        // vid.
        cache.rightLayout.performClick(); // 编辑, then the first tap on 全部选择 selects the lesson
        cache.allSelect.performClick();
        assertEquals("[vid-102]", cache.selectedVids.toString());
    }

    /** Only finished lessons go to the player, so a finished one after an unfinished one is found among those. */
    @Test
    public void aCachedLessonAfterAnUnfinishedOneOpensItself() {
        // Two rows of one course follow: 101 at 50 of 100, which is unfinished, and 102 at 100 of
        // 100, which is finished.
        DaoManager.getInstance().getDaoSession().getDownloadEntityDao().deleteAll();
        String[][] lessons = {{"101", "呼吸系统疾病", "50"}, {"102", "循环系统疾病", "100"}};
        for (String[] lesson : lessons) {
            DownloadEntity row = new DownloadEntity();
            row.setVid("vid-" + lesson[0]);
            row.setUserId("1001");
            row.setCourseId("1");
            row.setCourseName("内科学");
            row.setSectionId(lesson[0]);
            row.setTitle(lesson[1]);
            row.setAppType("west");
            row.setDuration("2700");
            row.setTotal(100);
            // The third field of each entry is the percent, parsed from text, for example "50"
            // becomes 50.
            row.setPercent(Integer.parseInt(lesson[2]));
            row.setFileType(1);
            row.setAudioType("trainingB");
            DaoManager.getInstance().getDaoSession().getDownloadEntityDao().insertWithoutSettingPk(row);
        }
        TrainingBCacheActivity cache = Robolectric.buildActivity(TrainingBCacheActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainingBCacheActivity.class)).setup().get();
        // The list shows both rows, so 102 is child 1, yet among the finished lessons handed on it
        // is index 0; the title on the opened screen shows that the position was mapped to it.
        assertEquals("循环系统疾病", ((DownloadEntity) cache.cacheAdapter.getChild(0, 1)).getTitle());
        cache.onChildClick(cache.expandableListView, null, 0, 1, 0);
        TrainingBContentActivity screen = Robolectric.buildActivity(TrainingBContentActivity.class,
                shadowOf(cache).getNextStartedActivity()).setup().get();
        assertEquals("循环系统疾病", screen.name.getText().toString());
    }
}
