/*
 * Runs the west main screen with appType west and a signed-in user, with RealTabHost and its tab
 * spec installed as shadows. home() finds QuestionBankNewFragment among the activity's fragments.
 * The tests cover three flows. One switches between the 真题 and 题单 tabs. One narrows the 顺序练习
 * chapter list to a chosen subject and follows a chapter to its answer card and question. One
 * narrows the 历年真题 list by year. ExamDatabase is reset after each test.
 */
package com.lorvono.ydapp.question_bank;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;
import com.lorvono.ydapp.question_bank.fragments.ZhenTiOrderFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhenTiYearFragment;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;
import com.lorvono.ydapp.question_exam.BeginQuestionsActivity;

import com.lorvono.ydapp.main.RealTabHost;
import com.lorvono.ydapp.main.WestMainActivity;
import com.lorvono.ydapp.my.ProfileScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import api.ExamDatabase;
import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older question bank's home (QuestionBankNewFragment) on the west main screen: its 真题 and 题单 tabs, the chapter list by subject. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class QuestionBankHomeTest extends ProfileScreenTest {

    @Before
    public void signedIn() {
        signIn();
        // Stored before any activity is built, so everything the main screen reads from appType
        // sees west.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "appType", "west");
    }

    @After
    public void closeDatabase() {
        // Resetting after each test keeps the database state of one test from being seen by the
        // next.
        ExamDatabase.reset();
    }

    @Test
    public void theHomeShowsThePastPapersAndSwitchesToTheForms() throws Exception {
        WestMainActivity main = Robolectric.buildActivity(WestMainActivity.class).setup().get();
        // The fragment and its pager adapter are both awaited. home() returns null until the
        // fragment is attached, so it is checked first.
        waitFor(() -> home(main) != null && home(main).zhenTiFragment.pagerAdapter != null);
        QuestionBankNewFragment home = home(main);
        assertTrue(home.isZhenTiVisible());
        assertEquals(4, home.zhenTiFragment.pagerAdapter.getCount()); // 顺序练习, 随机练习, 历年真题, 记忆口袋

        home.tidanText.performClick();
        // tiDanFragment and its adapter are awaited after the tap, since either may still be null
        // right after it.
        waitFor(() -> home.tiDanFragment != null && home.tiDanFragment.adapter != null);
        assertTrue(home.isTiDanVisible());
        assertFalse(home.isZhenTiVisible());
        assertEquals(View.VISIBLE, home.myTidanText.getVisibility());
        assertEquals("内科学", home.tiDanFragment.adapter.getItem(0).getName());

        home.zhentiText.performClick();
        waitFor(home::isZhenTiVisible);
        // The 我的题单 link must follow the tab both ways: visible with 题单 and gone again with 真题.
        assertEquals(View.GONE, home.myTidanText.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen: the seed's poster stands above the chapters
    public void theChapterListIsBySubjectAChosenSubjectReloadsItAndAChapterOpensItsQuestions() throws Exception {
        WestMainActivity main = Robolectric.buildActivity(WestMainActivity.class).setup().get();
        waitFor(() -> home(main) != null && home(main).zhenTiFragment.pagerAdapter != null);
        ZhenTiOrderFragment chapters = home(main).zhenTiFragment.pagerAdapter.firstOrderFragment; // 顺序练习
        waitFor(() -> chapters.adapter != null);
        assertEquals(2, chapters.adapter.getSections().size()); // the shipped subjects, 生理学 with two chapters and 内科学
        assertEquals(2, chapters.adapter.getSections().get(0).getChildSections().size());

        // the subject chooser lists the local subjects after 全部: 生理学 lists 生理学 only
        home(main).searchImage.performClick();
        ListView subjects = ShadowDialog.getLatestDialog().findViewById(R.id.subject_select_list);
        // The list has three entries: 全部 first, then the two local subjects, so position 1 is 生理学.
        assertEquals(3, subjects.getCount());
        assertEquals("生理学", subjects.getItemAtPosition(1));
        // performItemClick with a null view calls the list's item listener for position 1 and id
        // 1.
        subjects.performItemClick(null, 1, 1);
        waitFor(() -> chapters.adapter.getSections().size() == 1);
        assertEquals("生理学", chapters.adapter.getSections().get(0).getSubjectName());

        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lays the list out
        chapters.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick(); // opens 生理学
        // Expanding 生理学 adds its two chapters after its own row, so there are 3 items: 1 subject
        // row plus 2 chapters. Position 2 is therefore the second chapter.
        assertEquals(3, chapters.adapter.getItemCount());
        // Scrolling and idling lay out position 2, so it has a view holder to click.
        chapters.recyclerView.scrollToPosition(2);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        chapters.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick(); // 细胞膜的物质转运
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(AnswerCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(20, card.getIntExtra("examType", 0));
        assertEquals("3", ((SubjectSectionEntity) card.getParcelableExtra("entity")).getQuestionIds());

        // its answer card opens the picture question 3
        AnswerCardActivity answers = Robolectric.buildActivity(AnswerCardActivity.class, card).setup().get();
        // onItemClick is called directly with position 0, the first question on the card.
        answers.onItemClick(null, null, 0);
        BeginQuestionsActivity question = Robolectric.buildActivity(BeginQuestionsActivity.class, shadowOf(answers).getNextStartedActivity()).setup().get();
        assertEquals("question/3.png", question.getQuestions().get(0).getExtendContent());
    }

    @Test
    public void thePastYearsListTheirRealQuestionsBeforeAndAfterAYearIsChosen() throws Exception {
        WestMainActivity main = Robolectric.buildActivity(WestMainActivity.class).setup().get();
        waitFor(() -> home(main) != null && home(main).zhenTiFragment.pagerAdapter != null);
        ZhenTiYearFragment years = home(main).zhenTiFragment.pagerAdapter.yearFragment; // 历年真题
        waitFor(() -> years.adapter != null);
        // Before any filter, both past years' entries are listed.
        assertEquals(2, years.adapter.getData().size());

        home(main).filterLayout.performClick(); // 筛选: 全部, 2020, 2019
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(3, choices.getCount());
        // Position 1 follows 全部, so one year is chosen and the list must shrink to its single
        // entry.
        choices.performItemClick(null, 1, 1);
        waitFor(() -> years.adapter.getData().size() == 1);
        assertEquals("2", years.adapter.getItem(0).getQuestionIds());
    }

    // Returns the first attached QuestionBankNewFragment, or null while none exists, so wait
    // conditions can call it before the fragment has been added.
    private static QuestionBankNewFragment home(WestMainActivity main) {
        return (QuestionBankNewFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QuestionBankNewFragment).findFirst().orElse(null);
    }
}
