package com.lorvono.ydapp.my;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
