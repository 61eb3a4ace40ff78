/*
 * Base class for profile screen tests. Before each test it starts ApiStandInServer, marks the app
 * as past its first run, starts the app's services and empties FileProvider's root cache; after
 * each test it stops the server. Subclasses sign in with signIn, which only writes preferences, or
 * with signInOnTheLoginScreen, which goes through LoginActivity. They poll for asynchronous
 * answers with waitFor, which runs main-looper work between checks so that callbacks posted there
 * are delivered.
 */
package com.lorvono.ydapp.my;

import android.os.Looper;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.util.PrefsUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests on a later run of the app: the stand-in server, the app's services started, the seeded user 1001 signed in
 * (signIn), and waiting for answers.
 */
public abstract class ProfileScreenTest {

    protected ApiStandInServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiStandInServer.startForApp();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefsUtils.putPreference(app, "isFirst", false);
        app.initAppServices(); // a later run: Fresco and the other services are up
        forgetFileProviderRoots();
    }

    /**
     * FileProvider keeps the roots it read, per authority, in a static cache that outlives each test's
     * Application (and its files folders): a test that hands a file to it starts from an empty cache.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is private and static, so it is reached by reflection. If the field is not there,
        // getDeclaredField throws and every test's setup fails.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What a login stores for the seeded user. */
    protected static void signIn() {
        // Writes only the two preferences and sends no request, so screens treat user 1001 as
        // signed in at once.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "nickName", "学员0001");
    }

    /** Signs in on the login screen (the sign-in the stand-in takes for the exam module's user). */
    public static void signInOnTheLoginScreen(String mobile, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.inputNumber.setText(mobile);
        login.passWordEdit.setText(password);
        login.agreementCb.setChecked(true);
        // The login screen finishes once the sign-in answer is handled, and the wait below returns
        // on that.
        login.loginButton.performClick();
        waitFor(login::isFinishing);
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, so for about five seconds at most. Each round idles
        // the main looper so callbacks posted there run. If the condition never holds, waitFor
        // returns without failing and the caller's own assert reports it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs work posted by the final callback, even when the condition already
        // held at the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
