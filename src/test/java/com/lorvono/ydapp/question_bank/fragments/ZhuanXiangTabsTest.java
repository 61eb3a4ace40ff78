/*
 * Provides the pager helpers used by the other question-bank tests and checks three
 * special-practice tabs. `host` puts a fragment in a one-page `ViewPager` and runs the main looper
 * so its view exists. `show` builds on `host`, waiting until the fragment's `recyclerView` holds
 * the wanted row and laying that row out. `tapAndOpen` taps that row in a fresh activity and
 * returns the activity it started. Each test signs in first and resets `ExamDatabase` afterwards.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.school.ForumTabTest;
import com.lorvono.ydapp.question_bank.mindimage.MindImageContentActivity;
import com.lorvono.ydapp.question_bank.test_recite.TestReciteContentActivity;
import com.lorvono.ydapp.question_bank.textbook.TextBookContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.ExamDatabase;

import static com.lorvono.ydapp.question_bank.textbook.TextbookTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The special-practice tabs of the older question bank: mind maps, textbook and recite points, each shown as a pager page. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanXiangTabsTest extends ProfileScreenTest {

    @Before
    public void signedIn() {
        // Runs before each test, so every tab loads as the signed-in user.
        signIn();
    }

    @After
    public void closeDatabase() {
        // Runs after each test, so the next one does not reuse this one's database state.
        ExamDatabase.reset();
    }

    /** Shows the fragment as the page of a ViewPager, as its tab adapter does, and waits for its list to hold the row. */
    public static RecyclerView show(FragmentActivity activity, Fragment page, int row) throws Exception {
        host(activity, page);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Needs more items than `row`; for example, row 1 needs at least 2 items.
        ForumTabTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row);
        // Scrolling and then idling lays the row out, so a view holder exists for a later tap.
        list.scrollToPosition(row);
        shadowOf(activity.getMainLooper()).idle();
        return list;
    }

    /** Shows the fragment as the one page of a ViewPager, as the tab adapters show their pages. */
    public static void host(FragmentActivity activity, Fragment page) {
        ViewPager pager = new ViewPager(activity);
        // The pager adapter adds its pages into a container found by the pager's id, so the pager
        // needs a real id.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // Every position maps to the same fragment, and with a count of 1 only position 0 is ever
        // asked for.
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return page;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        // Runs the pending fragment transaction, so `page.getView()` is no longer null when `show`
        // reads it.
        shadowOf(activity.getMainLooper()).idle();
    }

    private Intent tapAndOpen(Fragment page, int row) throws Exception {
        // A new activity for each tap keeps its started-activity queue free of earlier intents.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tapRow(show(activity, page, row), row);
        // Idles again so a start posted by the row's click reaches the queue before it is read.
        shadowOf(activity.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTabListsItsBooksAndATappedOneOpens() throws Exception {
        // Each tab's first row must open that tab's own content screen.
        assertEquals(MindImageContentActivity.class.getName(),
                tapAndOpen(new ZXMindImageFragment(), 0).getComponent().getClassName());
        assertEquals(TextBookContentActivity.class.getName(),
                tapAndOpen(new ZXTrainingAFragment(), 0).getComponent().getClassName());
        assertEquals(TestReciteContentActivity.class.getName(),
                tapAndOpen(new ZXReciteFragment(), 0).getComponent().getClassName());
    }
}
