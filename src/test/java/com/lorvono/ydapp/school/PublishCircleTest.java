/*
 * Tests PublishCircleActivity with a signed-in user: a post without a title is refused, the
 * preview shows the typed title and content, and a sent post with one photo then appears in the
 * user's own posts, in forum search with its tag and today's date, and on its details page with
 * its tag and the picture. A second test checks that a photo removed in the preview is not
 * uploaded. The server and signIn come from ProfileScreenTest, and waiting is done with
 * ForumTabTest.waitFor.
 */
package com.lorvono.ydapp.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.my.MyTopicNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishCircleTest extends ProfileScreenTest {

    /**
     * The same title and content are checked on every later screen, and the search term used below
     * is a part of TITLE.
     */
    private static final String TITLE = "内科学复习计划分享一下";
    private static final String CONTENT = "第一轮看教材，第二轮刷真题，第三轮整理错题和笔记。";

    @Before
    public void signedIn() {
        signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where a chosen photo is looked for
    }

    @Test
    public void anEmptyPostIsRefusedAPreviewShowsItAndASentPostIsListed() throws Exception {
        // The community id and name given here are the tag expected later on the post's row and
        // details page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishCircleActivity.class)
                .putExtra("classifyId", "61").putExtra("classifyName", "备考交流");
        PublishCircleActivity publish = Robolectric.buildActivity(PublishCircleActivity.class, intent).setup().get();

        publish.issueText.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // The refused post must not reach the server: the request log has no modify call.
        assertFalse(server.requests().toString().contains("app/forum/modify"));

        publish.titleEdit.setText(TITLE);
        publish.contentEdit.setText(CONTENT);
        publish.previewText.performClick();
        // The preview is started from the publish screen, so it is read from that screen's shadow.
        Intent preview = shadowOf(publish).getNextStartedActivity();
        assertEquals(CirclePreviewActivity.class.getName(), preview.getComponent().getClassName());
        CirclePreviewActivity shown = Robolectric.buildActivity(CirclePreviewActivity.class, preview).setup().get();
        assertEquals(TITLE, shown.circleTitleView.getText().toString());
        assertEquals(CONTENT, shown.contentView.getText().toString());

        // A real file is written so the chosen path exists when the activity reads the selection
        // back.
        File photo = File.createTempFile("post", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(photo.getPath()));
        // The photo picker's reply is handed straight to onActivityResult with the selected paths
        // under "EXTRA_SELECTED_PHOTOS".
        publish.onActivityResult(PublishCircleActivity.REQUEST_PICK_PHOTO, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", chosen));
        publish.issueText.performClick();
        // Sending is asynchronous; the screen finishes with RESULT_OK once the post is stored.
        ForumTabTest.waitFor(publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        // the user's posts now hold it
        MyTopicNewActivity mine = Robolectric.buildActivity(MyTopicNewActivity.class).setup().get();
        ForumTabTest.waitFor(() -> mine.forumAdapter != null);
        assertEquals(TITLE, mine.forumList.get(0).getTitle());
        // Opening the user's post list starts no other screen.
        assertNull(shadowOf(mine).getNextStartedActivity());

        // its row in the circle shows its tag and day, its page the tag and the picture
        SearchCircleExperienceActivity search = Robolectric.buildActivity(SearchCircleExperienceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchCircleExperienceActivity.class).putExtra("type", "forum")).setup().get();
        search.editText.setText("复习计划");
        // The editor action is called directly with IME_ACTION_SEARCH, the same as pressing search
        // on the keyboard.
        search.onEditorAction(search.editText, EditorInfo.IME_ACTION_SEARCH, null);
        // Exactly one row must match the search term.
        ForumTabTest.waitFor(() -> search.circleAdapter != null && search.recyclerView.getChildCount() == 1);
        View row = search.recyclerView.getChildAt(0);
        assertEquals("备考交流", ((TextView) row.findViewById(R.id.volunteer_text)).getText().toString());
        // The row's time is today's date in ISO form, as LocalDate.toString gives it.
        assertEquals(LocalDate.now().toString(), ((TextView) row.findViewById(R.id.time)).getText().toString());
        ForumDetailsActivity details = Robolectric.buildActivity(ForumDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ForumDetailsActivity.class).putExtra("topicId", mine.forumList.get(0).getId())).setup().get();
        ForumTabTest.waitFor(() -> details.forum != null);
        assertEquals("备考交流", details.volunteerText.getText().toString());
        // The details page shows its photo grid, holding the one uploaded picture.
        assertEquals(View.VISIBLE, details.nplItemMomentPhotos.getVisibility());
        assertEquals(1, details.nplItemMomentPhotos.getData().size());
    }

    @Test
    public void aPhotoTakenOutInThePreviewIsNotUploaded() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishCircleActivity.class)
                .putExtra("classifyId", "61").putExtra("classifyName", "备考交流");
        PublishCircleActivity publish = Robolectric.buildActivity(PublishCircleActivity.class, intent).setup().get();
        publish.titleEdit.setText(TITLE);
        publish.contentEdit.setText(CONTENT);
        File photo = File.createTempFile("post", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(photo.getPath()));
        // The photo is chosen first, so the test shows that the preview's reply overrides that
        // choice.
        publish.onActivityResult(PublishCircleActivity.REQUEST_PICK_PHOTO, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", chosen));
        // the preview hands back the selection without it, confirmed
        publish.onActivityResult(PublishCircleActivity.REQUEST_PREVIEW_PHOTO, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", new ArrayList<>()));
        publish.issueText.performClick();
        ForumTabTest.waitFor(publish::isFinishing);
        // The request log must contain no request beginning with "PUT " after the post is sent.
        assertFalse(server.requests().stream().anyMatch(request -> request.startsWith("PUT ")));
    }
}
