/*
 * Tests what the splash screen and the Application do on first and later runs: isFirst in
 * preferences decides whether the agreement dialog is shown, and the Application's messageReceiver
 * stays null until its services start. Accepting the agreement clears isFirst, starts the services
 * and opens major selection; refusing finishes the splash; a later run goes straight to the main
 * screen, whose first tab is the question bank.
 */
package com.lorvono.ydapp.start;

import android.app.Application;
import android.content.Intent;

import com.lorvono.module_exam.fragment.QuestionBankFragment;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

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
        // A fresh Robolectric run has no stored preference, so the default true reads as a first
        // run.
        assertTrue((Boolean) PrefsUtils.getPreference(app, "isFirst", true));
        // No receiver yet: the services wait for the agreement.
        assertNull(myApp.messageReceiver);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        // Accepting is what starts the services, seen below as the receiver turning non-null.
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
        // Refusing leaves the services unstarted.
        assertNull(((MyApplication) RuntimeEnvironment.getApplication()).messageReceiver);
    }

    @Test
    public void laterRunsOpenTheMainScreen() throws IOException {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // With isFirst false the splash skips the dialog; the services are started by hand because
        // this run's onCreate already ran as a first run.
        PrefsUtils.putPreference(app, "isFirst", false);
        app.initAppServices(); // what onCreate runs on a later run
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The main screen's tabs load data, so a server runs only around it and is stopped in
        // finally even when an assertion fails.
        ApiStandInServer server = ApiStandInServer.startForApp();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // The first tab, the question bank, is shown
            assertEquals(main.TAB_QUESTION, main.tabhost.getCurrentTab());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.tabhost.getCurrentTabTag()) instanceof QuestionBankFragment);
        } finally {
            server.stop();
        }
    }
}
