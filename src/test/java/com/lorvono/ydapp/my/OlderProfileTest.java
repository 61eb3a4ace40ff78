/*
 * Checks the profile screen and the user's own posts against ApiStandInServer, with the first-run
 * flag cleared and the app's services started in setUp. The next helper taps a view on MyActivity
 * and returns the class name of the activity that tap started, so each assert shows where the tap
 * leads. Signed-in state is only the userId preference: 1002 shows the user's name, and an empty
 * id shows 未登录 and sends taps to LoginActivity. tearDown stops the server each test started.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.school.ForumDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsUtils;
import dialogs.SingleDeleteDialog;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OlderProfileTest {

    private ApiStandInServer server;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // isFirst false makes the app start its services as on a later launch rather than a first
        // one.
        PrefsUtils.putPreference(app, "isFirst", false);
        app.initAppServices();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The tap must start an activity. If it does not, getNextStartedActivity returns null and the
     * call chain throws.
     */
    private static String next(MyActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileShowsTheUserAndOpensTheirPostsSignedOutItAsksToLogIn() {
        PrefsUtils.putPreference(app, "userId", "1002");
        PrefsUtils.putPreference(app, "nickName", "研友小李");
        MyActivity profile = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("研友小李", profile.userName.getText().toString());
        assertEquals(MyTopicNewActivity.class.getName(), next(profile, com.lorvono.ydapp.R.id.my_topic_layout));

        // Clearing userId and building a new MyActivity shows the signed-out form; the signed-in
        // instance is not reused.
        PrefsUtils.putPreference(app, "userId", "");
        MyActivity signedOut = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("未登录", signedOut.userName.getText().toString());
        assertEquals(LoginActivity.class.getName(), next(signedOut, com.lorvono.ydapp.R.id.my_topic_layout));
    }

    @Test
    public void myPostsListsOnlyTheUsersPostsAndADeletedOneLeaves() throws Exception {
        PrefsUtils.putPreference(app, "userId", "1002");
        MyTopicNewActivity topics = Robolectric.buildActivity(MyTopicNewActivity.class).setup().get();
        // forumAdapter is set only once the user's posts are loaded, so it marks the answer as
        // handled.
        waitFor(() -> topics.forumAdapter != null);
        assertEquals(1, topics.forumList.size());
        assertEquals("内科学怎么复习？", topics.forumList.get(0).getContent());

        RecyclerView list = topics.recyclerView;
        // Laying out at 480x800 creates the view holder for position 0 so it can be long-pressed.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // A long-press opens a SingleDeleteDialog; its delete button sends app/forum/del.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        SingleDeleteDialog dialog = (SingleDeleteDialog) ShadowDialog.getLatestDialog();
        dialog.deleteButton.performClick();
        waitFor(() -> server.requests().toString().contains("app/forum/del"));
        // onRefresh reloads the list; the server no longer returns the deleted post, so forumList
        // empties.
        topics.onRefresh();
        waitFor(() -> topics.forumList.isEmpty());
    }

    @Test
    public void aTapOnOneOfMyPostsOpensIt() throws Exception {
        PrefsUtils.putPreference(app, "userId", "1002");
        MyTopicNewActivity topics = Robolectric.buildActivity(MyTopicNewActivity.class).setup().get();
        waitFor(() -> topics.forumAdapter != null);
        topics.recyclerView.measure(0, 0);
        topics.recyclerView.layout(0, 0, 480, 800);
        // A plain tap opens ForumDetailsActivity and passes the post's id in the topicId extra.
        topics.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(ForumDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(topics.forumList.get(0).getId(), open.getStringExtra("topicId"));
    }
}
