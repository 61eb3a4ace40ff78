package api2;

import android.app.Application;

import com.lorvono.module_base.entity.LoginRegisterEntity;
import com.lorvono.stubs.server.ApiStandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * AppApi calls through LoggingApiClient and its interceptors reach the stand-in server on loopback,
 * and its answers reach ApiObserver: data on success, the message on an error answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkLayerTest {

    private static ApiStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiStandInServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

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

    private static Map<String, Object> account(String mobile, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", "android");
        map.put("username", mobile);
        map.put("password", password);
        map.put("code", "246810");
        return map;
    }

    @Test
    public void registerThenLoginReachesTheStandInAndTheObserver() {
        Result<LoginRegisterEntity> registered = new Result<>();
        LoggingApiClient.getApiService().register(account("13900000002", "pass1234")).subscribe(registered);
        assertEquals("注册成功", registered.success);

        Result<LoginRegisterEntity> login = new Result<>();
        LoggingApiClient.getApiService().loginNew(account("13900000002", "pass1234")).subscribe(login);
        assertEquals(registered.data.getUserId(), login.data.getUserId());
        assertEquals("13900000002", login.data.getMobile());

        List<String> requests = server.requests();
        String host = server.url().substring("http://".length());
        assertTrue(requests.contains("POST " + host + "/app/register"));
        assertTrue(requests.contains("POST " + host + "/app/login/new"));
    }

    @Test
    public void errorAnswersReachTheFailurePath() {
        Result<LoginRegisterEntity> wrong = new Result<>();
        LoggingApiClient.getApiService().loginNew(account("13800000001", "not-the-password")).subscribe(wrong);
        assertNull(wrong.data);
        assertEquals("密码错误", wrong.failure);

        Result<LoginRegisterEntity> missing = new Result<>();
        LoggingApiClient.getApiService().loginNew(account("13700000009", "pass1234")).subscribe(missing);
        assertEquals("用户不存在", missing.failure);
    }
}
