/*
 * Tests ForumDetailsActivity against an ApiStandInServer that is started before each test and
 * stopped after it, with the user signed in as 1001. Each test opens a post by its topicId and
 * waits until both the post and its comment adapter have loaded. It then checks the post's text
 * and comments, sending a comment, praises, follows and favourites that are still there when the
 * post is opened again, the permission callbacks, and the link from the post's tag to
 * CircleClassifyActivity. Which calls reached the server is read from server.requests().
 */
package com.lorvono.ydapp.school;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.CommentDialog;
import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumDetailsTest {

    /**
     * Started before each test and stopped in tearDown, which JUnit runs even when the test fails.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        // Requests go out as user 1001; the follow, praise and comment checks below depend on the
        // server's data for that user.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Post "71" is the one whose text, author, single comment and tag the tests assert.
     */
    private ForumDetailsActivity openPost71() throws InterruptedException {
        return openPost("71");
    }

    private ForumDetailsActivity openPost(String topicId) throws InterruptedException {
        // as ChildCircleFragment opens a tapped post
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailsActivity.class).putExtra("topicId", topicId);
        ForumDetailsActivity activity = Robolectric.buildActivity(ForumDetailsActivity.class, intent).setup().get();
        // Both fields are waited for because the tests touch the post and the comment list right
        // away; waitFor fails the test if they never load.
        waitFor(() -> activity.forum != null && activity.commentAdapter != null);
        return activity;
    }

    @Test
    public void showsThePostAndItsCommentsAndASentCommentIsListed() throws Exception {
        ForumDetailsActivity activity = openPost71();
        assertEquals("内科学怎么复习？", activity.contentText.getText().toString());
        assertEquals("研友小李", activity.name.getText().toString());
        assertEquals(1, activity.comments.size());
        assertEquals("先看教材再刷题", activity.comments.get(0).getContent());

        // Tapping the comment bar shows a CommentDialog, which ShadowDialog returns as the latest
        // dialog.
        activity.findViewById(R.id.comment_text).performClick();
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        dialog.sendButton.performClick(); // nothing typed: not sent
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The request log shows that no add call was sent for the empty comment.
        assertFalse(server.requests().toString().contains("app/new/comment/add"));
        dialog.editText.setText("我也在复习内科");
        dialog.sendButton.performClick();
        waitFor(() -> activity.comments.size() == 2);
        // The new comment is put at the top of the local list and the count text goes from 1 to 2.
        assertEquals("我也在复习内科", activity.comments.get(0).getContent());
        assertEquals("评论数  2", activity.commentNumberText.getText().toString());

        // the server kept it: a reload lists it under the post
        activity.onRefresh();
        // After the reload, the server lists the sent comment second, not first, so the wait
        // checks it at index 1.
        waitFor(() -> activity.comments.size() == 2 && "我也在复习内科".equals(activity.comments.get(1).getContent()));
        // The stored comment carries the sender's user id, showing the server kept who sent it.
        assertEquals("1001", activity.comments.get(1).getUserId());
    }

    @Test
    public void theViewersPraisesAndFollowsShowWhenAPostIsOpenedAgain() throws Exception {
        ForumDetailsActivity post = openPost71();
        assertTrue(post.forum.isIsFollow()); // user 1001 follows its author
        assertEquals("点赞数  2", post.praiseNumberText.getText().toString());
        // onCommentChildClick acts on the id of the view it is given, so a new View carrying
        // R.id.praise_layout is enough to praise comment 0.
        View praise = new View(post);
        praise.setId(R.id.praise_layout);
        post.onCommentChildClick(post.commentAdapter, praise, post.comments.get(0), 0, -1);
        waitFor(() -> post.comments.get(0).isIsPraise());
        // Opening the post again reads it back from the server, so the praise and its count of 1
        // come from what the server kept.
        ForumDetailsActivity again = openPost71();
        assertTrue(again.comments.get(0).isIsPraise());
        assertEquals(1, again.comments.get(0).getPraiseNum());

        ForumDetailsActivity other = openPost("72");
        assertFalse(other.forum.isIsFollow());
        // Post "72"'s author is not followed yet; tapping the attention image sends the follow.
        other.findViewById(R.id.attentionImage).performClick();
        waitFor(() -> server.requests().toString().contains("app/add/follow"));
        // A new screen for post "72" reports the author as followed.
        assertTrue(openPost("72").forum.isIsFollow());
    }

    @Test
    public void thePraiseTapPraisesThePostAndTheCollectTapTogglesItsFavourite() throws Exception {
        ForumDetailsActivity activity = openPost71();
        // The count is read before the tap so the check is relative to whatever the server started
        // with.
        int praises = activity.forum.getPraiseNum();
        activity.praiseLayout.performClick();
        waitFor(() -> activity.forum.isIsPraise());
        assertEquals("点赞数  " + (praises + 1), activity.praiseNumberText.getText().toString());
        assertTrue(server.requests().toString().contains("app/praise/add"));

        assertFalse(activity.forum.isIsFavorite());
        // The first tap adds the favourite and the second removes it; both endpoints must show up
        // in the request log.
        activity.collectLayout.performClick();
        waitFor(() -> activity.forum.isIsFavorite());
        assertTrue(server.requests().toString().contains("app/favorite/add"));
        activity.collectLayout.performClick(); // the kept favourite of this post is dropped
        waitFor(() -> !activity.forum.isIsFavorite());
        assertTrue(server.requests().toString().contains("app/favorite/del"));
    }

    @Test
    public void grantingThePhotoPermissionsKeepsThePostOpen() throws Exception {
        ForumDetailsActivity activity = openPost71();
        // Both photo request codes are answered with every permission granted; the test checks
        // only that the screen stays open.
        activity.onRequestPermissionsResult(ForumDetailsActivity.REQUEST_CODE_PICK_PHOTO_PERMISSION,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(ForumDetailsActivity.REQUEST_CODE_PREVIEW_PHOTO,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePostsTagListsThatTagsPosts() throws Exception {
        ForumDetailsActivity details = openPost71();
        assertEquals("备考交流", details.volunteerText.getText().toString());
        details.volunteerLayout.performClick();
        // The tag tap starts CircleClassifyActivity from the details activity, so it is read from
        // that activity's shadow.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(CircleClassifyActivity.class.getName(), next.getComponent().getClassName());

        CircleClassifyActivity classify = Robolectric.buildActivity(CircleClassifyActivity.class, next).setup().get();
        // The classify screen loads on its own, so the test waits for its adapter before reading
        // the list.
        waitFor(() -> classify.forumAdapter != null);
        assertEquals("备考交流", classify.title.getText().toString());
        // the other tag's post is left out
        assertEquals(1, classify.forumList.size());
        assertEquals("71", classify.forumList.get(0).getId());
    }
}
