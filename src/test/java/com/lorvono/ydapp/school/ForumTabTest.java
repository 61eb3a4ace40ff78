/*
 * Tests MainActivity's forum tab against an ApiStandInServer started per test: the tabs built from
 * the server's communities, the "全部" page of posts and what tapping a post does when signed in or
 * signed out, the publish dialog, a joined community's extra tab, rebuilding the tabs when the tab
 * is opened again, and the experience page and its empty state. It also holds waitFor, which the
 * other forum tests call to poll a condition while the main looper runs. Every test first marks
 * the app as not on its first run and starts the app services the way a later launch does.
 */
package com.lorvono.ydapp.school;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.MainActivity;
import com.lorvono.ydapp.school.fragments.ChildCircleFragment;
import com.lorvono.ydapp.school.fragments.ChildExperienceFragment;
import com.lorvono.ydapp.school.fragments.CircleFragment;
import com.lorvono.ydapp.school.fragments.ExperienceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.PrefsUtils;
import dialogs.PublishCircleDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumTabTest {

    private ApiStandInServer server;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The preference is written before initAppServices runs, so the services start as on a run
        // that is not the first.
        PrefsUtils.putPreference(app, "isFirst", false);
        app.initAppServices(); // what onCreate runs on a later run
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CircleFragment openCircles(MainActivity main) throws InterruptedException {
        // Switching to the forum tab creates forumFragment and its circle page asynchronously, so
        // all three nested fields are waited for.
        main.tabhost.setCurrentTab(main.TAB_SCHOOL);
        waitFor(() -> main.forumFragment != null && main.forumFragment.circleFragment != null
                && main.forumFragment.circleFragment.circleAdapter != null);
        return main.forumFragment.circleFragment;
    }

    /** Opens the forum tab and returns the "全部" page once it lists the server's posts. */
    private ChildCircleFragment openForumTab(MainActivity main) throws InterruptedException {
        CircleFragment circle = openCircles(main);
        // "全部" and the one default community; the community not joined is left out
        assertEquals(2, circle.tabLayout.getTabCount());
        assertEquals("全部", circle.tabLayout.getTabAt(0).getText().toString());
        assertEquals("备考交流", circle.tabLayout.getTabAt(1).getText().toString());
        // The "全部" page is found by name among the child fragments and is null until the pager has
        // created it.
        waitFor(() -> allPage(circle) != null && allPage(circle).adapter != null);
        return allPage(circle);
    }

    @Test
    public void signedInUserSeesThePostsAndOpensOne() throws Exception {
        PrefsUtils.putPreference(app, "userId", "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChildCircleFragment all = openForumTab(main);
        assertEquals(2, all.adapter.getData().size());
        assertEquals("内科学怎么复习？", all.adapter.getItem(0).getContent());
        // The request log shows that the list came from the forum list call.
        assertTrue(server.requests().toString().contains("app/forum/list"));

        // A view holder exists only after the list has laid out; tapping row 0 opens post "71"
        // with its id as the "topicId" extra.
        all.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ForumDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("71", next.getStringExtra("topicId"));
    }

    @Test
    public void thePlusButtonOpensThePublishDialogWithTheCommunities() throws Exception {
        PrefsUtils.putPreference(app, "userId", "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChildCircleFragment all = openForumTab(main);
        // The plus button shows the circle fragment's communityDialog, whose first chip is the
        // default community.
        all.fabButton.performClick();
        PublishCircleDialog dialog = main.forumFragment.circleFragment.communityDialog;
        assertTrue(dialog.isShowing());
        TextView chip = dialog.classifyAdapter.getView(0, null, dialog.gridView).findViewById(R.id.content);
        assertEquals("备考交流", chip.getText().toString());
    }

    @Test
    public void userNotSignedInIsSentToLogin() throws Exception {
        // No userId is stored, so the posts still list but tapping one starts LoginActivity
        // instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChildCircleFragment all = openForumTab(main);

        all.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aJoinedCommunityGetsItsOwnTab() throws Exception {
        PrefsUtils.putPreference(app, "userId", "1001");
        // The key joins user id, subject and "circle", so here it is "10011circle", and the value
        // is a list of ids wrapped in commas.
        PrefsUtils.putPreference(app, "1001" + "1" + "circle", ",62,"); // joined ids of user 1001, subject 1
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CircleFragment circle = openCircles(main);
        // The joined community "62" adds a third tab after "全部" and the default one.
        assertEquals(3, circle.tabLayout.getTabCount());
        assertEquals("院校资讯", circle.tabLayout.getTabAt(2).getText().toString());
    }

    @Test
    public void theForumTabOpenedAgainHasOnePagePerTabForItsOwnCommunity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CircleFragment circle = openCircles(main);
        // The old adapter is kept only so its identity can be compared once the tabs are rebuilt.
        Object firstTabs = circle.circleAdapter;
        main.tabhost.setCurrentTab(main.TAB_QUESTION);
        // The tag list reply is replaced before the tab is opened again, so the rebuild can only
        // come from a fresh read.
        server.answer("app/forum/tag/list", "[{\"id\": \"63\", \"name\": \"考研经验\", \"isDefault\": 0}]");
        main.tabhost.setCurrentTab(main.TAB_SCHOOL); // the communities are read again
        // The wait ends when circleAdapter is a different object, meaning the tabs were built
        // again.
        waitFor(() -> circle.circleAdapter != firstTabs);
        List<String> pages = new ArrayList<>();
        for (Fragment page : circle.getChildFragmentManager().getFragments()) {
            if (page instanceof ChildCircleFragment) pages.add(((ChildCircleFragment) page).classifyId);
        }
        // The pages are listed in the child fragment manager's order, and only the two from the
        // new reply may remain, with nothing left over from the first load.
        assertEquals(Arrays.asList("", "63"), pages);
    }

    @Test
    public void theExperiencePageOpensAgainAfterTheForumTabWasLeft() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openCircles(main);
        // The information text swaps the circle page for the experience page; idling lets that
        // transaction finish.
        main.forumFragment.informationText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.tabhost.setCurrentTab(main.TAB_QUESTION);
        main.tabhost.setCurrentTab(main.TAB_SCHOOL);
        shadowOf(Looper.getMainLooper()).idle();
        // Coming back to the forum tab shows the circle page again, even though the experience
        // page was showing when the tab was left.
        assertTrue(main.forumFragment.circleFragment.isVisible());
        main.forumFragment.informationText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.forumFragment.experienceFragment.isVisible());
    }

    @Test
    public void anExperienceColumnWithoutArticlesShowsItsEmptyState() throws Exception {
        // The article list reply is set to no articles and no pages before the screen opens, so
        // the first load is already empty.
        server.answer("app/article/list", "{\"articleList\": [], \"page\": {\"totalPageSize\": 0}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openCircles(main);
        main.forumFragment.informationText.performClick();
        ExperienceFragment experience = main.forumFragment.experienceFragment;
        waitFor(() -> experience.adapter != null && experience.getChildFragmentManager().getFragments().size() > 0);
        // The first child fragment of the experience page is taken to be its first column.
        ChildExperienceFragment all = (ChildExperienceFragment) experience.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> shows(all.getView(), "暂无数据"));
    }

    private static boolean shows(View view, String text) {
        // Only a view that is actually shown counts, and contentEquals compares the text as
        // characters, whatever CharSequence type holds it.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The loop condition also tests instanceof, so a leaf view is never cast and its loop runs
        // zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static ChildCircleFragment allPage(CircleFragment circle) {
        // This looks for a page named "全部", not at a fixed position, and returns null while the
        // pager has not made it yet.
        for (Fragment page : circle.getChildFragmentManager().getFragments()) {
            if (page instanceof ChildCircleFragment && "全部".equals(((ChildCircleFragment) page).classifyName)) {
                return (ChildCircleFragment) page;
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with a 25 ms sleep each, about five seconds plus idle time; idling
        // runs work queued on the main looper, so replies posted back to the main thread are
        // delivered while the test waits.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so a condition that is never met fails the test
        // here, and one that is already true costs no sleep.
        assertTrue(done.getAsBoolean());
    }
}
