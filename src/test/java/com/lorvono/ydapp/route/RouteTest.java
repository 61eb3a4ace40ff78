package com.lorvono.ydapp.route;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import com.lorvono.module_exam.R;
import com.lorvono.module_exam.fragment.QuestionBankFragment;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import api.ExamDatabase;
import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens opened by route (ARouter, app.route.RouteNavigator): each opens from the screen that calls it, with
 * the extras the caller put.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    private ApiStandInServer server;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefsUtils.putPreference(app, "isFirst", false);
        app.initAppServices();
        startRouter(app);
    }

    /**
     * Each test is a new start of the app, but Robolectric's sandbox keeps ARouter's static state from the test
     * before: started again on this test's Application, as in a new process.
     */
    static void startRouter(Application app) {
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
    }

    @After
    public void tearDown() {
        server.stop();
        ExamDatabase.reset();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void lockedActionSignedOutOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuestionBankFragment bank = (QuestionBankFragment) main.getSupportFragmentManager().findFragmentByTag(main.tabhost.getCurrentTabTag());
        bank.getView().findViewById(R.id.searchLayout).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lockedActionSignedOutOpensLoginAgain() {
        lockedActionSignedOutOpensLogin();
    }
}
