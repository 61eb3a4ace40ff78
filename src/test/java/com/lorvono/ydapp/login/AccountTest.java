/*
 * Robolectric tests of the sign-in flows: password login, registration with profile completion,
 * code login, password reset, and how a forced re-login treats favourites kept in ExamDatabase.
 * Each test runs against the server from ApiStandInServer.startForApp(). tearDown stops the server
 * and calls ExamDatabase.reset(), so local data does not carry over into the next test. Each
 * screen is built with Robolectric.buildActivity from the intent the previous screen started, and
 * results are handed back with receiveResult, because no real activity stack runs. Outcomes are
 * read from PrefsUtils preferences, toasts, the server's request log and the next started intent.
 */
package com.lorvono.ydapp.login;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lorvono.module_base.entity.QuestionsEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.my.PersonDataActivity;
import com.lorvono.ydapp.register.RegisterActivity;
import com.lorvono.ydapp.school.InformationDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import api.ExamDatabase;
import api2.ApiConfig;
import app.util.ActivityType;
import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ApiStandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        ExamDatabase.reset();
    }

    /**
     * Runs the activity through setup(), so its views and listeners exist before the test touches
     * them.
     */
    private LoginActivity openLogin(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Registers 13912345678 from the login screen and completes the new account's profile (完善资料); answers the login screen. */
    private LoginActivity registerNewMobile() throws Exception {
        PrefsUtils.putPreference(app, "isFirst", false);
        ((MyApplication) app).initAppServices(); // the profile screens' services (a later run)
        LoginActivity login = openLogin(new Intent(app, LoginActivity.class));
        login.registerButton.performClick();
        // RegisterActivity is built from the intent the login screen started, so any extras that
        // screen added reach it.
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        register.inputNumber.setText("13912345678");
        register.getVerificationCode.performClick();
        // Waits for canGetCode to turn false, the sign that the code request went out, before the
        // rest of the form is filled in.
        waitFor(() -> !register.canGetCode);
        register.codeEdit.setText("246810");
        register.passWordEdit.setText("abc12345");
        register.success.performClick();
        // Confirming with the dialog's yesText is what later leaves agreementCb checked, as the
        // end of the helper asserts.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesText).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent perfectIntent = shadowOf(register).getNextStartedActivity();
        assertEquals(PerfectInformationActivity.class.getName(), perfectIntent.getComponent().getClassName());
        // Built from the exact intent RegisterActivity started, so it carries whatever extras that
        // screen put in.
        PerfectInformationActivity perfect = Robolectric.buildActivity(PerfectInformationActivity.class, perfectIntent).setup().get();
        // Each of the six rows opens a picker. Idling the looper shows the dialog, and its
        // positive button accepts the preselected value. That default is what the profile test
        // later expects for sex and school.
        for (View row : new View[]{perfect.sexLayout, perfect.regularSchoolLayout, perfect.regularSubjectLayout,
                perfect.targetSchoolLayout, perfect.targetSubjectLayout, perfect.kyTimeLayout}) {
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        perfect.userName.setText("用户5678");
        perfect.affirm.performClick();
        waitFor(perfect::isFinishing);
        // The result is handed back by hand. RegisterActivity finishes only after it receives
        // RESULT_OK with the profile screen's result intent.
        shadowOf(register).receiveResult(perfectIntent, android.app.Activity.RESULT_OK, shadowOf(perfect).getResultIntent());
        waitFor(register::isFinishing);
        assertTrue(register.agreementCb.isChecked());
        return login;
    }

    @Test
    public void registerSignsInThenTheNewAccountLogsInWithItsPassword() throws Exception {
        LoginActivity login = registerNewMobile();
        String userId = (String) PrefsUtils.getPreference(app, "userId", "");
        assertFalse(userId.isEmpty());
        assertEquals("用户5678", PrefsUtils.getPreference(app, "nickName", ""));
        // Finishing registration also finishes the login screen that started it.
        assertTrue(login.isFinishing());

        // a later sign-in from a web link to an article, as MainActivity starts it
        PrefsUtils.putPreference(app, "userId", "");
        LoginActivity again = openLogin(new Intent(app, LoginActivity.class)
                .putExtra("isHtml", true).putExtra("host", "article").putExtra("otherId", "42"));
        again.inputNumber.setText("13912345678");
        again.passWordEdit.setText("abc12345");
        again.agreementCb.setChecked(true);
        again.loginButton.performClick();
        waitFor(again::isFinishing);

        // The same mobile gets the same id back, and the login also requests the user's exam data
        // from clientExam/pullUserData.
        assertEquals(userId, PrefsUtils.getPreference(app, "userId", ""));
        assertTrue(server.requests().toString().contains("clientExam/pullUserData"));
        Intent article = shadowOf(again).getNextStartedActivity();
        assertEquals(InformationDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("42", article.getStringExtra("otherId"));
    }

    @Test
    public void aNewAccountsProfileReadAndChangedByItsIdIsItsOwn() throws Exception {
        registerNewMobile();
        String userId = (String) PrefsUtils.getPreference(app, "userId", "");
        assertNotEquals("1001", userId); // the seeded 13800000001's id

        PersonDataActivity profile = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        // Both conditions are needed: the info request must have gone out, and its answer must
        // have filled the sex field.
        waitFor(() -> server.requests().toString().contains("app/user/info") && profile.userSex.getText().length() > 0);
        assertEquals("用户5678", profile.userName.getText().toString());
        assertEquals("男", profile.userSex.getText().toString());
        assertEquals("北京大学", profile.regularSchool.getText().toString()); // picked in 完善资料
        profile.sexLayout.performClick();
        // Picking the other sex in the dialog sends the change. The wait ends when the field shows
        // the new value.
        profile.sexDialog.girlLayout.performClick();
        waitFor(() -> "女".equals(profile.userSex.getText().toString()));

        // A fresh activity loads from the server again, so the changed sex is read back as stored
        // for this id rather than kept in the old screen.
        PersonDataActivity again = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        waitFor(() -> "用户5678".equals(again.userName.getText().toString()) && "女".equals(again.userSex.getText().toString()));
        // After userId is switched to the seeded account, the profile screen shows that account's
        // own name, so profiles are looked up by the stored id.
        PrefsUtils.putPreference(app, "userId", "1001");
        PersonDataActivity seeded = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        waitFor(() -> "学员0001".equals(seeded.userName.getText().toString()));
    }

    @Test
    public void aWrongPasswordOrATakenMobileShowsTheServersMessageAndStoresNothing() throws Exception {
        LoginActivity login = openLogin(new Intent(app, LoginActivity.class));
        login.inputNumber.setText("13800000001");
        login.passWordEdit.setText("wrong999");
        login.agreementCb.setChecked(true);
        login.loginButton.performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A failed login stores no userId and leaves the screen open. The same holds for the
        // rejected registration below.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefsUtils.getPreference(app, "userId", ""));
        assertFalse(login.isFinishing());

        // Built without an intent and without asking for a code. The server's reply for the taken
        // mobile is shown as the toast.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.inputNumber.setText("13800000001");
        register.codeEdit.setText("246810");
        register.passWordEdit.setText("abc12345");
        register.agreementCb.setChecked(true);
        register.success.performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefsUtils.getPreference(app, "userId", ""));
        assertFalse(register.isFinishing());
    }

    @Test
    public void codeLoginFromThePasswordScreenStoresTheUserAndExamMajor() throws Exception {
        LoginActivity login = openLogin(new Intent(app, LoginActivity.class));
        // The code-login link finishes the password screen and starts CodeLoginActivity.
        login.verificationCodeText.performClick();
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        CodeLoginActivity code = Robolectric.buildActivity(CodeLoginActivity.class, next).setup().get();
        code.inputNumber.setText("13800000001");
        code.getVerificationCode.performClick();
        // The code is typed only after the server has seen the request to app/mobile/code.
        waitFor(() -> server.requests().toString().contains("app/mobile/code"));
        code.codeEdit.setText("246810");
        code.agreementCb.setChecked(true);
        code.loginButton.performClick();
        waitFor(code::isFinishing);

        assertEquals("1001", PrefsUtils.getPreference(app, "userId", ""));
        assertEquals("学员0001", PrefsUtils.getPreference(app, "nickName", ""));
        // Code login stores the id, nickname and exam major from the server's answer.
        assertEquals("临床医学", PrefsUtils.getPreference(app, "examMajor", ""));
    }

    @Test
    public void anIncompleteProfileIsCompletedBeforeTheUserIsStored() throws Exception {
        PrefsUtils.putPreference(app, "isFirst", false);
        ((MyApplication) app).initAppServices();
        LoginActivity login = openLogin(new Intent(app, LoginActivity.class));
        login.inputNumber.setText("13800000002");
        login.passWordEdit.setText("secret456");
        login.agreementCb.setChecked(true);
        login.loginButton.performClick();
        // This seeded account's profile is incomplete, so the login starts
        // PerfectInformationActivity for a result instead of finishing. No userId is stored yet.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        assertEquals("", PrefsUtils.getPreference(app, "userId", ""));

        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        // The user id reaches the profile screen only through this extra.
        assertEquals("1002", next.getStringExtra("userId"));
        PerfectInformationActivity perfect = Robolectric.buildActivity(PerfectInformationActivity.class, next).setup().get();
        // examTime appears in paramsMap once the screen has loaded the existing profile.
        waitFor(() -> perfect.paramsMap.containsKey("examTime"));
        assertEquals("男", perfect.userSex.getText().toString());
        File picture = new File(perfect.getCacheDir(), "cut.jpg"); // a new avatar, as the cropper hands it on
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // getOssInfo is called directly with the file's path. The upload has finished once
        // paramsMap holds an avatar entry.
        perfect.presenter.getOssInfo(picture.getPath());
        waitFor(() -> perfect.paramsMap.containsKey("avatar"));
        // it is shown from the stand-in: the address the view asks for (image host + "/" + key) serves the uploaded picture
        List<Uri> asked = new CopyOnWriteArrayList<>();
        // A request listener on the head view's controller records the URI the view asks the image
        // pipeline for.
        PipelineDraweeController shown = (PipelineDraweeController) perfect.headView.getController();
        shown.addRequestListener(new BaseRequestListener() {
            @Override
            public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
                asked.add(request.getSourceUri());
            }
        });
        shown.onAttach(); // as the view does once on screen
        String address = asked.get(0).toString(); // the image host as ApiConfig read it when it loaded: on this run's stand-in
        // The image host prefix is cut from the requested address, and the rest is fetched from
        // this server's URL. The bytes must be exactly the three written above.
        try (InputStream in = new URL(server.url() + "/" + address.substring(ApiConfig.IMAGE_BASE_URL.length())).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
        perfect.userName.setText("小明");
        perfect.affirm.performClick();
        waitFor(perfect::isFinishing);
        assertEquals("小明", PrefsUtils.getPreference(app, "nickName", ""));
        // Saving writes the nickname and target school to preferences before the login screen gets
        // the result.
        assertEquals("复旦大学", PrefsUtils.getPreference(app, "targetSchool", ""));

        // The userId is stored and the login finishes only after the login screen receives
        // RESULT_OK.
        shadowOf(login).receiveResult(next, android.app.Activity.RESULT_OK, shadowOf(perfect).getResultIntent());
        waitFor(login::isFinishing);
        assertEquals("1002", PrefsUtils.getPreference(app, "userId", ""));

        // the saved profile is complete: the next login goes straight in
        LoginActivity again = openLogin(new Intent(app, LoginActivity.class));
        again.inputNumber.setText("13800000002");
        again.passWordEdit.setText("secret456");
        again.agreementCb.setChecked(true);
        again.loginButton.performClick();
        waitFor(again::isFinishing);
        // No screen is started for a result now that the profile is complete.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void aResetPasswordComesBackIntoTheLoginFormAndLogsIn() throws Exception {
        LoginActivity login = openLogin(new Intent(app, LoginActivity.class));
        login.forgetPass.performClick();
        // forgetPass starts ForgetPassWordActivity for a result, so the mobile and new password
        // can come back into the form.
        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class, next).setup().get();
        forget.inputNumber.setText("13800000001");
        forget.getVerificationCode.performClick();
        // codeSendable turns false once the code request has gone out and the countdown runs.
        waitFor(() -> !forget.codeSendable);
        forget.codeEdit.setText("246810");
        forget.passWordEdit.setText("newpass1");
        forget.success.performClick();
        waitFor(forget::isFinishing);

        shadowOf(login).receiveResult(next, android.app.Activity.RESULT_OK, shadowOf(forget).getResultIntent());
        // The result intent fills the login form with the reset mobile and the new password.
        assertEquals("13800000001", login.inputNumber.getText().toString());
        assertEquals("newpass1", login.passWordEdit.getText().toString());
        login.agreementCb.setChecked(true);
        login.loginButton.performClick();
        waitFor(login::isFinishing);
        assertEquals("1001", PrefsUtils.getPreference(app, "userId", ""));
    }

    @Test
    public void theResetCodesCountdownOutlivesARotation() throws Exception {
        ActivityController<ForgetPassWordActivity> controller = Robolectric.buildActivity(ForgetPassWordActivity.class).setup();
        ForgetPassWordActivity forget = controller.get();
        forget.inputNumber.setText("13800000001");
        forget.getVerificationCode.performClick();
        waitFor(() -> !forget.codeSendable);
        // The activity is recreated while the countdown is running. Two seconds of main-looper
        // time then run its next ticks against the new instance, which must not be finishing.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the countdown's next ticks
        assertNotSame(forget, controller.get());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void aKickedOutUserKeepsLocalFavouritesOnlyWhenTheSameMobileLogsBackIn() throws Exception {
        ExamDatabase db = favouriteOfTheLastMobile();

        // isSingle opens the login for a user who was signed out: userId is empty and the last
        // mobile is already filled in.
        LoginActivity login = openLogin(new Intent(app, LoginActivity.class).putExtra("isSingle", true));
        assertEquals("", PrefsUtils.getPreference(app, "userId", ""));
        assertEquals("13800000001", login.inputNumber.getText().toString());
        login.passWordEdit.setText("secret123");
        login.agreementCb.setChecked(true);
        login.loginButton.performClick();
        waitFor(login::isFinishing);
        // Logging back in with the same mobile keeps the favourite set by
        // favouriteOfTheLastMobile.
        assertEquals(1, db.getSubjectStats("1001", "1", ActivityType.COLLECT).size());

        LoginActivity other = openLogin(new Intent(app, LoginActivity.class));
        other.inputNumber.setText("13800000002");
        other.passWordEdit.setText("secret456");
        other.agreementCb.setChecked(true);
        other.loginButton.performClick();
        // Checked right after the tap without waiting, so logging in with another mobile clears
        // user 1001's favourites as part of the tap itself.
        assertTrue(db.getSubjectStats("1001", "1", ActivityType.COLLECT).isEmpty());
    }

    /** User 1001, last signed in as 13800000001, keeps a favourite question on the device. */
    private ExamDatabase favouriteOfTheLastMobile() {
        // Stores the user and the last mobile, then marks the first returned question as a
        // favourite for that user through updateFavorite.
        PrefsUtils.putPreference(app, "userId", "1001");
        PrefsUtils.putPreference(app, "currentMobile", "13800000001");
        ExamDatabase db = ExamDatabase.getInstance();
        QuestionsEntity question = db.getQuestionsByIds("1001", "1001").get(0);
        question.setIsFavorite(true);
        db.updateFavorite("1001", question);
        return db;
    }

    @Test
    public void aFailedSameMobileLoginThenAnotherMobileOnTheSameScreenStillClearsLocalFavourites() throws Exception {
        ExamDatabase db = favouriteOfTheLastMobile();

        LoginActivity login = openLogin(new Intent(app, LoginActivity.class).putExtra("isSingle", true));
        // The mobile field keeps the last mobile filled in by isSingle, so only the password is
        // wrong here.
        login.passWordEdit.setText("wrong999");
        login.agreementCb.setChecked(true);
        login.loginButton.performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // After the failed attempt, switching to the other mobile on the same screen must still
        // clear the favourites.
        login.inputNumber.setText("13800000002");
        login.passWordEdit.setText("secret456");
        login.loginButton.performClick();
        assertTrue(db.getSubjectStats("1001", "1", ActivityType.COLLECT).isEmpty());
    }
}
