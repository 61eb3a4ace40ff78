package com.lorvono.ydapp.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.school.InformationDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.CommentDialog;
import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        // User 1001 is the author the reloaded comment is checked against below.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsASectionsCommentsAndASentCommentIsListed() throws Exception {
        // as the course outline opens a section's comments
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("type", "section").putExtra("otherId", "511");
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        // The adapter is set once the first load is in, so the list's contents are read only after
        // that.
        waitFor(() -> activity.adapter != null);
        assertEquals("评论列表", activity.title.getText().toString());
        assertEquals(1, activity.commentList.size());
        assertEquals("绪论讲得很透", activity.commentList.get(0).getContent());

        send(activity, "第一章要反复听");
        // Right after sending, the new comment is at index 0, ahead of the one already listed.
        assertEquals("第一章要反复听", activity.commentList.get(0).getContent());

        // the server kept it under the section: a reload lists it
        activity.onRefresh();
        // After the reload, the server's order puts the new comment at index 1, giving [绪论讲得很透,
        // 第一章要反复听], with the author 1001 stored in setUp.
        waitFor(() -> activity.commentList.size() == 2 && "第一章要反复听".equals(activity.commentList.get(1).getContent()));
        assertEquals("1001", activity.commentList.get(1).getUserId());
    }

    /** Sends a comment from the list's comment box, after the one comment listed. */
    private static void send(CommentListActivity list, String text) throws InterruptedException {
        // Tapping the comment box opens the dialog, which is taken as the latest dialog shown. The
        // wait at the end expects one listed comment plus the sent one, so with more comments
        // listed it would wait until waitFor gives up.
        list.findViewById(R.id.comment_text).performClick();
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText(text);
        dialog.sendButton.performClick();
        waitFor(() -> list.commentList.size() == 2);
    }

    /** The name and time that the list's row of the comment "content" shows. */
    private static String shown(CommentListActivity list, String content) {
        // Idles so the list's rows are laid out. Only rows currently attached are scanned, and
        // rows without a content view are skipped; null means no attached row holds that content.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            View row = list.recyclerView.getChildAt(i);
            if (row.findViewById(R.id.content) != null && content.equals(((TextView) row.findViewById(R.id.content)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.time_text)).getText();
            }
        }
        return null;
    }

    @Test
    public void anArticlesCommentCountOpensItsCommentList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailsActivity.class).putExtra("otherId", "1");
        InformationDetailsActivity details = Robolectric.buildActivity(InformationDetailsActivity.class, intent).setup().get();
        // Waits for the article to load before its comment count is tapped.
        waitFor(() -> details.article != null);
        details.commentNumberText.performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, next).setup().get();
        waitFor(() -> list.adapter != null);
        assertEquals("讲得很清楚", list.commentList.get(0).getContent());
        // The server's comment shows its author and its day.
        assertEquals("学员0001 2023-11-15", shown(list, "讲得很清楚")); // its author and day
        send(list, "收藏了");
        // The sent comment shows the signed-in user's name and today's date as LocalDate prints
        // it, year-month-day.
        assertEquals("学员0001 " + java.time.LocalDate.now(), shown(list, "收藏了"));

        // Back sets the list's result, and receiveResult hands it to the detail screen as if it
        // had returned. The count goes from the one listed comment to 2.
        list.onBackPressed(); // the detail shows the count the list hands back
        shadowOf(details).receiveResult(next, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("评论数  2", details.commentNumberText.getText().toString());
    }
}
