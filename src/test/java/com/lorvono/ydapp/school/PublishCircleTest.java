package com.lorvono.ydapp.school;

import android.app.Activity;
import android.content.Intent;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.my.MyTopicNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishCircleTest {

    private static final String TITLE = "内科学复习计划分享一下";
    private static final String CONTENT = "第一轮看教材，第二轮刷真题，第三轮整理错题和笔记。";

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
    public void anEmptyPostIsRefusedAPreviewShowsItAndASentPostIsListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishCircleActivity.class)
                .putExtra("classifyId", "61").putExtra("classifyName", "备考交流");
        PublishCircleActivity publish = Robolectric.buildActivity(PublishCircleActivity.class, intent).setup().get();

        publish.issueText.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().toString().contains("app/forum/modify"));

        publish.titleEdit.setText(TITLE);
        publish.contentEdit.setText(CONTENT);
        publish.previewText.performClick();
        Intent preview = shadowOf(publish).getNextStartedActivity();
        assertEquals(CirclePreviewActivity.class.getName(), preview.getComponent().getClassName());
        CirclePreviewActivity shown = Robolectric.buildActivity(CirclePreviewActivity.class, preview).setup().get();
        assertEquals(TITLE, shown.circleTitleView.getText().toString());
        assertEquals(CONTENT, shown.contentView.getText().toString());

        publish.issueText.performClick();
        waitFor(publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        // the user's posts now hold it
        MyTopicNewActivity mine = Robolectric.buildActivity(MyTopicNewActivity.class).setup().get();
        waitFor(() -> mine.forumAdapter != null);
        assertEquals(TITLE, mine.forumList.get(0).getTitle());
        assertNull(shadowOf(mine).getNextStartedActivity());
    }
}
