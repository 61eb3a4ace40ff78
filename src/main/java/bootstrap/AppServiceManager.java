package bootstrap;

import android.app.Application;

import com.umeng.message.PushAgent;
import com.umeng.message.IUmengRegisterCallback;

import com.lorvono.ydapp.application.MyApplication;

/**
 * Registers this install for push messages (initAppServices); the device token is kept on the
 * Application, where the chat SDK's registration reads it.
 */
public class AppServiceManager {

    private static final AppServiceManager INSTANCE = new AppServiceManager();

    public static AppServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The token is stored only from onSuccess. Until then, and after a failure, deviceToken keeps
     * whatever value it had before.
     */
    public void init(Application application) {
        PushAgent.getInstance(application).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // With an Application of any other class, the token is dropped.
                if (application instanceof MyApplication) {
                    ((MyApplication) application).deviceToken = deviceToken;
                }
            }

            // A failed registration is ignored, and nothing here retries it.
            @Override
            public void onFailure(String code, String message) {
            }
        });
    }
}
