/*
 * Checks the rankings screen end to end: it signs in through the inherited login helper, opens the
 * rankings activity and reads counts out of each tab's list, then answers one question through the
 * subject, answer-sheet and practice screens and opens the rankings again to see the count change.
 * The helpers drive screens without real touches: start builds each activity from the intent the
 * previous screen started, click calls the adapter's item listener directly, and shown binds rows
 * by hand. ExamDatabase is reset after each test.
 */
package com.lorvono.ydapp.rankings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.module_exam.activity.QuestionAnswerSheetActivity;
import com.lorvono.module_exam.activity.QuestionSubjectActivity;
import com.lorvono.module_exam.activity.StartPracticeActivity;
import com.lorvono.module_exam.fragment.BaseQuestionFragment;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.rankings.fragments.RankingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ExamDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankingsActivityTest extends ProfileScreenTest {

    @After
    public void forgetQuestionBank() {
        ExamDatabase.reset();
    }

    /**
     * 排行榜, opened as 我的 opens it: the day, week and year tops; a question answered right in practice counts in 日榜 at
     * once, for the user who signed in.
     */
    @Test
    public void theTopsCountRightAnswersAndOneMoreInPracticeCountsTodayForItsUser() throws Exception {
        // The account signed in here decides whose row gets the new count; the trailing comment is
        // the name that account is listed under.
        signInOnTheLoginScreen("13800000003", "secret789"); // 研友小张
        RankingsActivity rankings = open();
        assertEquals("排行榜", rankings.title.getText().toString());
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(rankings.tabTitles[tab], rankings.tabLayout.getTabAt(tab).getText().toString());
        }
        // Another user's day count, kept so the end of the test can show that one answer changes
        // only the signed-in user's row.
        int today = shown(rankings, 0, "学员0001");

        // 生理 → 细胞的基本功能 → its first question, answered D, the right answer
        QuestionSubjectActivity subject = start(QuestionSubjectActivity.class,
                new Intent().putExtra("entity", ExamDatabase.getInstance().getClassifyProgress("1003", 1L).get(0)));
        // Picking the first row starts the answer sheet; the started intent is read back from the
        // shadow rather than launched.
        click(subject.findViewById(R.id.recyclerView), 0);
        QuestionAnswerSheetActivity sheet = start(QuestionAnswerSheetActivity.class, shadowOf(subject).getNextStartedActivity());
        click(sheet.findViewById(R.id.recyclerView), 0);
        StartPracticeActivity practice = start(StartPracticeActivity.class, shadowOf(sheet).getNextStartedActivity());
        // instantiateItem asks the pager adapter for page 0's fragment directly; the looper is
        // idled next so its views and list are set up before the click.
        BaseQuestionFragment question = (BaseQuestionFragment) practice.viewPager.getAdapter().instantiateItem(practice.viewPager, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 is the fourth option, D by the comment above; the affirm button then submits
        // it.
        click(question.getRecyclerView(), 3);
        question.getAffirmAnswerButton().performClick();
        // Waits until the practice screen has sent its record, so the rankings opened next are
        // fetched after the answer reached the server.
        waitFor(() -> server.requests().toString().contains("clientExam/addExamQuestionRecordList"));

        RankingsActivity again = open();
        // Exactly one, the new answer, so this user had no count today before it; shown gives 0
        // for a name that is not listed.
        assertEquals(1, shown(again, 0, "研友小张"));
        assertEquals(today, shown(again, 0, "学员0001"));
        for (int tab = 1; tab < 3; tab++) {
            assertEquals(1, shown(again, tab, "研友小张")); // today is in the week and the year
        }
    }

    /**
     * Returns only once the pager has an adapter, since shown reads the fragments the pager hosts
     * and finds none before that.
     */
    private RankingsActivity open() throws InterruptedException {
        RankingsActivity rankings = Robolectric.buildActivity(RankingsActivity.class).setup().get();
        waitFor(() -> rankings.viewPager.getAdapter() != null);
        return rankings;
    }

    /** The count ("N 道题") the tab's list shows beside the name, 0 where the name is not listed. */
    private static int shown(RankingsActivity rankings, int tab, String name) {
        // Scans every fragment the activity's manager holds; the cast assumes each one is a
        // RankingsFragment.
        for (androidx.fragment.app.Fragment fragment : rankings.getSupportFragmentManager().getFragments()) {
            RecyclerView list = ((RankingsFragment) fragment).recyclerView;
            // The loop condition also skips a fragment of another tab and one whose list has no
            // adapter yet.
            for (int i = 0; ((RankingsFragment) fragment).tabPosition == tab && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                // Rows are created and bound by hand with view type 0, so no layout pass is
                // needed; each index gets a fresh holder.
                RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
                ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(row, i);
                if (name.equals(((TextView) row.itemView.findViewById(R.id.name)).getText().toString())) {
                    // For example "12 道题" becomes 12; a text without that suffix, or not a number,
                    // throws NumberFormatException.
                    return Integer.parseInt(((TextView) row.itemView.findViewById(R.id.question_number)).getText().toString().replace(" 道题", ""));
                }
            }
        }
        // Also 0 when no tab fragment has loaded, so 0 cannot tell an unlisted name from an empty
        // or missing list.
        return 0;
    }

    /**
     * Calls the BaseQuickAdapter's item-click listener directly with the position, after waiting
     * for an adapter; a listener that was never set would fail here.
     */
    private static void click(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, list, position);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass fills in the component, so both a bare intent and one read back from
        // getNextStartedActivity build the given class.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }
}
