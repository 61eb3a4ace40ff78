/*
 * Robolectric tests of the MVP lazy fragment base. The first test opens UserRankActivity against a
 * local server that answers the rank call, and checks that the page's presenter holds the page as
 * its view. It then waits for the ranks to fill the list and the header, and after destroy checks
 * that both links are cleared. The second test adds a bare BaseLazyFragment hidden and counts its
 * onLazyLoad calls across show and hide.
 */
package com.lorvono.module_base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lorvono.module_exam.activity.UserRankActivity;
import com.lorvono.module_exam.fragment.UserRankFragment;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import exam.presenter.UserRankPresenterImpl;

@RunWith(RobolectricTestRunner.class)
public class BaseMvpLazyFragmentTest {

    /** The rank screen: each UserRankFragment gets its presenter before its views, the presenter loads the ranks into it, and it is detached with the view. */
    @Test
    public void rankPageCreatesCallsAndDetachesItsPresenter() throws Exception {
        // The server is started inside the test and stopped in finally, so a failing assertion
        // still shuts it down.
        ApiStandInServer server = ApiStandInServer.startForApp();
        try {
            Fresco.initialize(RuntimeEnvironment.getApplication());
            // The canned answer ranks the current user 3 of 120 and lists two users, which the
            // assertions expect as two rows, "3/" and "120".
            server.answer("rank/getUserRank", "{\"currentUserRank\":3,\"totalUserCount\":120,\"rankList\":[{\"userName\":\"张三\",\"userScore\":99},"
                    + "{\"userName\":\"李四\",\"userScore\":95}]}");
            Intent intent = new Intent().putExtra("paperId", "p1").putExtra("paperCollectionId", "c1");
            ActivityController<UserRankActivity> controller = Robolectric.buildActivity(UserRankActivity.class, intent);
            // The theme is set on the instance before setup, so the layout inflates with AppTheme.
            controller.get().setTheme(R.style.AppTheme);
            UserRankActivity activity = controller.setup().get();
            UserRankFragment page = (UserRankFragment) activity.fragmentAdapter.getItem(0);
            UserRankPresenterImpl presenter = page.presenter;
            // The presenter already points back at this page before the ranks arrive.
            assertSame(page, presenter.view);

            // Polls at most 200 times, 20 ms apart (about 4 s), and idles the main looper so the
            // response is delivered. It stops once the page holds its entity.
            for (int i = 0; i < 200 && page.entity == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(server.requests().toString().contains("/rank/getUserRank"));
            assertEquals(2, page.adapter.getItemCount());
            // The rank is shown followed by a slash, so 3 becomes "3/". The total, 120, is shown
            // on its own.
            assertEquals("3/", activity.rankingText.getText().toString());
            assertEquals("120", activity.zongNumber.getText().toString());

            // Destroying the activity breaks both links: the page's presenter field and the
            // presenter's view field become null.
            controller.pause().stop().destroy();
            assertNull(page.presenter);
            assertNull(presenter.view);
        } finally {
            server.stop();
        }
    }

    /**
     * A minimal lazy fragment that only counts onLazyLoad calls. It is public and static with the
     * implicit no-argument constructor, as the fragment manager requires to recreate it.
     */
    public static class CountingFragment extends BaseLazyFragment {
        int loads;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An empty FrameLayout is enough, and no layout resource is involved.
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void initView() {
        }

        @Override
        public void onLazyLoad() {
            loads++;
        }
    }

    /** A fragment added hidden loads nothing; shown it loads once, and hiding and showing it again does not reload. */
    @Test
    public void lazyFragmentLoadsOnceWhenFirstShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountingFragment fragment = new CountingFragment();
        // The fragment is added and hidden in one commit, so it is not visible before the first
        // check.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).hide(fragment).commitNow();
        assertEquals(0, fragment.loads);

        // The first show triggers the lazy load, and loads goes from 0 to 1.
        activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        assertEquals(1, fragment.loads);

        // Hiding and showing again leaves loads at 1.
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        assertEquals(1, fragment.loads);
    }
}
