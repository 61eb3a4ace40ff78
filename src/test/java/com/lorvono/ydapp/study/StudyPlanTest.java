package com.lorvono.ydapp.study;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lorvono.module_base.entity.StudyEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.umeng.socialize.ShareAction;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;
import com.lorvono.ydapp.study.fragments.StudyFragment;
import com.lorvono.ydapp.study.fragments.StudyReviewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The plan tab, once it shows the plan. */
    private static StudyFragment planTab() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyFragment fragment = new StudyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.currentStudy != null);
        return fragment;
    }

    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The plan tab shows the plan; a point of a plan not bought, or "buy", opens the purchase page.
     */
    @Test
    public void planTabShowsThePlanAndANotBoughtPointOpensThePurchase() throws Exception {
        StudyFragment fragment = planTab();
        assertEquals("内科学学习计划", fragment.subjectName.getText().toString());
        assertEquals("3/10", fragment.progressText.getText().toString());
        assertEquals(2, fragment.gridView.getAdapter().getCount());

        fragment.gridView.performItemClick(null, 0, 0);
        assertEquals(StudyBuyDetailsActivity.class.getName(), next(fragment.getActivity()));
    }

    /**
     * The plan screen: without a signed-in user, review asks to sign in; with one, it opens the
     * review, which lists the subjects to review and their tasks.
     */
    @Test
    public void planScreenOpensTheReviewOnlyForASignedInUser() throws Exception {
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "");
        StudyActivity signedOut = Robolectric.buildActivity(StudyActivity.class).setup().get();
        waitFor(() -> signedOut.studyInfo != null);
        signedOut.studyReviewLayout.performClick();
        assertEquals(LoginActivity.class.getName(), next(signedOut));

        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
        StudyActivity plan = Robolectric.buildActivity(StudyActivity.class).setup().get();
        waitFor(() -> plan.studyInfo != null);
        plan.studyReviewLayout.performClick();
        Intent review = shadowOf(plan).getNextStartedActivity();
        assertEquals(StudyReviewActivity.class.getName(), review.getComponent().getClassName());

        StudyReviewActivity reviewScreen = Robolectric.buildActivity(StudyReviewActivity.class, review).setup().get();
        waitFor(() -> reviewScreen.adapter != null);
        assertEquals("内科学", reviewScreen.tabLayout.getTabAt(0).getText().toString());
        StudyReviewFragment subject = (StudyReviewFragment) reviewScreen.adapter.instantiateItem(reviewScreen.viewPager, 0);
        assertEquals("1/1", subject.progressText.getText().toString());
    }

    /**
     * Clock-in: a card summary's share opens the day's clock-in from the server; a cancelled share
     * reports nothing; a share that goes through sends the clock-in and shows the count after it.
     */
    @Test
    public void clockInIsSentOnceSharedAndShowsTheNewCount() throws Exception {
        Intent card = new Intent(RuntimeEnvironment.getApplication(), StudySummaryActivity.class)
                .putExtra("entity", new Gson().fromJson("{\"id\":\"311\",\"subjectId\":\"31\",\"isDone4\":true}", StudyEntity.class));
        StudySummaryActivity summary = Robolectric.buildActivity(StudySummaryActivity.class, card).setup().get();
        summary.shareLayout.performClick();
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
        Intent open = shadowOf(summary).getNextStartedActivity();
        assertEquals(StudyClockInActivity.class.getName(), open.getComponent().getClassName());
        StudyClockInActivity clockIn = Robolectric.buildActivity(StudyClockInActivity.class, open).setup().get();
        assertEquals("已坚持12天", clockIn.content.getText().toString());

        clockIn.clockButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已坚持12天", clockIn.content.getText().toString());

        ShareAction.shareSucceeds = true;
        try {
            clockIn.clockButton.performClick();
            waitFor(() -> server.requests().toString().contains("app/plan/do/sign"));
            assertEquals("已坚持13天", clockIn.content.getText().toString());
        } finally {
            ShareAction.shareSucceeds = false;
        }
    }

    /**
     * A card's summary: "next card" of a plan not bought opens the purchase page; of a bought plan
     * it fetches the next card and opens its test paper.
     */
    @Test
    public void summaryGoesOnToTheNextCardsPaperOnlyWhenBought() throws Exception {
        String card = "{\"id\":\"311\",\"nextId\":\"312\",\"summary\":\"<p>心衰</p>\",\"isDone4\":true,\"isOk\":%s}";
        Intent notBought = new Intent(RuntimeEnvironment.getApplication(), StudySummaryActivity.class)
                .putExtra("entity", new Gson().fromJson(String.format(card, "false"), StudyEntity.class));
        StudySummaryActivity locked = Robolectric.buildActivity(StudySummaryActivity.class, notBought).setup().get();
        locked.nextCard.performClick();
        assertEquals(StudyBuyDetailsActivity.class.getName(), next(locked));

        Intent bought = new Intent(RuntimeEnvironment.getApplication(), StudySummaryActivity.class)
                .putExtra("entity", new Gson().fromJson(String.format(card, "true"), StudyEntity.class));
        StudySummaryActivity open = Robolectric.buildActivity(StudySummaryActivity.class, bought).setup().get();
        open.nextCard.performClick();
        waitFor(() -> shadowOf(open).peekNextStartedActivity() != null);
        Intent paper = shadowOf(open).getNextStartedActivity();
        assertEquals(BeginPaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("312", ((StudyEntity) paper.getSerializableExtra("entity")).getId());
    }

    /**
     * A bought plan's point, opened as the plan screen opens it: 312 lists its four steps with only the first open,
     * which starts its paper, and keeps the point as a favourite; 311, all done, opens its summary and its first test's
     * report.
     */
    @Test
    public void pointPageOpensOnlyTheStepsThatAreOpen() throws Exception {
        StudyFragment plan = planTab();
        StudyDetailsActivity undone = point(plan, 1);
        String[] names = {"热门试题", "讲义", "随堂测试", "总结"};
        for (int step = 3; step >= 0; step--) {
            TextView name = row(undone, step).findViewById(R.id.name);
            assertEquals(names[step], name.getText().toString());
            assertEquals(ContextCompat.getColor(undone, step == 0 ? R.color.white : R.color.color_4a), name.getCurrentTextColor());
            row(undone, step).performClick();
        }
        Intent paper = shadowOf(undone).getNextStartedActivity();
        assertEquals(BeginPaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(25, paper.getIntExtra("examType", 0));
        assertNull(shadowOf(undone).getNextStartedActivity());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(undone).getResultCode()); // the plan reloads
        undone.collect.performClick();
        waitFor(() -> "已收藏".equals(undone.collect.getText().toString()));

        StudyDetailsActivity done = point(plan, 0);
        row(done, 3).performClick();
        assertEquals(StudySummaryActivity.class.getName(), next(done));
        row(done, 0).performClick();
        assertEquals(StudyHotTestReportActivity.class.getName(), next(done));
    }

    /** The plan's point at the position, opened as the plan screen opens a point of a bought plan, once its steps show. */
    private static StudyDetailsActivity point(StudyFragment plan, int position) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", (StudyEntity) plan.gridAdapter.getItem(position));
        Intent open = new Intent(plan.getContext(), StudyDetailsActivity.class).putExtras(bundle);
        StudyDetailsActivity page = Robolectric.buildActivity(StudyDetailsActivity.class, open).setup().get();
        waitFor(() -> page.typeAdapter != null && page.recyclerView.findViewHolderForAdapterPosition(3) != null);
        return page;
    }

    private static android.view.View row(StudyDetailsActivity page, int step) {
        return page.recyclerView.findViewHolderForAdapterPosition(step).itemView;
    }
}
