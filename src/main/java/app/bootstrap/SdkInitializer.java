package app.bootstrap;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.OssConstants;

/**
 * Start-up work that may run off the main thread (MyApplication.initBackgroundSdks): registers the app
 * with WeChat, which the mini-program and WeChat Pay calls need.
 */
public class SdkInitializer {

    public void init(Context context) {
        // The same app id is given to the factory and to registerApp. The other WeChat calls need
        // this registration to have run first.
        IWXAPI api = WXAPIFactory.createWXAPI(context, OssConstants.WX_APP_ID, true);
        api.registerApp(OssConstants.WX_APP_ID);
    }
}
