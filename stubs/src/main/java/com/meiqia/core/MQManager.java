// Stand-in for Meiqia's MQManager (com.meiqia:meiqiasdk): keeps the push token the app registers; no Meiqia server is reached.
package com.meiqia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnRegisterDeviceTokenCallback;

public class MQManager {
    private static MQManager instance;
    private String deviceToken;

    private MQManager() {
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    /**
     * Always succeeds here, never calling onFailure as the SDK may.
     */
    public void registerDeviceToken(String token, OnRegisterDeviceTokenCallback callback) {
        deviceToken = token;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onSuccess);
        }
    }
}
