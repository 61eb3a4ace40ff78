package com.lorvono.ydapp.question_bank.week_test;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.school.ForumTabTest;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.WeekTestEntity;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older week tests: made from the chosen points on the server, then started. */
@RunWith(RobolectricTestRunner.class)
public class WeekTestTest extends ProfileScreenTest {

    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void aTestIsMadeFromTheChosenPoints() throws Exception {
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CreateWeekTestActivity.class)
                .putExtra("isCreate", true).putExtra("testId", "w1");
        CreateWeekTestActivity screen = Robolectric.buildActivity(CreateWeekTestActivity.class, create).setup().get();
        ForumTabTest.waitFor(() -> screen.groupAdapter != null);
        assertEquals(2, screen.groupAdapter.getCount());
        assertEquals(2, screen.childAdapter.getCount());

        // nothing chosen yet: the screen asks for a point
        screen.rightLayout.performClick();
        assertEquals("请至少选择1个知识点", ShadowToast.getTextOfLatestToast());

        screen.childList.performItemClick(null, 0, 0);
        screen.rightLayout.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView create2 = confirm.findViewById(R.id.attributeOne);
        assertEquals("确认", create2.getText().toString());
        create2.performClick();
        ForumTabTest.waitFor(screen::isFinishing);
        String sent = server.requests().toString();
        assertTrue(sent, sent.contains("app/userWeekTest/add"));
    }

    @Test
    public void aMadeTestStartsAsAPaper() {
        WeekTestEntity point = new WeekTestEntity();
        point.setName("细胞的基本功能");
        WeekTestEntity test = new WeekTestEntity();
        test.setWeekTest("w1");
        test.setParentPointList(Arrays.asList(point));
        Intent begin = new Intent(RuntimeEnvironment.getApplication(), BeginWeekTestActivity.class).putExtra("entity", test);
        BeginWeekTestActivity screen = Robolectric.buildActivity(BeginWeekTestActivity.class, begin).setup().get();
        assertEquals(1, screen.beginWeekAdapter.getData().size());

        screen.beginTest.performClick();
        Intent paper = shadowOf(screen).getNextStartedActivity();
        assertEquals(BeginPaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(12, paper.getIntExtra("examType", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTakenTestShowsItsReport() throws Exception {
        server.answer("app/week/test/report", "{\"content\":\"细胞部分掌握较好\",\"paperRecord\":{\"accuracy\":\"80\",\"createTime\":\"2026-12-01 10:00\"}}");
        WeekTestEntity point = new WeekTestEntity();
        point.setName("细胞的基本功能");
        WeekTestEntity test = new WeekTestEntity();
        test.setId("w1");
        test.setStatus(1);
        test.setParentPointList(Arrays.asList(point));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WeekTestReportActivity.class).putExtra("entity", test);
        WeekTestReportActivity report = Robolectric.buildActivity(WeekTestReportActivity.class, open).setup().get();
        ForumTabTest.waitFor(() -> report.accuracy.getText().length() > 0);
        assertEquals("80", report.accuracy.getText().toString());
        assertEquals("细胞的基本功能", report.pointSubjectText.getText().toString());
        assertEquals("细胞部分掌握较好", report.contentText.getText().toString());
        assertEquals("2026-12-01 10:00", report.weekTestTime.getText().toString());

        // a test without an audio analysis only says so
        report.startLayout.performClick();
        assertEquals("暂无音频解析", ShadowToast.getTextOfLatestToast());

        report.lookQuestion.performClick();
        Intent parser = shadowOf(report).getNextStartedActivity();
        assertEquals(LookParserQuestionActivity.class.getName(), parser.getComponent().getClassName());
        assertEquals(13, parser.getIntExtra("examType", 0));
    }
}
