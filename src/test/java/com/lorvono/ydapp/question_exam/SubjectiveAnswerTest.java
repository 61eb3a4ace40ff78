/*
 * Tests CompileSubjectivityActivity, the editor for a subjective answer that can carry photos.
 * Photos come in through an activity started for result, which each test answers by hand with
 * receiveResult and an "EXTRA_SELECTED_PHOTOS" list of paths. Saving then asks the server for
 * upload credentials, sends the photos, and returns the question with its written text as the
 * activity result. Storage and camera permissions are granted in setUp, before any tap on the
 * photo button.
 */
package com.lorvono.ydapp.question_exam;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.QuestionEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubjectiveAnswerTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Android's type table knows photos; Robolectric's starts empty.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the intent's component to cls, so callers pass a bare Intent that carries only extras.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * The written answer and a chosen photo: saving fetches the upload credentials, sends the photo
     * through the OSS client and hands the question back with the text. Saving with nothing written
     * is refused.
     */
    @Test
    public void savesTheAnswerWithItsPhoto() throws Exception {
        QuestionEntity question = new QuestionEntity();
        question.setId(31L);
        question.setType(3);
        question.setContent("简述肝硬化的并发症");
        CompileSubjectivityActivity page = start(CompileSubjectivityActivity.class, new Intent().putExtra("entity", question));
        ShadowActivity shadow = shadowOf(page);

        // Saving with no text is refused with a toast, and the page stays open.
        page.findViewById(R.id.right_layout).performClick();
        assertEquals("请编辑内容", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // A real four-byte file gives the upload something to read, and its .jpg suffix matches
        // the jpg mapping added in setUp.
        File photo = File.createTempFile("answer", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        page.findViewById(R.id.image_layout).performClick();
        // The photo button starts the picker for result, and that intent is answered with the
        // file's path.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", chosen));
        assertEquals(1, page.imageAdapter.getData().size());

        ((EditText) page.findViewById(R.id.editText)).setText("腹水、上消化道出血");
        page.findViewById(R.id.right_layout).performClick();
        // The page finishes only after the credentials request and the upload, so the test waits
        // instead of asserting at once.
        waitFor(page::isFinishing);

        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("/app/voucher")));
        // The question comes back under "entity", with userAnswer holding the typed text.
        QuestionEntity answered = shadow.getResultIntent().getParcelableExtra("entity");
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("腹水、上消化道出血", answered.getUserAnswer());
    }

    /** Photos unticked in the preview and confirmed leave the answer. */
    @Test
    public void previewConfirmKeepsOnlyTheTickedPhotos() {
        QuestionEntity question = new QuestionEntity();
        question.setId(31L);
        question.setType(3);
        CompileSubjectivityActivity page = start(CompileSubjectivityActivity.class, new Intent().putExtra("entity", question));
        ShadowActivity shadow = shadowOf(page);
        page.findViewById(R.id.image_layout).performClick();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add("/sdcard/DCIM/a.jpg");
        chosen.add("/sdcard/DCIM/b.jpg");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", chosen));

        // Tapping photo 0 opens the preview for result. Answering it with b.jpg alone stands for
        // unticking a.jpg and confirming.
        page.onItemClick(page.imageAdapter, null, 0);
        ArrayList<String> kept = new ArrayList<>();
        kept.add("/sdcard/DCIM/b.jpg");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", kept));
        // imagePaths and the adapter's data are both replaced by the returned list, so each equals
        // it exactly.
        assertEquals(kept, page.imagePaths);
        assertEquals(kept, page.imageAdapter.getData());
    }
}
