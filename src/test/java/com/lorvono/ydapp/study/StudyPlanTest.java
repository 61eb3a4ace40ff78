/*
 * Robolectric tests that drive the study-plan screens against a local API server, which setUp
 * starts for each test after storing user id "1001". The helpers planTab, point and row build the
 * plan fragment, a point's details page and its step rows, and each waits with waitFor until the
 * asynchronous data has arrived. Each test clicks real views and reads the activity that was
 * started from the shadow's queue, then builds that activity from the captured intent to carry the
 * flow on. ShareAction.shareSucceeds is static, so the clock-in test restores it to false in a
 * finally block.
 */
package com.lorvono.ydapp.study;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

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
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;
import com.lorvono.ydapp.question_exam.fragments.BeginPaperFragment;
import com.lorvono.ydapp.study.fragments.StudyFragment;
import com.lorvono.ydapp.study.fragments.StudyReviewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import api.ExamDatabase;

import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {

    /**
     * A new server is started for each test in setUp; the clock-in test reads its request log to
     * see that the sign request was sent.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before any screen is built, because the screens load their plan
        // data from it as soon as they are created.
        server = ApiStandInServer.startForApp();
        // A non-empty user id is what the screens take as signed in. The review test overwrites it
        // with "" to sign out, and the next setUp writes it back.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
    }

    @After
    public void tearDown() {
        server.stop();
        // Called after the server is stopped, so each test begins with the exam database that
        // reset leaves behind.
        ExamDatabase.reset();
    }

    /** The plan tab, once it shows the plan. */
    private static StudyFragment planTab() throws Exception {
        // setup() takes a bare FragmentActivity through create, start and resume, so the fragment
        // has a resumed host without the app's own screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyFragment fragment = new StudyFragment();
        // commitNow attaches the fragment synchronously, so its views exist before waitFor starts
        // checking.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // currentStudy is only non-null once the plan has loaded, so callers can read the views
        // straight away.
        waitFor(() -> fragment.currentStudy != null);
        return fragment;
    }

    private static String next(android.app.Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue. When nothing was started
        // it returns null, and then getComponent throws, so a missing navigation fails the test
        // here.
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
        // These expected values come from the local server's plan response for user 1001.
        assertEquals(2, fragment.gridView.getAdapter().getCount());

        // A null view is passed and only the position matters to the assertion. Item 0 goes to the
        // purchase page because the plan is not bought; point() below avoids this by building the
        // details intent itself.
        fragment.gridView.performItemClick(null, 0, 0);
        assertEquals(StudyBuyDetailsActivity.class.getName(), next(fragment.getActivity()));
    }

    /**
     * The plan screen: without a signed-in user, review asks to sign in; with one, it opens the
     * review, which lists the subjects to review and their tasks.
     */
    @Test
    public void planScreenOpensTheReviewOnlyForASignedInUser() throws Exception {
        // The empty id makes the activity built next treat the user as signed out.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "");
        StudyActivity signedOut = Robolectric.buildActivity(StudyActivity.class).setup().get();
        // The test waits for studyInfo before clicking so that the click handler works on loaded
        // data rather than on nulls.
        waitFor(() -> signedOut.studyInfo != null);
        signedOut.studyReviewLayout.performClick();
        assertEquals(LoginActivity.class.getName(), next(signedOut));

        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
        StudyActivity plan = Robolectric.buildActivity(StudyActivity.class).setup().get();
        waitFor(() -> plan.studyInfo != null);
        plan.studyReviewLayout.performClick();
        // The intent is kept rather than only checked, so that its extras can build the review
        // screen below.
        Intent review = shadowOf(plan).getNextStartedActivity();
        assertEquals(StudyReviewActivity.class.getName(), review.getComponent().getClassName());

        // Passing the captured intent gives the review screen exactly the extras that the plan
        // screen sent.
        StudyReviewActivity reviewScreen = Robolectric.buildActivity(StudyReviewActivity.class, review).setup().get();
        waitFor(() -> reviewScreen.adapter != null);
        assertEquals("内科学", reviewScreen.tabLayout.getTabAt(0).getText().toString());
        // The test asks the pager's adapter for page 0's fragment, which is the first subject's
        // task list.
        StudyReviewFragment subject = (StudyReviewFragment) reviewScreen.adapter.instantiateItem(reviewScreen.viewPager, 0);
        assertEquals("1/1", subject.progressText.getText().toString());
    }

    /**
     * Clock-in: a card summary's share opens the day's clock-in from the server; a cancelled share
     * reports nothing; a share that goes through sends the clock-in and shows the count after it.
     */
    @Test
    public void clockInIsSentOnceSharedAndShowsTheNewCount() throws Exception {
        // Gson fills only id 311, subjectId 31 and isDone4; every other field of the entity keeps
        // its default.
        Intent card = new Intent(RuntimeEnvironment.getApplication(), StudySummaryActivity.class)
                .putExtra("entity", new Gson().fromJson("{\"id\":\"311\",\"subjectId\":\"31\",\"isDone4\":true}", StudyEntity.class));
        StudySummaryActivity summary = Robolectric.buildActivity(StudySummaryActivity.class, card).setup().get();
        summary.shareLayout.performClick();
        // Share fetches the day's clock-in from the server before starting the next screen, so the
        // test waits with peek, which leaves the intent queued for the next line.
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
        Intent open = shadowOf(summary).getNextStartedActivity();
        assertEquals(StudyClockInActivity.class.getName(), open.getComponent().getClassName());
        StudyClockInActivity clockIn = Robolectric.buildActivity(StudyClockInActivity.class, open).setup().get();
        assertEquals("已坚持12天", clockIn.content.getText().toString());

        // shareSucceeds is still false here, so this share is cancelled.
        clockIn.clockButton.performClick();
        // Idling runs every pending main-looper task, so any update would already show; the count
        // must still read 12.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已坚持12天", clockIn.content.getText().toString());

        // The static flag makes the next share report success. The finally block resets it so that
        // later tests see a cancelled share again.
        ShareAction.shareSucceeds = true;
        try {
            clockIn.clockButton.performClick();
            // The sign request appearing in the server log marks the clock-in as sent, after which
            // the count reads 13.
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
        // %s is filled with isOk, so the two entities differ only in whether the plan is bought;
        // nextId 312 is the card to fetch.
        String card = "{\"id\":\"311\",\"nextId\":\"312\",\"summary\":\"<p>心衰</p>\",\"isDone4\":true,\"isOk\":%s}";
        Intent notBought = new Intent(RuntimeEnvironment.getApplication(), StudySummaryActivity.class)
                .putExtra("entity", new Gson().fromJson(String.format(card, "false"), StudyEntity.class));
        StudySummaryActivity locked = Robolectric.buildActivity(StudySummaryActivity.class, notBought).setup().get();
        locked.nextCard.performClick();
        // The purchase page opens without any wait, so no server call stands before it.
        assertEquals(StudyBuyDetailsActivity.class.getName(), next(locked));

        Intent bought = new Intent(RuntimeEnvironment.getApplication(), StudySummaryActivity.class)
                .putExtra("entity", new Gson().fromJson(String.format(card, "true"), StudyEntity.class));
        StudySummaryActivity open = Robolectric.buildActivity(StudySummaryActivity.class, bought).setup().get();
        open.nextCard.performClick();
        // For a bought plan the next card is fetched from the server first, so the start is
        // asynchronous.
        waitFor(() -> shadowOf(open).peekNextStartedActivity() != null);
        Intent paper = shadowOf(open).getNextStartedActivity();
        assertEquals(BeginPaperActivity.class.getName(), paper.getComponent().getClassName());
        // The paper carries the fetched card, and its id equals the summary's nextId.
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
        // Point 1 is card 312, whose steps are not yet done.
        StudyDetailsActivity undone = point(plan, 1);
        String[] names = {"热门试题", "讲义", "随堂测试", "总结"};
        // Every step is clicked, closed ones included; the assertNull below proves that only one
        // of the four clicks started anything.
        for (int step = 3; step >= 0; step--) {
            TextView name = row(undone, step).findViewById(R.id.name);
            assertEquals(names[step], name.getText().toString());
            // Only the open step's name is white; the closed steps use color_4a.
            assertEquals(ContextCompat.getColor(undone, step == 0 ? R.color.white : R.color.color_4a), name.getCurrentTextColor());
            row(undone, step).performClick();
        }
        Intent paper = shadowOf(undone).getNextStartedActivity();
        assertEquals(BeginPaperActivity.class.getName(), paper.getComponent().getClassName());
        // The paper from step 0 carries examType 25; step 2's test later carries 26.
        assertEquals(25, paper.getIntExtra("examType", 0));
        assertNull(shadowOf(undone).getNextStartedActivity());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(undone).getResultCode()); // the plan reloads
        undone.collect.performClick();
        // Favouriting goes through the server, so the test waits until the label changes.
        waitFor(() -> "已收藏".equals(undone.collect.getText().toString()));

        // Point 0 is card 311, whose steps are all done, so its last and first steps open their
        // results rather than papers.
        StudyDetailsActivity done = point(plan, 0);
        row(done, 3).performClick();
        assertEquals(StudySummaryActivity.class.getName(), next(done));
        row(done, 0).performClick();
        assertEquals(StudyHotTestReportActivity.class.getName(), next(done));
    }

    /**
     * A card's test, as a new user takes it: 312's step 1 answered (question 8, wrongly) and submitted opens the
     * test's report, which lists the question coloured wrong and opens its analysis; back on the card step 2 is open,
     * and reading the handout keeps it, so step 3 opens its paper.
     */
    @Test
    public void submittedTestIsReportedAndTheCardsStepsGoOn() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).initAppServices(); // a later run: Fresco for the question page
        // A fresh 312 page is used, so step 0 is the only open step and the test answers its
        // paper.
        StudyDetailsActivity card = point(planTab(), 1);
        row(card, 0).performClick();
        BeginPaperActivity paper = Robolectric.buildActivity(BeginPaperActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        // Idling lets the paper add its fragments before the test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        // Several pages may be attached, and the resumed BeginPaperFragment is the one on screen.
        BeginPaperFragment page = (BeginPaperFragment) paper.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BeginPaperFragment && f.isResumed()).findFirst().get();
        // getView creates a row for position 0 so that the click has a real view.
        page.listView.performItemClick(page.listView.getAdapter().getView(0, null, page.listView), 0, 0); // A; B is right
        paper.rightText.performClick();
        // Submitting shows a dialog, and its attributeOne button confirms the submission, which
        // then opens the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.attributeOne).performClick();
        waitFor(() -> shadowOf(paper).peekNextStartedActivity() != null);
        Intent open = shadowOf(paper).getNextStartedActivity();
        assertEquals(StudyHotTestReportActivity.class.getName(), open.getComponent().getClassName());

        StudyHotTestReportActivity report = Robolectric.buildActivity(StudyHotTestReportActivity.class, open).setup().get();
        assertEquals("热门试题", report.title.getText().toString());
        waitFor(() -> report.recyclerView.findViewHolderForAdapterPosition(0) != null);
        TextView cell = report.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content);
        assertEquals("1", cell.getText().toString());
        // The cell's GradientDrawable is filled with color_e36067, the colour the report gives to
        // a wrongly answered question.
        assertEquals(ContextCompat.getColor(report, R.color.color_e36067), ((GradientDrawable) cell.getBackground()).getColor().getDefaultColor());
        report.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        LookParserQuestionActivity analysis = Robolectric.buildActivity(LookParserQuestionActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        // The analysis opens on question 8 and keeps the answer A that was chosen.
        assertEquals(8L, (long) analysis.questions.get(analysis.viewPager.getCurrentItem()).getId());
        assertEquals("A", analysis.examMap.get(8L).getUserAnswer());

        // The submission marks step 1 done on the card page still held here, and row 1 must be
        // bound before row() can return it.
        waitFor(() -> card.entity.isIsDone1() && card.recyclerView.findViewHolderForAdapterPosition(1) != null);
        row(card, 1).performClick();
        Intent handout = shadowOf(card).getNextStartedActivity();
        assertEquals(StudyTextBookReadActivity.class.getName(), handout.getComponent().getClassName());
        // Building the reading activity is enough to mark the handout read; isDone2 is then
        // awaited on the card page.
        Robolectric.buildActivity(StudyTextBookReadActivity.class, handout).setup();
        waitFor(() -> card.entity.isIsDone2() && card.recyclerView.findViewHolderForAdapterPosition(2) != null);
        row(card, 2).performClick();
        Intent test = shadowOf(card).getNextStartedActivity();
        assertEquals(BeginPaperActivity.class.getName(), test.getComponent().getClassName());
        // Step index 2 is the in-class test, whose paper carries examType 26.
        assertEquals(26, test.getIntExtra("examType", 0));
    }

    /** The plan's point at the position, opened as the plan screen opens a point of a bought plan, once its steps show. */
    private static StudyDetailsActivity point(StudyFragment plan, int position) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", (StudyEntity) plan.gridAdapter.getItem(position));
        // The entity goes in a Bundle under "entity", as the plan screen sends it for a bought
        // plan; no purchase check stands in the way.
        Intent open = new Intent(plan.getContext(), StudyDetailsActivity.class).putExtras(bundle);
        StudyDetailsActivity page = Robolectric.buildActivity(StudyDetailsActivity.class, open).setup().get();
        // Row 3 being bound means all four step rows exist, so row() called after this never meets
        // a null holder.
        waitFor(() -> page.typeAdapter != null && page.recyclerView.findViewHolderForAdapterPosition(3) != null);
        return page;
    }

    private static android.view.View row(StudyDetailsActivity page, int step) {
        // findViewHolderForAdapterPosition gives null for a row that is not bound, so callers must
        // wait before calling this.
        return page.recyclerView.findViewHolderForAdapterPosition(step).itemView;
    }
}
