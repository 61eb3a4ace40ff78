package com.lorvono.ydapp.my;

import android.content.Intent;

import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.MainActivity;
import com.lorvono.ydapp.my.fragments.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends ProfileScreenTest {

    private MyFragment openProfileTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabhost.setCurrentTab(main.TAB_ME);
        waitFor(() -> main.myFragment != null);
        shadowOf(main).clearNextStartedActivities();
        return main.myFragment;
    }

    @Test
    public void signedInTheHeaderShowsTheUsersDataAndTheEntriesOpenTheirScreens() throws Exception {
        signIn();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "schoolName", "北京大学医学部");
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "examMajor", "临床医学");
        MyFragment my = openProfileTab();
        assertEquals("学员0001", my.userName.getText().toString());
        assertEquals("北京大学医学部 临床医学", my.userContentText.getText().toString());

        my.personLayout.performClick();
        assertEquals(PersonDataActivity.class.getName(), next(my).getComponent().getClassName());
        my.myOrderLayout.performClick();
        assertEquals(MyNewOrderActivity.class.getName(), next(my).getComponent().getClassName());
        my.myMessageLayout.performClick();
        assertEquals(MyMessageActivity.class.getName(), next(my).getComponent().getClassName());
    }

    @Test
    public void signedOutTappingTheHeaderOpensLogin() throws Exception {
        MyFragment my = openProfileTab();
        assertEquals("点击登录", my.userName.getText().toString());
        my.userLayout.performClick();
        assertEquals(LoginActivity.class.getName(), next(my).getComponent().getClassName());
        my.myOrderLayout.performClick();
        assertEquals(LoginActivity.class.getName(), next(my).getComponent().getClassName());
    }

    private static Intent next(MyFragment my) {
        return shadowOf(my.mainActivity).getNextStartedActivity();
    }
}
