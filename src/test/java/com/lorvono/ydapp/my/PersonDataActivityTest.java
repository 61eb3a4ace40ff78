/*
 * Exercises PersonDataActivity for a signed-in user. open() builds the activity and waits until
 * the gender text is filled, which the tests take as the profile having loaded from the server.
 * The tests change the gender through its dialog, pick schools and majors through the spinner
 * pickers, and upload an avatar through the presenter. Each test checks the update request or
 * stored preference, and that a fresh open shows what was saved. pick drives a picker dialog's
 * spinners in order and returns what each shows before confirming.
 */
package com.lorvono.ydapp.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonDataActivityTest extends ProfileScreenTest {

    private PersonDataActivity open() throws InterruptedException {
        PersonDataActivity activity = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        // userSex is filled from the profile reply, so non-empty text marks the screen as loaded
        // before any field is asserted.
        waitFor(() -> activity.userSex.getText().length() > 0);
        return activity;
    }

    @Test
    public void showsTheServersProfileAndKeepsAChangedGender() throws Exception {
        signIn();
        PersonDataActivity activity = open();
        assertEquals("学员0001", activity.userName.getText().toString());
        assertEquals("女", activity.userSex.getText().toString());
        assertEquals("临床医学", activity.regularSubject.getText().toString());

        activity.sexLayout.performClick();
        activity.sexDialog.boyLayout.performClick();
        waitFor(() -> "男".equals(activity.userSex.getText().toString()));
        assertEquals("男", activity.userSex.getText().toString());
        // The chosen gender is also stored under the "gender" preference, next to the server
        // update checked below.
        assertEquals("男", PrefsUtils.getPreference(activity, "gender", ""));
        assertTrue(server.requests().toString().contains("app/user/new/update/all"));
        // A new activity loads the profile again, so 男 here comes from what was saved rather than
        // from the first screen.
        assertEquals("男", open().userSex.getText().toString());
    }

    @Test
    public void theSchoolAndMajorPickersListTheShippedDataAndKeepAPick() throws Exception {
        signIn();
        PersonDataActivity activity = open();
        assertEquals("上海 上海交通大学", pick(activity.regularSchoolLayout, 1, 1)); // another province: its schools follow
        waitFor(() -> "上海交通大学".equals(activity.regularSchool.getText().toString()));
        assertEquals("上海交通大学", activity.regularSchool.getText().toString());
        assertTrue(server.requests().toString().contains("app/user/new/update/all"));
        // With no positions the picker is confirmed with its current choices, which pick returns
        // as they are shown.
        assertEquals("临床医学", pick(activity.regularSubjectLayout));
        assertEquals("北京 北京大学", pick(activity.targetSchoolLayout));
        assertEquals("内科学", pick(activity.targetSubjectLayout));
        waitFor(() -> "内科学".equals(activity.targetSubject.getText().toString()) && "北京大学".equals(activity.targetSchool.getText().toString()));

        PersonDataActivity again = open(); // the server's profile names what was picked
        assertEquals("上海交通大学", again.regularSchool.getText().toString());
        assertEquals("北京大学", again.targetSchool.getText().toString());
        assertEquals("内科学", again.targetSubject.getText().toString());
    }

    /** Taps the row, chooses the positions given in the picker's wheels, one by one, and confirms; answers the wheels' choices. */
    private static String pick(View row, int... positions) {
        row.performClick();
        // Idling lets the dialog appear before it is fetched as the latest alert dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is expected to contain only Spinners, one per wheel; any other child
        // would fail the cast below.
        ViewGroup wheels = (ViewGroup) shadowOf(picker).getView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < wheels.getChildCount(); i++) {
            Spinner wheel = (Spinner) wheels.getChildAt(i);
            // Wheels beyond the given positions keep their selection and are only read. For
            // example, pick(row, 1, 1) sets the first two wheels to index 1.
            if (i < positions.length) {
                wheel.setSelection(positions[i]);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the choice is drawn, the next wheel follows
            }
            shown.add(wheel.getSelectedItem().toString());
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The choices are joined with single spaces, so a province and school picker returns, for
        // example, "上海 上海交通大学".
        return String.join(" ", shown);
    }

    @Test
    public void aPickedAvatarIsUploadedKeptAndShownOnTheProfile() throws Exception {
        signIn();
        PersonDataActivity activity = open();
        File picture = new File(activity.getCacheDir(), "cut.jpg");
        // Three known bytes make a small file whose content can be compared after it is fetched
        // back from the server.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        activity.presenter.getOssInfo(picture.getPath()); // what the picker hands on
        // The avatar preference ends in .jpg only once the upload has stored its key, so the wait
        // marks the upload as finished.
        waitFor(() -> ((String) PrefsUtils.getPreference(activity, "avatar", "")).endsWith(".jpg"));
        String avatar = (String) PrefsUtils.getPreference(activity, "avatar", "");
        assertTrue(avatar, avatar.contains("/user_img/"));
        try (InputStream in = new URL(server.url() + avatar).openStream()) { // the object, served under its key
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
        // The stored avatar is cleared before reopening, so the value read afterwards can only
        // have come from the profile reloaded from the server.
        PrefsUtils.putPreference(activity, "avatar", "");
        open();
        assertEquals(avatar, PrefsUtils.getPreference(activity, "avatar", ""));
    }
}
