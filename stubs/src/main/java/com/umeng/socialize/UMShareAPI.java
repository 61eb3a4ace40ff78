// Stand-in for Umeng share's UMShareAPI (com.umeng.umsdk:share-core): nothing to hand results to, no platform app runs on the JVM.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no platform activity was started, so there is no result to finish a share with
    }

    public void release() {
    }
}
