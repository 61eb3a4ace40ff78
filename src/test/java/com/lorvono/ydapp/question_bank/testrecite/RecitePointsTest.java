/*
 * Robolectric tests drive two recite-point flows against the local question database, with subject
 * 50 seeded there. The by-book flow opens TestReciteContentActivity, returns a catalog choice into
 * it, keeps a point and reads the kept list. The by-section flow opens ReciteActivity, goes into a
 * section and then a point, and reads the kept tab. Each screen the app would launch is built by
 * hand from the Intent it started, and every test gets the same seeded rows because the database
 * is reset afterwards.
 */
package com.lorvono.ydapp.question_bank.testrecite;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.question_bank.test_recite.TestReciteCataLogActivity;
import com.lorvono.ydapp.question_bank.test_recite.TestReciteCollectActivity;
import com.lorvono.ydapp.question_bank.test_recite.TestReciteContentActivity;
import com.lorvono.ydapp.question_bank.testrecite.fragments.ReciteCollectFragment;
import com.lorvono.ydapp.question_bank.testrecite.fragments.ReciteFragment;
import com.lorvono.ydapp.school.ForumTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ExamDatabase;

import static com.lorvono.ydapp.question_bank.textbook.TextbookTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older recite points: by book (test_recite) and by subject and section (testrecite). */
@RunWith(RobolectricTestRunner.class)
public class RecitePointsTest extends ProfileScreenTest {

