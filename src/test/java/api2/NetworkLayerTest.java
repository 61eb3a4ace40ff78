/*
 * Robolectric tests that send real HTTP calls from the app's API service to a local server on
 * loopback and check what reaches an ApiObserver. Registration and login return the same user id.
 * A wrong password or an unknown number reaches onFailure with the server's message. The
 * ForgetPasswordPresenter test goes through the io thread and the main looper, so it pumps the
 * looper until the expected number of toasts arrives.
 */
package api2;

import android.app.Application;
import android.os.Looper;

import com.lorvono.module_base.entity.LoginRegisterEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import user.password.ForgetPasswordContract;
import user.password.ForgetPasswordPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AppApi calls through LoggingApiClient and its interceptors reach the stand-in server on loopback,
 * and its answers reach ApiObserver: data on success, the message on an error answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkLayerTest {

    /**
     * One server is shared by every test in the class, so users it has registered or changed stay
     * in place between tests.
     */
    private static ApiStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiStandInServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Keeps the arguments of the last callback. The tests read these fields right after subscribe
     * returns, which relies on the call running on the subscribing thread because no scheduler is
     * applied.
     */
    private static final class Result<T> extends ApiObserver<T> {
        T data;
        String success;
        String failure;

        @Override
        public void onSuccess(T data, String msg) {
            this.data = data;
            this.success = msg;
        }

        @Override
        public void onFailure(String msg) {
            this.failure = msg;
        }
    }

    /**
     * Posts a login as the android client. When this returns, data and success, or failure, are
     * already set.
     */
    private static Result<LoginRegisterEntity> login(String mobile, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", "android");
        map.put("username", mobile);
        map.put("password", password);
        Result<LoginRegisterEntity> result = new Result<>();
        LoggingApiClient.getApiService().loginNew(map).subscribe(result);
        return result;
    }

    @Test
    public void registerThenLoginReachesTheStandInAndTheObserver() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", "13900000002");
        map.put("password", "pass1234");
        map.put("code", "246810");
        Result<LoginRegisterEntity> registered = new Result<>();
        // The map holds the code value the server accepts, and success arrives with the new user's
        // data.
        LoggingApiClient.getApiService().register(map).subscribe(registered);
        assertEquals("注册成功", registered.success);

        Result<LoginRegisterEntity> login = login("13900000002", "pass1234");
        // Logging in with the registered number returns the same user id that registration
        // returned.
        assertEquals(registered.data.getUserId(), login.data.getUserId());
        assertEquals("13900000002", login.data.getMobile());
        String host = server.url().substring("http://".length());
        assertTrue(server.requests().contains("POST " + host + "/app/login/new"));
    }

    @Test
    public void errorAnswersReachTheFailurePath() {
        // An error answer leaves data null and puts the server's message in failure. An unknown
        // number gets a different message.
        Result<LoginRegisterEntity> wrong = login("13800000001", "not-the-password");
        assertNull(wrong.data);
        assertEquals("密码错误", wrong.failure);
        assertEquals("用户不存在", login("13700000009", "pass1234").failure);
    }

    /** The forgotten-password screen's presenter, with the io thread and the main looper in between. */
    @Test
    public void forgetPasswordPresenterResetsThePasswordOnTheStandIn() throws Exception {
        final List<String> toasts = new ArrayList<>();
        // This is a one-element array because the anonymous view can only capture effectively
        // final locals, so it changes the element instead.
        final boolean[] reset = {false};
        ForgetPasswordPresenter presenter = new ForgetPasswordPresenter();
        presenter.attachView(new ForgetPasswordContract.View2() {
            public void onCodeSent() { }
            public void onPasswordReset() { reset[0] = true; }
            public void showLoading() { }
            // hideLoading adds the marker "hidden" to the toast list, so each finished request is
            // awaited as two entries.
            public void hideLoading() { toasts.add("hidden"); }
            public void showContent() { }
            public void showEmpty() { }
            public void showErrorView() { }
            public void onDataLoadFailed() { }
            public void showToast(String message) { toasts.add(message); }
            public void showLoadingDialog() { }
            public void dismissLoadingDialog() { }
            public void finishRefresh() { }
            public void showPageError() { }
            public void finishLoadMore() { }
            public void showRefreshing() { }
            public void loadMoreFailed() { }
            // The UNBOUND scope never disposes, so each request runs until it ends.
            public <T> AutoDisposeConverter<T> bindLifecycle() { return AutoDispose.autoDisposable(ScopeProvider.UNBOUND); }
        });

        // With code 000000, the first entry is the server's error toast and onPasswordReset is not
        // called.
        presenter.resetPassword("13800000001", "000000", "newpass1", true);
        await(toasts, 2);
        assertEquals("验证码错误", toasts.get(0));
        assertFalse(reset[0]);

        // The list is cleared so the next await counts only the second request's entries.
        toasts.clear();
        presenter.resetPassword("13800000001", "246810", "newpass1", true);
        await(toasts, 2);
        assertTrue(reset[0]);
        // Logging in with the new password succeeds, which shows the server stored the reset.
        assertEquals("登录成功", login("13800000001", "newpass1").success);
    }

    /**
     * Polls at most 500 times, 10 ms apart (about 5 s), and idles the paused main looper each time
     * so callbacks posted to main run. On timeout it returns quietly and leaves the assertions to
     * fail.
     */
    private static void await(List<String> toasts, int count) throws InterruptedException {
        for (int i = 0; i < 500 && toasts.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
