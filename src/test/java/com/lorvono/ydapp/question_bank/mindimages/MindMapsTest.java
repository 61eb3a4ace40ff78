/*
 * Covers the mind-map screens, backed by the local question database and ApiStandInServer. setUp
 * signs user 1001 in, starts the app's services and seeds two 生理学 sections in mind_catalog, 401
 * with two maps and 402 with none, plus the maps of 401 in mind_map. tearDown stops the server and
 * resets ExamDatabase so the next test does not reuse this database. Tests tap rows with tapRow,
 * follow each started intent into the next activity with Robolectric, and check the list, pager or
 * text that screen shows.
 */
package com.lorvono.ydapp.question_bank.mindimages;

import android.content.Intent;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.main.ShareWebActivity;
import com.lorvono.ydapp.my.MyMessageActivityTest;
import com.lorvono.ydapp.question_bank.mindimage.MindImageActivity;
import com.lorvono.ydapp.question_bank.mindimage.MindImageCollectActivity;
import com.lorvono.ydapp.question_bank.mindimage.MindImageContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ExamDatabase;
import app.util.PrefsUtils;

import static com.lorvono.ydapp.question_bank.textbook.TextbookTest.tapRow;
import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older mind maps: the book shelf (mindimage) and the maps by section (mindimages). */
@RunWith(RobolectricTestRunner.class)
public class MindMapsTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefsUtils.putPreference(app, "isFirst", false);
        PrefsUtils.putPreference(app, "userId", "1001");
        app.initAppServices();
        // the local question database: two sections of 生理学 (one without maps) and the maps of book/section 401
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO mind_catalog (id, name, parent_name, num) VALUES"
                + " (401, '细胞', '生理学', 2), (402, '血液', '生理学', 0)");
        // Both maps of 401 sit under chapter 第一章. num is 2 for 401 and 0 for 402, matching the
        // maps inserted for each.
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO mind_map (id, subject_id, name, image_url, parent_name) VALUES"
                + " (41, 401, '细胞膜导图', 'm1.png', '第一章'), (42, 401, '物质转运导图', 'm2.png', '第一章')");
    }

    @After
    public void tearDown() {
        server.stop();
        // Reset after stopping the server so the next test's getInstance does not reuse this
        // test's database.
        ExamDatabase.reset();
    }

    @Test
    public void aBookOfMapsOpensAndAMapIsKept() throws Exception {
        MindImageActivity shelf = Robolectric.buildActivity(MindImageActivity.class).setup().get();
        waitFor(() -> shelf.adapter != null);
        // The first book on the shelf comes from the server, 生理学导图.
        assertEquals("生理学导图", shelf.adapter.getItem(0).getName());

        // a book locked behind a web page opens that page, one of the server's
        tapRow(shelf.recyclerView, 1);
        ShareWebActivity page = Robolectric.buildActivity(ShareWebActivity.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
        // The page loads a URL on the server, and fetching that URL returns the unlock text the
        // page shows.
        assertEquals(server.url() + "/h5/unlock.html", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(MyMessageActivityTest.fetched(server.url() + "/h5/unlock.html").contains("扫码进群解锁"));

        tapRow(shelf.recyclerView, 0);
        Intent open = shadowOf(shelf).getNextStartedActivity();
        MindImageContentActivity book = Robolectric.buildActivity(MindImageContentActivity.class, open).setup().get();
        // The book opens with the two maps of section 401 in its pager.
        assertEquals(2, book.pagerAdapter.getCount());
        book.collectLayout.performClick();
        // collectText reads 已收藏 at once, before app/favorite/add reaches the server, which is why
        // the wait follows the assert.
        assertEquals("已收藏", book.collectText.getText().toString());
        waitFor(() -> server.requests().toString().contains("app/favorite/add"));

        MindImageCollectActivity kept = Robolectric.buildActivity(MindImageCollectActivity.class,
                new Intent(book, MindImageCollectActivity.class).putExtra("id", "401")).setup().get();
        // The kept list for id 401 holds only the map that was collected, the first one.
        assertEquals("细胞膜导图", kept.collectedEntities.get(0).getName());
        assertEquals(1, kept.collectedEntities.size());
    }

    /** Kept maps of one chapter need not be adjacent in the kept list (by id); a tapped one is the one opened. */
    @Test
    public void aKeptMapOpensItselfWhenItsChapterIsSplit() {
        // 51 and 53 share 第一章 while 52 of 第二章 falls between them by id.
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO mind_map (id, subject_id, name, image_url, parent_name) VALUES"
                + " (51, 501, '心脏导图', 'm5.png', '第一章'), (52, 501, '血管导图', 'm6.png', '第二章'), (53, 501, '心音导图', 'm7.png', '第一章')");
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO mind_map_user VALUES (51), (52), (53)");
        MindImageCollectActivity kept = Robolectric.buildActivity(MindImageCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MindImageCollectActivity.class).putExtra("id", "501")).setup().get();
        // Grouped by chapter, the kept maps are 第一章: 51, 53 and 第二章: 52, so group 1, child 0 is
        // map 52. In id order 52 sits at index 1, while counting through the groups would give
        // index 2, which is 53. The assert checks that 血管导图 is the one shown.
        kept.onChildClick(kept.catalogAdapter, null, 1, 0); // 第二章's map
        Intent open = shadowOf(kept).getNextStartedActivity();
        MindImageContentActivity map = Robolectric.buildActivity(MindImageContentActivity.class, open).setup().get();
        assertEquals("血管导图", map.mindImages.get(map.viewPager.getCurrentItem()).getName());
    }

    @Test
    public void aSectionListsItsMapsAndOneIsShown() throws Exception {
        MindImagesActivity maps = Robolectric.buildActivity(MindImagesActivity.class).setup().get();
        // Idles so MindImagesActivity has attached its fragment before mindImageFragment is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MindImageFragment sections = maps.mindImageFragment;
        waitFor(() -> sections.adapter != null);
        assertEquals("生理学", sections.tabLayout.getTabAt(0).getText().toString());
        // Both 生理学 sections from mind_catalog are listed under the first tab.
        assertEquals(2, sections.adapter.getData().size());

        // a section without maps only says so
        tapRow(sections.recyclerView, 1);
        // Row 1 is section 402, which has no maps.
        assertEquals("暂无考点", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(maps).getNextStartedActivity());

        tapRow(sections.recyclerView, 0);
        Intent child = shadowOf(maps).getNextStartedActivity();
        MindImagesChildActivity section = Robolectric.buildActivity(MindImagesChildActivity.class, child).setup().get();
        // The section screen lists the two maps of 401.
        assertEquals(2, section.adapter.getData().size());
        tapRow(section.recyclerView, 1);
        MindImagesContentActivity content = Robolectric.buildActivity(MindImagesContentActivity.class,
                shadowOf(section).getNextStartedActivity()).setup().get();
        assertEquals("细胞", content.name.getText().toString());
        // Tapping row 1 opens at the second of two maps, so the counter reads "2" over "/2" and
        // the title is the section name 细胞.
        assertEquals("/2", content.zongNumber.getText().toString());
        assertEquals("2", content.currentNumber.getText().toString());
    }
}
