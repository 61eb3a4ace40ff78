package com.lorvono.ydapp.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonDataActivityTest extends ProfileScreenTest {

    private PersonDataActivity open() throws InterruptedException {
        PersonDataActivity activity = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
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
        assertEquals("男", PrefsUtils.getPreference(activity, "gender", ""));
        assertTrue(server.requests().toString().contains("app/user/new/update/all"));
        assertEquals("男", open().userSex.getText().toString());
    }

    @Test
    public void theSchoolAndMajorPickersListTheShippedDataAndKeepAPick() throws Exception {
        signIn();
        PersonDataActivity activity = open();
        assertEquals("北京 北京大学", pick(activity.regularSchoolLayout));
        waitFor(() -> "北京大学".equals(activity.regularSchool.getText().toString()));
        assertEquals("北京大学", activity.regularSchool.getText().toString());
        assertTrue(server.requests().toString().contains("app/user/new/update/all"));
        assertEquals("临床医学", pick(activity.regularSubjectLayout));
        assertEquals("北京 北京大学", pick(activity.targetSchoolLayout));
        assertEquals("内科学", pick(activity.targetSubjectLayout));
    }

    /** Taps the row and confirms the picker it opens; answers the picker's text. */
    private static String pick(View row) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        String shown = shadowOf(picker).getMessage().toString();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return shown;
    }
}
