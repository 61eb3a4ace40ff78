package com.lorvono.module_base.base;

import android.app.Application;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.module.CommonModuleInit;
import com.lorvono.module_base.module.IModuleInit;

import api2.ApiConfig;
import app.util.PrefsUtils;

/**
 * Base of the app's Application classes: keeps the instance, runs the common module's init hooks, and
 * lets the question-bank home be refreshed from elsewhere.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    private RefreshQuestionHomeListener refreshQuestionHomeListener;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before the module hooks run, so code they call can use getInstance().
        instance = this;
        IModuleInit commonModule = new CommonModuleInit();
        // onInitAhead always runs before onInitAfter.
        commonModule.onInitAhead(this);
        commonModule.onInitAfter(this);
    }

    /**
     * OSS client for uploads, with the STS token the server handed out.
     */
    public OSS createOssClient(OSSEntity entity) {
        // Builds a new client on each call from the entity's STS fields. entity must not be null.
        return new OSSClient(getApplicationContext(), ApiConfig.OSS_ENDPOINT,
                new OSSStsTokenCredentialProvider(entity.getAccessKeyId(), entity.getAccessKeySecret(), entity.getSecurityToken()));
    }

    /**
     * Push device id of this install; null until a push SDK supplies one.
     */
    public String getCustomizedId() {
        return null;
    }

    /**
     * The customer-service chat group (pref "chatGroup"); empty when none is stored.
     */
    public String getChatGroup() {
        return PrefsUtils.getPreference(this, "chatGroup", "");
    }

    public void setRefreshQuestionHomeListener(RefreshQuestionHomeListener listener) {
        // Only one listener is held, and setting one replaces the previous one. Without a
        // listener, dispatchRefreshQuestionHome does nothing.
        this.refreshQuestionHomeListener = listener;
    }

    public void dispatchRefreshQuestionHome() {
        if (refreshQuestionHomeListener != null) {
            refreshQuestionHomeListener.onRefreshQuestionHome();
        }
    }

    public interface RefreshQuestionHomeListener {
        void onRefreshQuestionHome();
    }
}
