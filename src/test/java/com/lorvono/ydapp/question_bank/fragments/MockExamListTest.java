/*
 * Tests for the mock-exam page: row states, the share lock, reports, and per-user unlocking. The
 * `state` helper forces a layout and reads a row's `time` label, which the tests use as the
 * paper's state. The first test taps a locked row, which shows the share dialog, and a finished
 * row, which opens its report and then the report's data screen. The second switches on
 * `ShareAction.shareSucceeds` so that two shares go through, then reloads and expects the paper to
 * open for that user while a different `userId` still sees it locked. The static flag is restored
 * in `finally`, so other tests see shares fail.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.school.ForumTabTest;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.question_exam.MockPerfectDataActivity;
import com.lorvono.ydapp.question_bank.previous_paper_exam.PaperInfoActivity;
import com.lorvono.ydapp.question_exam.MockReportActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 模考 page (TiKuMockFragment with MockExamAdapter, as the menu's 模考 makes it): each paper's state from its times, lock
 * and finish; a locked paper asks for shares, a finished one opens its report, which for a paper with sign-up (examType 1)
 * offers the exam data.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamListTest extends ProfileScreenTest {

    /**
     * Measures and lays out the list at 1000 by 3000 px so its rows are bound before the lookup; a
     * row not laid out would have no holder, and the call would throw.
     */
    private static String state(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.time)).getText().toString();
    }

    @Test
    public void thePapersShowTheirStateAndOpenAsTheirStateSays() throws Exception {
        signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TiKuMockFragment page = TiKuMockFragment.newInstance(2);
        ZhuanXiangTabsTest.host(host, page);
        ForumTabTest.waitFor(() -> page.mockAdapter != null);
        RecyclerView list = page.recyclerView;
        // Rows 0 to 2 are read as the locked, ended and finished papers that the steps below tap.
        assertEquals("解锁答题", state(list, 0)); // open now, but locked until shared
        assertEquals("已结束", state(list, 1));
        assertEquals("查看解析", state(list, 2));

        // A locked row opens a dialog on the page rather than starting an activity, so the wait is
        // on `shareDialog`.
        page.onItemClick(page.mockAdapter, null, 0);
        ForumTabTest.waitFor(() -> page.shareDialog != null && page.shareDialog.isShowing());
        assertEquals("分享 2 个微信班级群解锁", page.shareDialog.actionButton.getText().toString());
        // Closed so that the dialog does not cover the next tap.
        page.shareDialog.dismiss();

        page.onItemClick(page.mockAdapter, null, 2);
        ForumTabTest.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(MockReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("883", report.getStringExtra("paperRecordId"));

        // The report is built from the intent the page started, as the app would open it.
        MockReportActivity mock = Robolectric.buildActivity(MockReportActivity.class, report).setup().get();
        ForumTabTest.waitFor(() -> mock.applyScrollLayout.getVisibility() == View.VISIBLE);
        mock.changePerfectButton.performClick();
        // Read without waiting, so tapping `changePerfectButton` must start the data screen within
        // the click.
        assertEquals(MockPerfectDataActivity.class.getName(), shadowOf(mock).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user's shares count towards the paper's lock on the server: after two the reloaded list shows it open and it starts; another user's stays. */
    @Test
    public void twoSharesOpenThePaperForTheUserWhoShared() throws Exception {
        signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TiKuMockFragment page = TiKuMockFragment.newInstance(2);
        ZhuanXiangTabsTest.host(host, page);
        ForumTabTest.waitFor(() -> page.mockAdapter != null);
        page.onItemClick(page.mockAdapter, null, 0);
        ForumTabTest.waitFor(() -> page.shareDialog != null && page.shareDialog.isShowing());
        // A static flag on `ShareAction`, so it is cleared in `finally` even when a wait fails;
        // otherwise later tests would see shares succeed.
        ShareAction.shareSucceeds = true;
        try {
            page.shareDialog.actionButton.performClick();
            // The button's count drops from 2 to 1 after one successful share, and the second
            // share closes the dialog.
            ForumTabTest.waitFor(() -> "分享 1 个微信班级群解锁".equals(page.shareDialog.actionButton.getText().toString()));
            page.shareDialog.actionButton.performClick();
            ForumTabTest.waitFor(() -> !page.shareDialog.isShowing());
        } finally {
            ShareAction.shareSucceeds = false;
        }

        // The old row object is kept so the wait can tell the reload is done once the adapter
        // holds a new object at position 0.
        PaperEntity shared = page.mockAdapter.getItem(0);
        page.onRefresh();
        ForumTabTest.waitFor(() -> page.mockAdapter.getItem(0) != shared);
        assertEquals("开始答题", state(page.recyclerView, 0));
        page.onItemClick(page.mockAdapter, null, 0);
        ForumTabTest.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(PaperInfoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // A new page loaded with another `userId` must still show the paper locked, since the
        // shares counted only for the user who shared.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1002");
        TiKuMockFragment other = TiKuMockFragment.newInstance(2);
        ZhuanXiangTabsTest.host(Robolectric.buildActivity(FragmentActivity.class).setup().get(), other);
        ForumTabTest.waitFor(() -> other.mockAdapter != null);
        assertEquals("解锁答题", state(other.recyclerView, 0));
    }
}
