package com.lorvono.module_exam.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.fragment.BaseQuestionFragment;
import com.lorvono.stubs.server.ApiStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.ActivityType;
import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MockExamTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPaperStartsAfterTheInstructionsAndItsAnswersAreSubmittedForTheReport() throws Exception {
        // as a paper list hands it on
        TestPaperEntity paper = new Gson().fromJson("{\"id\":\"70\",\"paperCollectionId\":\"7\",\"name\":\"内科模拟卷一\","
                + "\"questionNumber\":2,\"answerTime\":600}", TestPaperEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestPaperDetailsActivity.class).putExtra("paperEntity", paper);
        TestPaperDetailsActivity details = Robolectric.buildActivity(TestPaperDetailsActivity.class, intent).setup().get();
        assertEquals("内科模拟卷一", ((TextView) details.findViewById(R.id.nameText)).getText().toString());
        assertEquals("10", ((TextView) details.findViewById(R.id.timeText)).getText().toString());

        // the first start shows the instructions; coming back from them starts the exam
        details.findViewById(R.id.beginButton).performClick();
        Intent instructions = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(TestStateActivity.class.getName(), instructions.getComponent().getClassName());
        shadowOf(details).receiveResult(instructions, Activity.RESULT_OK, null);
        Intent examIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(ActivityType.EXAM, examIntent.getSerializableExtra("enumType"));

        StartExamActivity exam = Robolectric.buildActivity(StartExamActivity.class, examIntent).setup().get();
        waitFor(() -> exam.viewPager.getAdapter() != null);
        assertEquals("内科模拟卷一", exam.titleTextView.getText().toString());
        assertEquals(2, exam.questions.size());

        // a single choice is final on tap and moves on to the next question
        BaseQuestionFragment first = (BaseQuestionFragment) exam.viewPager.getAdapter().instantiateItem(exam.viewPager, 0);
        shadowOf(Looper.getMainLooper()).idle();
        BaseQuickAdapter<?, ?> options = (BaseQuickAdapter<?, ?>) first.getRecyclerView().getAdapter();
        options.getOnItemClickListener().onItemClick(options, first.getRecyclerView(), 0);
        assertEquals(1, exam.viewPager.getCurrentItem());

        exam.confirmSubmit();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您还有1题未作答,是否交卷?", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.attributeOne).performClick();
        waitFor(exam::isFinishing); // the report replaces the exam

        assertTrue(server.requests().toString().contains("paperRecord/addExamRecord"));
        Intent report = shadowOf(exam).getNextStartedActivity();
        assertEquals(TestReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("70", ((TestPaperEntity) report.getSerializableExtra("paperEntity")).getId());
    }
}
