package com.lorvono.ydapp.main;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtils;
import dialogs.CommentDialog;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReplyMeCommentTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefsUtils.putPreference(app, "isFirst", false);
        PrefsUtils.putPreference(app, "userId", "1001");
        app.initAppServices();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsAnArticlesCommentsAndAReplyIsSentUnderTheComment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyMeCommentActivity.class)
                .putExtra("type", "article").putExtra("otherId", "1");
        ReplyMeCommentActivity activity = Robolectric.buildActivity(ReplyMeCommentActivity.class, intent).setup().get();
        waitFor(() -> activity.adapter != null);
        assertEquals(1, activity.commentList.size());
        assertEquals("讲得很清楚", activity.commentList.get(0).getContent());

        RecyclerView list = activity.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.popupWindow.replyText.performClick();
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        dialog.publishButton.performClick();
        assertEquals("请输入要回复的内容", ShadowToast.getTextOfLatestToast());

        dialog.editText.setText("同感");
        dialog.publishButton.performClick();
        waitFor(() -> activity.commentList.get(0).getChildList() != null);
        assertEquals("同感", activity.commentList.get(0).getChildList().get(0).getContent());
        assertTrue(activity.dataChanged);
    }
}
