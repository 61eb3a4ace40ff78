/*
 * Drives the reply-to-comment screen under Robolectric as a signed-in user, opened on the comments
 * of article 1 and fed by the server inherited from ProfileScreenTest. One test taps a comment,
 * picks reply in its popup and checks that the comment dialog refuses an empty reply with a toast
 * and files a written one as the comment's first child. The other stops the server and checks that
 * a refresh whose load fails stops its spinner.
 */
package com.lorvono.ydapp.main;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.school.ForumTabTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dialogs.CommentDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReplyMeCommentTest extends ProfileScreenTest {

    @Before
    public void signedIn() {
        // signIn comes from the base class and runs before each test, so the screen always opens
        // signed in.
        signIn();
    }

    @Test
    public void listsAnArticlesCommentsAndAReplyIsSentUnderTheComment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyMeCommentActivity.class)
                .putExtra("type", "article").putExtra("otherId", "1");
        ReplyMeCommentActivity activity = Robolectric.buildActivity(ReplyMeCommentActivity.class, intent).setup().get();
        // Only the adapter is awaited; the assertions below rely on the list being filled by the
        // time the adapter is set.
        ForumTabTest.waitFor(() -> activity.adapter != null);
        assertEquals(1, activity.commentList.size());
        assertEquals("讲得很清楚", activity.commentList.get(0).getContent());

        RecyclerView list = activity.recyclerView;
        // The list has no real window, so it is measured and laid out by hand; without this,
        // findViewHolderForAdapterPosition returns null for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.popupWindow.replyText.performClick();
        // The reply action's dialog is read as the latest dialog Robolectric saw, so no other
        // dialog may open between the tap and this line.
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        dialog.publishButton.performClick();
        assertEquals("请输入要回复的内容", ShadowToast.getTextOfLatestToast());

        dialog.editText.setText("同感");
        dialog.publishButton.performClick();
        // The reply goes to the server first, so the test waits until the comment's child list
        // appears.
        ForumTabTest.waitFor(() -> activity.commentList.get(0).getChildList() != null);
        assertEquals("同感", activity.commentList.get(0).getChildList().get(0).getContent());
        assertTrue(activity.dataChanged);
    }

    /** A pull-to-refresh whose load fails (the server cannot be reached) stops spinning. */
    @Test
    public void aFailedRefreshStopsSpinning() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyMeCommentActivity.class)
                .putExtra("type", "article").putExtra("otherId", "1");
        ReplyMeCommentActivity activity = Robolectric.buildActivity(ReplyMeCommentActivity.class, intent).setup().get();
        ForumTabTest.waitFor(() -> activity.adapter != null);

        // With the server stopped, the refresh's request fails, which is the case under test.
        server.stop();
        activity.refreshLayout.setRefreshing(true); // as a pull does before it calls onRefresh
        activity.onRefresh();
        // There is no assertion after this: the test passes only if the spinner stops before
        // waitFor gives up.
        ForumTabTest.waitFor(() -> !activity.refreshLayout.isRefreshing());
    }
}
