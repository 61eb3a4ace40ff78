package com.lorvono.ydapp.my;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SystemActivityTest extends ProfileScreenTest {

    @Test
    public void theMobileNetworkSwitchStoresItsPref() {
        SystemActivity activity = Robolectric.buildActivity(SystemActivity.class).setup().get();
        activity.networkCb.performClick();
        assertEquals(true, PrefsUtils.getPreference(activity, "netWork", false));
        activity.networkCb.performClick();
        assertEquals(false, PrefsUtils.getPreference(activity, "netWork", true));
    }

    @Test
    public void signingOutClearsTheUserAndClosesSettings() {
        signIn();
        SystemActivity activity = Robolectric.buildActivity(SystemActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.exitLogin.getVisibility());
        activity.exitLogin.performClick();
        activity.dialog.submitText.performClick();
        assertEquals("", PrefsUtils.getPreference(RuntimeEnvironment.getApplication(), "userId", ""));
        assertTrue(activity.isFinishing());
    }
}
