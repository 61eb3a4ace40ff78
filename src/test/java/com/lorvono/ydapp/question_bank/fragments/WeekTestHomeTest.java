/*
 * Checks the week-test tab of the question bank. It waits for the first subject's tests to load
 * below a subjects header, then checks the subject id and the one listed test. It then follows the
 * create button to `CreateWeekTestActivity` with that subject's id, and a tapped test row to
 * `BeginWeekTestActivity` carrying the test.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.ydapp.entitys.WeekTestEntity;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.question_bank.week_test.BeginWeekTestActivity;
import com.lorvono.ydapp.question_bank.week_test.CreateWeekTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lorvono.ydapp.question_bank.textbook.TextbookTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The question bank's week-test tab (TiKuSmartFragment): the user's tests of the first subject, started from the list. */
@RunWith(RobolectricTestRunner.class)
public class WeekTestHomeTest extends ProfileScreenTest {

    /**
     * Runs before the test, so the tab loads the signed-in user's tests.
     */
    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void theTestsOfTheSubjectAreListedAndAnOpenOneStarts() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TiKuSmartFragment tab = new TiKuSmartFragment();
        // With row 1 the helper waits for at least two rows, the header and one test, and scrolls
        // to the test.
        RecyclerView list = ZhuanXiangTabsTest.show(activity, tab, 1); // row 0 is the subjects header
        assertEquals("1", tab.weekSubjectId);
        assertEquals(1, tab.weekTests.size());
        assertEquals("2026-12-07 08:00:00", tab.weekTests.get(0).getName());

        // the week's tries, none used yet: the create button opens the subject's create screen
        waitFor(() -> tab.createTest.getText().toString().contains("2次"));
        // The create screen is read straight after the click, with no wait, so it must start
        // within it.
        tab.createTest.performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateWeekTestActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("1", create.getStringExtra("testId"));

        // Row 1 is the first test, because the header takes row 0.
        tapRow(list, 1);
        Intent begin = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeginWeekTestActivity.class.getName(), begin.getComponent().getClassName());
        // The started screen carries the tapped test itself as its serialized `entity`.
        assertEquals("81", ((WeekTestEntity) begin.getSerializableExtra("entity")).getId());
    }
}
