/*
 * Robolectric tests cover the textbook screens: the shelf served by the server, a book's pages
 * read from book_mining rows, its chapter catalog and its kept pages. Each test starts the server,
 * stores user id 1001, starts the app services and seeds book 301; tearDown stops the server and
 * resets the database. The shared tapRow helper sends a real touch gesture to a list row, and
 * RecitePointsTest uses it too.
 */
package com.lorvono.ydapp.question_bank.textbook;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;

import api.ExamDatabase;
import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older textbook: the shelf, a book's pages and chapters, and the kept pages. */
@RunWith(RobolectricTestRunner.class)
public class TextbookTest {

    /**
     * A new server is started per test and stopped in tearDown.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefsUtils.putPreference(app, "isFirst", false);
        PrefsUtils.putPreference(app, "userId", "1001");
        // Services are started only after the preferences are written.
        app.initAppServices();
        // the pages of book 301 in the local question database: two chapters
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO book_mining (id, subject_id, name, image_url, parent_name) VALUES"
                + " (1, 301, '细胞膜', 'p1.png', '第一章 细胞'), (2, 301, '细胞核', 'p2.png', '第一章 细胞'), (3, 301, '血浆', 'p3.png', '第二章 血液')");
    }

    @After
    public void tearDown() {
        server.stop();
        ExamDatabase.reset();
    }

    /** A tap (down and up) on the row at a position of a list. */
    public static void tapRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen or this throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the list, which matches the coordinates
        // dispatchTouchEvent on the list expects; for example, a row at top 100 with height 60
        // gives y = 130.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event shares the down time and follows 50 ms later, well inside the long-press
        // timeout, so item touch listeners see a plain tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theShelfOpensABookWhosePageIsKept() throws Exception {
        TextBookActivity shelf = Robolectric.buildActivity(TextBookActivity.class).setup().get();
        // The shelf comes from the server asynchronously, so the adapter is null until it arrives.
        waitFor(() -> shelf.adapter != null);
        assertEquals(2, shelf.adapter.getData().size());
        assertEquals("生理学", shelf.adapter.getItem(0).getName());

        tapRow(shelf.recyclerView, 0);
        Intent open = shadowOf(shelf).getNextStartedActivity();
        assertEquals(TextBookContentActivity.class.getName(), open.getComponent().getClassName());
        // The first book is 301, so its content screen reads the three seeded pages.
        TextBookContentActivity book = Robolectric.buildActivity(TextBookContentActivity.class, open).setup().get();
        assertEquals(3, book.pagerAdapter.getCount());
        assertEquals("生理学", book.leftText.getText().toString());

        // Item 1 is page id 2, so keeping it later yields the name of that page and the ids "[2]".
        book.viewPager.setCurrentItem(1);
        book.collectLayout.performClick();
        assertEquals("已收藏", book.collectText.getText().toString());
        waitFor(() -> server.requests().toString().contains("app/favorite/add"));

        // the kept page is listed under its chapter, and back hands the kept ids to the book
        Intent kept = new Intent(book, TextBookCollectActivity.class).putExtra("id", "301");
        TextBookCollectActivity collect = Robolectric.buildActivity(TextBookCollectActivity.class, kept).setup().get();
        // Only the first chapter has a kept page, so one group shows.
        assertEquals(1, collect.groupNames.size());
        assertEquals("细胞核", collect.collectedList.get(0).getName());
        collect.onBackPressed();
        assertEquals("[2]", String.valueOf(shadowOf(collect).getResultIntent().getStringArrayListExtra("idList")));
    }

    @Test
    public void theCatalogGoesToAChapterPage() {
        TextBookEntity entity = new TextBookEntity();
        entity.setId("301");
        entity.setName("生理学");
        TextBookContentActivity book = Robolectric.buildActivity(TextBookContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TextBookContentActivity.class).putExtra("entity", (Serializable) entity)).setup().get();
        book.catalogLayout.performClick();
        Intent catalog = shadowOf(book).getNextStartedActivity();
        TextBookCataLogActivity chapters = Robolectric.buildActivity(TextBookCataLogActivity.class, catalog).setup().get();
        assertEquals(2, chapters.groupNames.size());
        // the chapter of the open page is expanded; its second page is page 1 of the book
        chapters.onChildClick(chapters.adapter, null, 0, 1);
        assertEquals(1, shadowOf(chapters).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void aLockedBookAsksForASharesInstead() throws Exception {
        TextBookActivity shelf = Robolectric.buildActivity(TextBookActivity.class).setup().get();
        waitFor(() -> shelf.adapter != null);
        // Row 1 is the locked book, so tapping it starts nothing and shows a dialog instead.
        tapRow(shelf.recyclerView, 1);
        assertNull(shadowOf(shelf).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
