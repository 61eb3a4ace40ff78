package com.lorvono.ydapp.start;

import android.app.Application;
import android.content.Intent;

import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsUtils;
import dialogs.AgreementDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunStartsNoServicesUntilTheAgreementsAreAccepted() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        MyApplication myApp = (MyApplication) app;
        assertTrue((Boolean) PrefsUtils.getPreference(app, "isFirst", true));
        assertNull(myApp.messageReceiver);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        dialog.yesButton.performClick();

        assertFalse((Boolean) PrefsUtils.getPreference(app, "isFirst", true));
        assertNotNull(myApp.messageReceiver);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectMajorActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusingTheAgreementsClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AgreementDialog) ShadowDialog.getLatestDialog()).noButton.performClick();
        assertTrue(splash.isFinishing());
        assertNull(((MyApplication) RuntimeEnvironment.getApplication()).messageReceiver);
    }

    @Test
    public void laterRunsOpenTheMainScreen() {
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "isFirst", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
