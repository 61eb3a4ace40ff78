// Stand-in for Meiqia's MQConfig (com.meiqia:meiqiasdk): the chat UI settings, the chat screen's lifecycle callback and the SDK init.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;

import java.util.UUID;

public class MQConfig {
    private static MQActivityLifecycleCallback activityLifecycleCallback;
    private static String appKey;
    private static String clientId;

    public static class ui {
        public static int backArrowIconResId;
    }

    public static void setActivityLifecycleCallback(MQActivityLifecycleCallback callback) {
        activityLifecycleCallback = callback;
    }

    public static MQActivityLifecycleCallback getActivityLifecycleCallback() {
        return activityLifecycleCallback;
    }

    /** Keeps the app key and answers with this install's client id, as the SDK does once registered. */
    public static void init(Context context, String key, OnInitCallback callback) {
        appKey = key;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        // Never reports failure here, though the SDK can call onFailure.
        if (callback != null) {
            final String id = clientId;
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(id));
        }
    }
}
