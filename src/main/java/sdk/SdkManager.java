package sdk;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

import app.util.OssConstants;

/**
 * Finishes the Umeng set-up that MyApplication.onCreate only pre-initialises: called from
 * initAppServices, once the first run is over.
 */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Call once, only after the pre-initialisation in MyApplication.onCreate; key and channel come
     * from OssConstants.
     */
    public void init(Application application) {
        UMConfigure.init(application, OssConstants.UMENG_APP_KEY, OssConstants.UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