    @Before
    public void seed() {
        // Rows are inserted only after the inherited sign-in, and the two sections sort 1 and 2,
        // so section 501 is row 0 and the empty 502 is row 1.
        signIn();
        // the local question database: subject 50 with a section of two points and one without points
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO catalog (id, name, subject_id, subject_name, num, subject_sort, sort) VALUES"
                + " (501, '细胞损伤', 50, '病理学', 2, 0, 1), (502, '炎症', 50, '病理学', 0, 0, 2)");
        // Both points belong to section 501, so its num of 2 matches the rows; 602 is the second
        // point, the one both tests keep.
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO height_point (id, content, hide_content, point_id, point_name) VALUES"
                + " (601, '萎缩是已发育正常的细胞体积缩小。', '萎缩是已发育正常的细胞____。', 501, '细胞损伤'),"
                + " (602, '坏死的标志是细胞核的变化。', '坏死的标志是____的变化。', 501, '细胞损伤')");
    }

    @After
    public void closeDatabase() {
        // Dropping the database instance lets the next test insert the same ids into fresh tables.
        ExamDatabase.reset();
    }

    /**
     * The id is the subject id: "50" has the seeded points and "99" has none. The cast picks the
     * Parcelable overload of putExtra for the "entity" extra.
     */
    private static Intent bookOf(String id) {
        TextBookEntity book = new TextBookEntity();
        book.setId(id);
        book.setName("病理学");
        return new Intent(RuntimeEnvironment.getApplication(), TestReciteContentActivity.class).putExtra("entity", (Parcelable) book);
    }

    @Test
    public void aBooksPointsPageThroughTheCatalogAndAKeptOneIsListed() throws Exception {
        // Subject 50 has the two points of section 501, so the pager holds 2 pages, the title
        // shows that section and the total reads "/2".
        TestReciteContentActivity book = Robolectric.buildActivity(TestReciteContentActivity.class, bookOf("50")).setup().get();
        assertEquals(2, book.pagerAdapter.getCount());
        assertEquals("细胞损伤", book.name.getText().toString());
        assertEquals("/2", book.zongNumber.getText().toString());

        // the catalog hands back the place of the tapped point
        book.catalogLayout.performClick();
        // Robolectric does not launch the catalog, so it is built from the recorded Intent, and
        // its result is handed back with receiveResult.
        Intent toCatalog = shadowOf(book).getNextStartedActivity();
        TestReciteCataLogActivity catalog = Robolectric.buildActivity(TestReciteCataLogActivity.class, toCatalog).setup().get();
        // Group 0, child 1 is the second point of section 501, so the book moves to pager item 1
        // and shows the 1-based number "2".
        catalog.onChildClick(catalog.adapter, null, 0, 1);
        shadowOf(book).receiveResult(toCatalog, Activity.RESULT_OK, shadowOf(catalog).getResultIntent());
        assertEquals(1, book.viewPager.getCurrentItem());
        assertEquals("2", book.currentNumber.getText().toString());

        // The pager is on item 1, so the point kept is 602; the wait ends once the favorite
        // request reaches the server.
        book.collectImage.performClick();
        ForumTabTest.waitFor(() -> server.requests().toString().contains("app/favorite/add"));
        book.lastClickTime = 0; // a later tap, not a double tap the screen skips
        book.topCollectLayout.performClick();
        TestReciteCollectActivity kept = Robolectric.buildActivity(TestReciteCollectActivity.class,
                shadowOf(book).getNextStartedActivity()).setup().get();
        // One point, 602, was kept above.
        assertEquals(1, kept.collectedPoints.size());
        kept.onBackPressed();
        // Back puts the kept ids into the result under "collectIdList".
        assertEquals("[602]", String.valueOf(shadowOf(kept).getResultIntent().getStringArrayListExtra("collectIdList")));

        // a book without points only says so and closes
        TestReciteContentActivity empty = Robolectric.buildActivity(TestReciteContentActivity.class, bookOf("99")).setup().get();
        // With no rows for subject 99 the screen shows a toast and finishes during setup.
        assertEquals("暂无考点", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aSectionsPointIsReadAndKept() throws Exception {
        ReciteActivity subjects = Robolectric.buildActivity(ReciteActivity.class).setup().get();
        // Sections load asynchronously, so the adapter stays null until they arrive.
        ForumTabTest.waitFor(() -> subjects.reciteFragment.pointAdapter != null);
        ReciteFragment sections = subjects.reciteFragment;
        assertEquals("病理学", sections.tabLayout.getTabAt(0).getText().toString());
        // The two rows are sections 501 and 502 of the one subject tab.
        assertEquals(2, sections.pointAdapter.getData().size());

        // a section without points only says so
        tapRow(sections.recyclerView, 1);
        // Row 1 is section 502 with num 0, so the toast shows and no activity starts.
        assertEquals("暂无考点", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(subjects).getNextStartedActivity());

        tapRow(sections.recyclerView, 0);
        ReciteChildActivity section = Robolectric.buildActivity(ReciteChildActivity.class,
                shadowOf(subjects).getNextStartedActivity()).setup().get();
        assertEquals("细胞损伤", section.title.getText().toString());
        assertEquals(2, section.adapter.getData().size());
        // Tapping point row 1 opens it as number "2" of "/2".
        tapRow(section.recyclerView, 1);
        ReciteContentActivity point = Robolectric.buildActivity(ReciteContentActivity.class,
                shadowOf(section).getNextStartedActivity()).setup().get();
        assertEquals("2", point.currentNumber.getText().toString());
        assertEquals("/2", point.zongNumber.getText().toString());
        point.collectLayout.performClick();
        // The label changes at once, but the favorite request is sent later, hence the wait that
        // follows.
        assertEquals("已收藏", point.collectText.getText().toString());
        ForumTabTest.waitFor(() -> server.requests().toString().contains("app/favorite/add"));

        // the kept tab lists the section with its one kept point
        subjects.rightSwitchText.performClick();
        ForumTabTest.waitFor(() -> subjects.reciteCollectFragment != null && subjects.reciteCollectFragment.pointAdapter != null);
        ReciteCollectFragment kept = subjects.reciteCollectFragment;
        assertEquals(1, kept.pointAdapter.getData().size());
        // getNum is the count of kept points in the section, here only 602.
        assertEquals(1, kept.pointAdapter.getItem(0).getNum());
    }
}
