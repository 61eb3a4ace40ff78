package com.lorvono.ydapp.school;

import android.app.Activity;
import android.content.Intent;

import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.my.MyTopicNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishCircleTest extends ProfileScreenTest {

    private static final String TITLE = "内科学复习计划分享一下";
    private static final String CONTENT = "第一轮看教材，第二轮刷真题，第三轮整理错题和笔记。";

    @Before
    public void signedIn() {
        signIn();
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
        ForumTabTest.waitFor(publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        // the user's posts now hold it
        MyTopicNewActivity mine = Robolectric.buildActivity(MyTopicNewActivity.class).setup().get();
        ForumTabTest.waitFor(() -> mine.forumAdapter != null);
        assertEquals(TITLE, mine.forumList.get(0).getTitle());
        assertNull(shadowOf(mine).getNextStartedActivity());
    }
}
