/*
 * Checks the settings screen and the screens it opens. The mobile-network checkbox toggles the
 * netWork preference. Signing out through the confirm dialog empties userId and finishes
 * SystemActivity. The privacy row opens PrivacyActivity, whose back button finishes it.
 * Unsubscribing from AccountSafetyActivity works only after the notice is ticked. Each step to a
 * new screen takes the intent the previous activity started and builds the next activity from it.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;
import android.view.View;

import com.lorvono.module_base.activity.PrivacyActivity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemActivityTest extends ProfileScreenTest {

    @Test
    public void theMobileNetworkSwitchStoresItsPref() {
        SystemActivity activity = Robolectric.buildActivity(SystemActivity.class).setup().get();
        activity.networkCb.performClick();
        // The default passed to each read is the opposite of the expected value, so a missing key
        // would fail the assertion rather than pass it.
        assertEquals(true, PrefsUtils.getPreference(activity, "netWork", false));
        activity.networkCb.performClick();
        assertEquals(false, PrefsUtils.getPreference(activity, "netWork", true));
    }

    @Test
    public void signingOutClearsTheUserAndClosesSettings() {
        signIn();
        SystemActivity activity = Robolectric.buildActivity(SystemActivity.class).setup().get();
        // The sign-out button is checked as visible because signIn ran before the activity was
        // built.
        assertEquals(View.VISIBLE, activity.exitLogin.getVisibility());
        activity.exitLogin.performClick();
        activity.dialog.submitText.performClick();
        // The user id is read from the application's preferences, the same store signIn and the
        // activity use.
        assertEquals("", PrefsUtils.getPreference(RuntimeEnvironment.getApplication(), "userId", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePrivacyPolicyShowsItsTitleAndItsBackButtonClosesIt() {
        SystemActivity settings = Robolectric.buildActivity(SystemActivity.class).setup().get();
        settings.findViewById(R.id.user_privacy_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        assertEquals("隐私政策", privacy.title.getText().toString());
        privacy.leftLayout.performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void theAccountIsUnsubscribedOnlyAfterTheNoticeIsAgreedTo() throws Exception {
        signIn();
        SystemActivity settings = Robolectric.buildActivity(SystemActivity.class).setup().get();
        settings.accountLayout.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        AccountSafetyActivity safety = Robolectric.buildActivity(AccountSafetyActivity.class, next).setup().get();
        safety.findViewById(R.id.unsubscribeLayout).performClick();
        next = shadowOf(safety).getNextStartedActivity();
        UnsubscribeAccountActivity activity = Robolectric.buildActivity(UnsubscribeAccountActivity.class, next).setup().get();

        // This first confirm comes before the notice is agreed to, and it must open no dialog.
        activity.findViewById(R.id.confirmButton).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // Tapping linearLayout agrees to the notice, so the next confirm opens the dialog whose
        // attributeOne goes ahead.
        activity.findViewById(R.id.linearLayout).performClick();
        activity.findViewById(R.id.confirmButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.attributeOne).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PrefsUtils.getPreference(activity, "userId", ""));
        // The server must have received the removal request, which shows more than a local
        // sign-out happened.
        assertTrue(server.requests().toString().contains("app/remove/user"));
    }
}
