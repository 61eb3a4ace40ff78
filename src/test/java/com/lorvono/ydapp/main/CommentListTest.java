package com.lorvono.ydapp.main;

import android.content.Intent;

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

import app.dialog2.CommentDialog;
import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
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
        waitFor(() -> activity.adapter != null);
        assertEquals("评论列表", activity.title.getText().toString());
        assertEquals(1, activity.commentList.size());
        assertEquals("绪论讲得很透", activity.commentList.get(0).getContent());

        activity.findViewById(R.id.comment_text).performClick();
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText("第一章要反复听");
        dialog.sendButton.performClick();
        waitFor(() -> activity.commentList.size() == 2);
        assertEquals("第一章要反复听", activity.commentList.get(0).getContent());

        // the server kept it under the section: a reload lists it
        activity.onRefresh();
        waitFor(() -> activity.commentList.size() == 2 && "第一章要反复听".equals(activity.commentList.get(1).getContent()));
        assertEquals("1001", activity.commentList.get(1).getUserId());
    }
}
