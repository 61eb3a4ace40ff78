package com.lorvono.ydapp.question_bank.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.school.ForumTabTest;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.question_exam.MockReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 模考 page (TiKuMockFragment with MockExamAdapter): each paper's state from its times, lock and finish; a locked paper asks for shares, a finished one opens its report. */
@RunWith(RobolectricTestRunner.class)
public class MockExamListTest extends ProfileScreenTest {

    private static String paper(String id, String start, String end, int finish, String lock) {
        return "{\"id\":\"" + id + "\",\"name\":\"模考" + id + "\",\"paperRecordId\":\"r" + id + "\",\"startTimeStr\":\"" + start
                + "\",\"endTimeStr\":\"" + end + "\",\"finish\":" + finish + (lock == null ? "" : ",\"lock\":" + lock) + "}";
    }

    private static String state(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.time)).getText().toString();
    }

    @Test
    public void thePapersShowTheirStateAndOpenAsTheirStateSays() throws Exception {
        signIn();
        server.answer("app/paper/list", "{\"page\":{\"currentPage\":1,\"totalPageSize\":1},\"paperList\":["
                + paper("1", "2020-01-01 08:00:00", "2099-01-01 08:00:00", -1, "{\"num\":2,\"lockType\":\"weChatGroup\"}") + ","
                + paper("2", "2020-01-01 08:00:00", "2020-02-01 08:00:00", -1, null) + ","
                + paper("3", "2020-01-01 08:00:00", "2020-02-01 08:00:00", 1, null) + "]}");
        server.answer("app/paper/check", "[]");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TiKuMockFragment page = TiKuMockFragment.newInstance(1);
        ZhuanXiangTabsTest.host(host, page);
        ForumTabTest.waitFor(() -> page.mockAdapter != null);
        RecyclerView list = page.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        assertEquals("解锁答题", state(list, 0)); // open now, but locked until shared
        assertEquals("已结束", state(list, 1));
        assertEquals("查看解析", state(list, 2));

        page.onItemClick(page.mockAdapter, null, 0);
        ForumTabTest.waitFor(() -> page.shareDialog != null && page.shareDialog.isShowing());
        assertEquals("分享 2 个微信班级群解锁", page.shareDialog.actionButton.getText().toString());
        page.shareDialog.dismiss();

        page.onItemClick(page.mockAdapter, null, 2);
        ForumTabTest.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(MockReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("r3", report.getStringExtra("paperRecordId"));
    }
}
