package com.lorvono.ydapp.question_bank;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.question_bank.fragments.TiKuSubjectTestFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhuanXiangTabsTest;
import com.lorvono.ydapp.question_bank.textbook.TextbookTest;
import com.lorvono.ydapp.question_exam.ExamReportActivity;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A subject test's introduction starts its paper as a subject test; its past results open their reports. */
@RunWith(RobolectricTestRunner.class)
public class SubjectTestInfoTest extends ProfileScreenTest {

    /**
     * The introduction receives examType 11; the paper it opens carries 28, so the screen sets the
     * outgoing type itself rather than passing it through.
     */
    static Intent intro(Class<?> screen, ArrayList<PaperInfoEntity> parts) {
        PaperEntity paper = new PaperEntity();
        paper.setId("91");
        paper.setName("内科学科目测试");
        paper.setInfo("共2题");
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("examType", 11).putExtra("entity", paper).putParcelableArrayListExtra("listEntity", parts);
    }

    /**
     * Parts get ids 911, 912, … by index, each with questions "1,2"; calling it with no titles
     * gives an empty list for the no-parts case.
     */
    static ArrayList<PaperInfoEntity> parts(String... titles) {
        ArrayList<PaperInfoEntity> parts = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            PaperInfoEntity part = new PaperInfoEntity();
            part.setId(911 + i);
            part.setName(titles[i]);
            part.setQuestion("1,2");
            parts.add(part);
        }
        return parts;
    }

    /** The screen opened the paper (BeginPaperActivity) with the exam type and parts, and closed. */
    static void assertOpensThePaper(android.app.Activity intro, int examType, int parts) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next queued
        // start or null.
        Intent paper = shadowOf(intro).getNextStartedActivity();
        assertEquals(BeginPaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(examType, paper.getIntExtra("examType", 0));
        assertEquals(parts, paper.getExtras().getParcelableArrayList("listEntity").size());
        assertTrue(intro.isFinishing());
    }

    /** 开始 opens the paper with its parts (examType 28) and closes the introduction; a test without parts says so and stays. */
    @Test
    public void theIntroductionStartsThePaper() {
        SubjectTestInfoActivity info = Robolectric.buildActivity(SubjectTestInfoActivity.class,
                intro(SubjectTestInfoActivity.class, parts("单选题"))).setup().get();
        assertEquals("内科学科目测试", info.name.getText().toString());
        info.beginTest.performClick();
        assertOpensThePaper(info, 28, 1);

        // With no parts, 开始 must only show a toast: nothing is started and the introduction stays
        // open.
        SubjectTestInfoActivity empty = Robolectric.buildActivity(SubjectTestInfoActivity.class,
                intro(SubjectTestInfoActivity.class, parts())).setup().get();
        empty.beginTest.performClick();
        assertEquals("暂无试题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertFalse(empty.isFinishing());
    }

    /**
     * The 学科测试 tab lists the subjects: one with a paper opens its introduction; one done without a paper lists the user's
     * past results, of which one with a record opens its report and one without says so.
     */
    @Test
    public void theSubjectsOpenTheirPaperOrTheirPastResults() throws Exception {
        signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TiKuSubjectTestFragment tab = new TiKuSubjectTestFragment();
        ZhuanXiangTabsTest.host(host, tab);
        waitFor(() -> tab.adapter != null);
        tab.onItemClick(tab.adapter, null, 0); // 内科学: its paper, as the server checks it out
        // The introduction opens only after the server's reply, so wait until an intent is queued.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent paper = shadowOf(host).getNextStartedActivity();
        assertEquals(SubjectTestInfoActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("内科学科目测试", ((PaperEntity) paper.getSerializableExtra("entity")).getName());
        tab.onItemClick(tab.adapter, null, 1); // 外科学: done, no paper now

        // The second tap queued the records screen, which is built from that intent.
        SubjectTestRecordActivity records = Robolectric.buildActivity(SubjectTestRecordActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> records.adapter != null);
        assertEquals(2, records.adapter.getData().size()); // the user's, not another user's
        // Lets the rows be laid out before they are tapped by position.
        shadowOf(records.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Row 1 has no record id and must start nothing; row 0 opens the report for record 8002,
        // flagged as a subject record.
        TextbookTest.tapRow(records.recyclerView, 1);
        assertEquals("试卷记录ID为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(records).getNextStartedActivity());
        TextbookTest.tapRow(records.recyclerView, 0);
        Intent report = shadowOf(records).getNextStartedActivity();
        assertEquals(ExamReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("8002", report.getStringExtra("paperRecordId"));
        assertTrue(report.getBooleanExtra("isSubjectRecord", false));
        ExamReportActivity shown = Robolectric.buildActivity(ExamReportActivity.class, report).setup().get();
        // The score is filled in only after the report loads, so wait until its text is not empty.
        waitFor(() -> shown.currentScore.getText().length() > 0);
        assertEquals("外科学科目测试", shown.name.getText().toString()); // the record the list names
        assertEquals("80分", shown.currentScore.getText().toString());
    }
}
