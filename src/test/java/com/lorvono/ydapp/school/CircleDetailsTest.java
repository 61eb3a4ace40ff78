/*
 * Opens the details of forum post 71 while signed in, then posts a comment and a reply through the
 * comment dialog and checks both, first in the shown list and again after a refresh from the
 * server. publish fills and sends whichever dialog was shown last, so each call must follow the
 * click that opens the dialog.
 */
package com.lorvono.ydapp.school;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.ydapp.entitys.CommentEntity;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.R;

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

@RunWith(RobolectricTestRunner.class)
public class CircleDetailsTest extends ProfileScreenTest {

    /**
     * Every test here needs a signed-in user, so sign-in runs before each one.
     */
    @Before
    public void signedIn() {
        signIn();
    }

    private static CommentDialog publish(String text) {
        // Casts the latest dialog, so this throws ClassCastException if the last dialog shown was
        // not a CommentDialog.
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText(text);
        dialog.publishButton.performClick();
        return dialog;
    }

    @Test
    public void showsThePostWithItsCommentsAndSentCommentsAndRepliesAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailsActivity.class).putExtra("topicId", "71");
        CircleDetailsActivity activity = Robolectric.buildActivity(CircleDetailsActivity.class, intent).setup().get();
        // Waits for the post and its one seeded comment to load before any view is read.
        ForumTabTest.waitFor(() -> activity.community != null && activity.commentItems.size() == 1);
        assertEquals("内科学怎么复习？", activity.contentView.getText().toString());
        assertEquals("先看教材再刷题", activity.commentItems.get(0).getContent());

        // an empty comment is refused before anything is sent
        activity.commentText.performClick();
        // Empty text: the toast below is the only effect checked.
        publish("");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        activity.commentText.performClick();
        publish("同意，先看教材");
        // The new comment is listed first, ahead of the seeded one.
        ForumTabTest.waitFor(() -> activity.commentItems.size() == 2);
        assertEquals("同意，先看教材", activity.commentItems.get(0).getContent());

        // a reply to the seed comment, from its menu
        RecyclerView list = activity.recyclerView;
        // A manual measure and layout gives the list its children, so
        // findViewHolderForAdapterPosition can return a holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Adapter position 2 is taken here as the seeded comment's row, which is index 1 in
        // commentItems.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.replyPopup.replyText.performClick();
        publish("谢谢");
        ForumTabTest.waitFor(() -> activity.commentItems.get(1).getChildList() != null);
        assertEquals("谢谢", activity.commentItems.get(1).getChildList().get(0).getContent());

        // the server kept both under the post, the reply under its comment
        CommentEntity shown = activity.commentItems.get(1);
        activity.onRefresh();
        // The wait compares references, so it ends when index 1 holds a new object after the
        // reload, not when the content changes.
        ForumTabTest.waitFor(() -> activity.commentItems.get(1) != shown);
        assertEquals(2, activity.commentItems.size());
        // After the refresh the seeded comment comes first and carries the reply, unlike the
        // locally prepended order seen before.
        assertEquals("先看教材再刷题", activity.commentItems.get(0).getContent());
        assertEquals("谢谢", activity.commentItems.get(0).getChildList().get(0).getContent());
    }
}
