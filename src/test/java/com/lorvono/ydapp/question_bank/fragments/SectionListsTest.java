/*
 * Tests three section-list tabs of the question bank, each a fragment hosted in a bare
 * FragmentActivity through ZhuanXiangTabsTest.host and read from the local question database. The
 * database is reset after each test. The first test seeds one plain, one case and one politics
 * subject, and checks through assertSubjects that each fragment lists just its own subject below a
 * header and expands it into its sections. The second test, signed in, stores a share lock on the
 * case subject, checks that a tap on the subject shows the share dialog, and checks that a WeChat
 * share result closes it.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Function;

import api.ExamDatabase;
import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The section lists of 实操真题, 病例 and 政治 (the question bank's tabs): the subjects of the local question database
 * with their sections, under the header of errors, notes and favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionListsTest extends ProfileScreenTest {

    @After
    public void closeDatabase() {
        ExamDatabase.reset();
    }

    @Test
    public void eachTabListsItsSubjectsAndATappedSubjectItsSections() throws Exception {
        ExamDatabase.getInstance().openDatabase().execSQL("DELETE FROM question"); // the shipped real questions aside
        // The politics and is_case flags split the subjects: 1 is plain, 2 is the case subject and
        // 3 is politics, one for each tab.
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO new_subject_exam (id, name, app_type, politics, is_case, sort) VALUES"
                + " (1, '生理学', 'west', 0, 0, 1), (2, '病例分析', 'west', 0, 1, 2), (3, '马原', 'west', 1, 0, 3)");
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO new_point (id, name, subject_id, sort) VALUES"
                + " (11, '细胞的基本功能', 1, 1), (12, '血液', 1, 2), (21, '呼吸系统病例', 2, 1), (31, '唯物论', 3, 1)");
        // 生理学's two sections each hold a real question, and the other subjects' sections hold one
        // question each that is not real.
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO question (id, point_id, real, user_answer, ANSWER) VALUES"
                + " (901, 11, 1, 'A', 'C'), (902, 12, 1, '', 'D'), (903, 21, 0, '', 'A'), (904, 31, 0, '', 'B')");

        // Each call builds a new fragment in its own host activity, so the tabs do not share
        // state.
        assertSubjects(new ZhenTiPracticeFragment(), page -> page.expandableListView, "生理学", 2);
        assertSubjects(new TiKuCaseFragment(), page -> page.expandableListView, "病例分析", 1);
        assertSubjects(new ZXPoliticsFragment(), page -> page.expandableListView, "马原", 1);
    }

    @Test
    public void aSharedCaseSubjectIsNoLongerLocked() throws Exception {
        signIn();
        ExamDatabase.getInstance().openDatabase().execSQL("DELETE FROM question");
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO new_subject_exam (id, name, app_type, politics, is_case, sort) VALUES (2, '病例分析', 'west', 0, 1, 2)");
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO new_point (id, name, subject_id, sort) VALUES (21, '呼吸系统病例', 2, 1)");
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO question (id, point_id, real, user_answer, ANSWER) VALUES (903, 21, 0, '', 'A')");
        // the module's locks as the last sync stored them: one share opens the case subject
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userLock1",
                "{\"2_pointRough\": {\"num\": 1, \"lockType\": \"weChatCircle\", \"type\": \"pointRough\", \"otherId\": \"2\"}}");
        TiKuCaseFragment page = new TiKuCaseFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZhuanXiangTabsTest.host(host, page);
        ExpandableListView view = page.expandableListView;
        // Waits until the adapter holds the single case subject.
        waitFor(() -> view.getExpandableListAdapter() != null && view.getExpandableListAdapter().getGroupCount() == 1);
        shadowOf(host.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Position 0 is the header, so 1 is the subject. Signed in with the stored lock, the tap
        // shows the share dialog instead of expanding.
        view.performItemClick(view.getChildAt(1), 1, 0);
        assertTrue(page.shareDialog.isShowing());

        page.onResult(SHARE_MEDIA.WEIXIN); // the share went through
        // The dialog may close through posted work, so the test waits for it rather than checking
        // at once.
        waitFor(() -> !page.shareDialog.isShowing());
        assertFalse(page.shareDialog.isShowing());
    }

    /**
     * Hosts the fragment, waits for exactly one subject group, then checks that the header and
     * that subject make 2 rows and that tapping the subject adds its sections. For example, 生理学
     * with 2 sections goes from 2 rows to 4.
     */
    private static <F extends Fragment> void assertSubjects(F page, Function<F, ExpandableListView> list, String subject,
                                                            int sections) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZhuanXiangTabsTest.host(host, page);
        // Idling first lets the fragment create its view before list.apply reads the list field.
        shadowOf(host.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ExpandableListView view = list.apply(page);
        waitFor(() -> view.getExpandableListAdapter() != null && view.getExpandableListAdapter().getGroupCount() == 1);
        // The adapter is filled off the main thread, and the rows only exist after this second
        // idle lays them out.
        shadowOf(host.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lays the list out
        assertEquals(2, view.getCount()); // the header and the one subject
        assertEquals(subject, ((TextView) view.getChildAt(1).findViewById(R.id.name)).getText().toString());

        view.performItemClick(view.getChildAt(1), 1, 0); // not signed in: no lock to check
        shadowOf(host.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2 + sections, view.getCount());
    }
}
