package com.lorvono.ydapp.question_bank.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.question_bank.previous_paper_exam.PaperInfoActivity;
import com.lorvono.ydapp.question_exam.MockReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question bank's 题库 tab: the server's menu as tabs with their labels, and a paper list (每周模考) where a paper not taken opens its introduction, a taken one its report. */
@RunWith(RobolectricTestRunner.class)
public class PaperListsTest extends ProfileScreenTest {

    @Before
    public void signedIn() {
        signIn();
    }

    /**
     * flatPosition counts group headers as well as paper rows in the expandable list.
     */
    private static Intent tapPaper(FragmentActivity host, TiKuTestPracticeFragment page, int flatPosition) throws Exception {
        Thread.sleep(600); // the page takes an opening within 500 ms of the last one for a double tap
        page.expandableList.performItemClick(null, flatPosition, 0);
        // The screen opens only after the server answers, so wait for a queued start.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aPaperNotTakenOpensItsIntroductionAndATakenOneItsReport() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TiKuFragment tiKu = new TiKuFragment();
        ZhuanXiangTabsTest.host(host, tiKu);
        waitFor(() -> tiKu.adapter != null);
        assertEquals(4, tiKu.tabLayout.getTabCount()); // 每周模考, 智能组卷, 学科测试, 模考: the menu's 直播课 is no tab of the question bank
        // Runs pending work so the pager's child fragments exist before they are searched.
        shadowOf(host.getMainLooper()).idle();
        TiKuTestPracticeFragment page = (TiKuTestPracticeFragment) tiKu.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TiKuTestPracticeFragment).findFirst().get(); // 每周模考
        waitFor(() -> page.adapter != null);
        assertTrue(page.expandableList.isGroupExpanded(0)); // it holds papers not taken
        // the tab shows its label, and the page shows its rows in the page's own pager
        TextView label = tiKu.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabName);
        assertEquals("每周模考", label.getText().toString());
        assertTrue(label.getHeight() > 0);
        // The page's own view must sit directly in tiKu's pager, not in another container.
        assertSame(tiKu.viewPager, page.getView().getParent());
        // A visible rect means the row is actually drawn on screen, not merely present.
        assertTrue(page.expandableList.getChildAt(1).getGlobalVisibleRect(new Rect()));
        ArrayList<View> empty = new ArrayList<>();
        host.getWindow().getDecorView().findViewsWithText(empty, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(empty.isEmpty()); // no empty state over the rows

        Intent intro = tapPaper(host, page, 1);
        assertEquals(PaperInfoActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(11, intro.getIntExtra("examType", 0));
        assertEquals(1, intro.getParcelableArrayListExtra("listEntity").size());
        assertEquals("A1型题", Robolectric.buildActivity(PaperInfoActivity.class, intro).setup().get().content.getText().toString()); // its parts' titles

        Intent report = tapPaper(host, page, 2);
        assertEquals(MockReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("8001", report.getStringExtra("paperRecordId"));
        MockReportActivity shown = Robolectric.buildActivity(MockReportActivity.class, report).setup().get();
        waitFor(() -> shown.accuracy.length() > 0);
        assertEquals("50", shown.accuracy.getText().toString()); // the record's one right answer of two

        // a paper without an id says so and opens nothing
        page.expandableList.performItemClick(null, 3, 0);
        // The missing id is reported with a toast, and nothing is queued to start.
        assertEquals("试卷Id为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
