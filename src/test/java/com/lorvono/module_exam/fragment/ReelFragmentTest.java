/*
 * Robolectric tests of the exam module's paper-collection pager, run against the server field
 * inherited from ProfileScreenTest. TiKuFragmentAdapter creates one ReelFragment per collection.
 * In the first page's list, tapping a chapter or section fetches and shows its children, and
 * tapping a paper starts practice, or the exam screen after the type is switched. A loaded chapter
 * collapses without a request. The second page, which has no papers, only shows a toast once it is
 * current. A separate test checks that the radar screen's chart is visible.
 */
package com.lorvono.module_exam.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lorvono.module_base.entity.ExamViewEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_exam.activity.QuestionPracticeAnswerSheetActivity;
import com.lorvono.module_exam.activity.RanDaActivity;
import com.lorvono.module_exam.activity.StartExamActivity;
import com.lorvono.module_exam.adapter.TiKuFragmentAdapter;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.school.ForumTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.util.ActivityType;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The exam module's paper-collection pages: one tree of chapters and papers a page, from the server. */
@RunWith(RobolectricTestRunner.class)
public class ReelFragmentTest extends ProfileScreenTest {

    /**
     * Parses one collection's JSON into the entity that the adapter takes as a page.
     */
    private static ExamViewEntity page(String json) {
        return new Gson().fromJson(json, ExamViewEntity.class);
    }

    /**
     * The list is laid out at 480 by 2000 so view holders exist. Without a layout,
     * findViewHolderForAdapterPosition returns null and the row read fails.
     */
    private static String row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((android.widget.TextView) row.findViewById(R.id.reelName)).getText().toString();
    }

    /** Taps a row and waits until the list shows rows rows. */
    private static void tap(RecyclerView list, int position, int rows) throws Exception {
        // The row is read first so the list is laid out and the holder exists before the click.
        row(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The test waits on the item count because expanded rows appear only after their fetch
        // answers.
        ForumTabTest.waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void aPageShowsItsChaptersAndATappedPaperOpens() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page is resumed, which is
        // why the second page acts only after setCurrentItem.
        TiKuFragmentAdapter pages = new TiKuFragmentAdapter(host.getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, ActivityType.PRACTICE, Arrays.asList(
                page("{\"name\":\"章节练习\",\"nodeType\":0,\"paperCollectionId\":\"pc1\"}"),
                page("{\"name\":\"模拟试卷\",\"nodeType\":2,\"paperCollectionId\":\"pc2\"}")));
        pager.setAdapter(pages);
        assertEquals(2, pages.getCount());
        assertEquals("模拟试卷", pages.getPageTitle(1).toString());

        // instantiateItem creates the first page's fragment. Its rows arrive from the server, so
        // the test waits for two rows.
        ReelFragment chapters = (ReelFragment) pages.instantiateItem(pager, 0);
        ForumTabTest.waitFor(() -> chapters.recyclerView != null && chapters.recyclerView.getAdapter() != null
                && chapters.recyclerView.getAdapter().getItemCount() == 2);
        RecyclerView list = chapters.recyclerView;
        assertEquals("第一章 细胞", row(list, 0));

        // a chapter's sections are fetched under it, each section's own papers under the section
        tap(list, 0, 4);
        assertEquals("第一节 细胞膜", row(list, 1));
        tap(list, 1, 5);
        assertEquals("细胞膜练习一", row(list, 2));
        tap(list, 3, 6);
        assertEquals("细胞核练习一", row(list, 4));

        // Tapping paper row 2 leaves 6 rows and starts practice with that paper, whose id is tp1.
        tap(list, 2, 6);
        Intent practice = shadowOf(host).getNextStartedActivity();
        assertEquals(QuestionPracticeAnswerSheetActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("tp1", ((TestPaperEntity) practice.getSerializableExtra("paperEntity")).getId());

        // as an exam the same paper starts the exam screen
        pages.setExamType(ActivityType.EXAM);
        tap(list, 2, 6);
        Intent exam = shadowOf(host).getNextStartedActivity();
        assertEquals(StartExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(ActivityType.EXAM, exam.getSerializableExtra("enumType"));

        // a loaded chapter closes again without asking the server
        int asked = server.requests().size();
        // Tapping chapter 0 collapses it together with its open sections, back to 2 rows, and the
        // request count stays the same.
        tap(list, 0, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(asked, server.requests().size());

        // a collection without papers (the second page) only says so, once shown
        pager.setCurrentItem(1);
        // The second page, with nodeType 2, loads only once it is current and then shows the
        // no-papers toast.
        ForumTabTest.waitFor(() -> ShadowToast.showedToast("暂无试卷列表"));
    }

    @Test
    public void theRadarPageShowsItsChart() {
        RanDaActivity radar = Robolectric.buildActivity(RanDaActivity.class).setup().get();
        // setup runs the whole create-start-resume cycle before the chart's visibility is read.
        assertEquals(View.VISIBLE, radar.findViewById(R.id.radarView).getVisibility());
    }
}
